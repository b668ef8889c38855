/*
 * Serves one of two row kinds from a single adapter, chosen by itemStyle at construction: wage
 * order rows from a WagesOrderBean list, or cash withdrawal record rows from a
 * CashDrawedRecordBean list. getCount, getItem and getView each branch on that style, and only the
 * list matching it is read. Each row kind inflates its own layout and caches its views in its own
 * holder, stored as the row's tag. The addAll methods replace a list's contents and the addMore
 * methods append to it; both create the list on first use and refresh the view afterwards.
 */
package cn.nordatix.worker.adapter.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.module.Wallet.v.WagesDetailActivity;
import cn.nordatix.worker.module.bean.CashDrawedRecordBean;
import cn.nordatix.worker.module.bean.WagesOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入适配器：
 * 包括订单列表视图
 * 提现记录详情视图
 */
public class WagesOrderListAdapter extends BaseAdapter {

    /**
     * Values for itemStyle. Comparisons use equals, so a caller may pass an equal string rather
     * than these constants.
     */
    public static final String ITEM_STYLE_ORDER_LIST = "wages_order_list";
    public static final String ITEM_STYLE_WAGE_DETAIL = "wages_wage_detail";
    private final Context mContext;
    private List<WagesOrderBean> mBeanWagesOrderList; //收入订单列表
    private List<CashDrawedRecordBean> mBeanCashDrawRecordList; //收入记录列表
    /**
     * Overwritten by every withdrawal row bind, so it only holds the record of the row bound most
     * recently.
     */
    private CashDrawedRecordBean cashDrawedRecord;
    private final LayoutInflater mInflater;


    private String itemStyle;

    /**
     * Order list mode. The withdrawal list stays null until addAllCashDrawed or addMoreCashDrawed
     * creates it.
     */
    public WagesOrderListAdapter(Context context, List<WagesOrderBean> dataSource) {
        mContext = context;
        mBeanWagesOrderList = dataSource;

        mInflater = LayoutInflater.from(context);
        itemStyle = ITEM_STYLE_ORDER_LIST;
    }

    /**
     * The style string decides what is shown. With ITEM_STYLE_WAGE_DETAIL the given records are
     * listed, while a value matching neither constant makes getCount return 0.
     */
    public WagesOrderListAdapter(Context context, List<CashDrawedRecordBean> dataSource, String itemStyle) {
        mContext = context;
        mBeanCashDrawRecordList = dataSource;

        mInflater = LayoutInflater.from(context);
        this.itemStyle = itemStyle;
    }

    @Override
    public int getCount() {

        int count = 0;

        if (itemStyle.equals(ITEM_STYLE_ORDER_LIST)) {

            count = mBeanWagesOrderList == null ? 0 : mBeanWagesOrderList.size();

        } else if (itemStyle.equals(ITEM_STYLE_WAGE_DETAIL)) {

            count = mBeanCashDrawRecordList == null ? 0 : mBeanCashDrawRecordList.size();

        }
        return count;
    }

    @Override
    public Object getItem(int position) {

        Object object = null;

        // Returns null when the matching list is absent or when the style matches neither
        // constant.
        if (itemStyle.equals(ITEM_STYLE_ORDER_LIST)) {
            object = mBeanWagesOrderList == null ? null : mBeanWagesOrderList.get(position);

        } else if (itemStyle.equals(ITEM_STYLE_WAGE_DETAIL)) {
            object = mBeanCashDrawRecordList == null ? null : mBeanCashDrawRecordList.get(position);

        }

        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 初始化view
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (itemStyle.equals(ITEM_STYLE_ORDER_LIST)) {
            convertView = initWagesOrderListView(position, convertView, parent);
        } else if (itemStyle.equals(ITEM_STYLE_WAGE_DETAIL)) {
            convertView = initWagesWageDetailView(position, convertView, parent);
        }
        return convertView;
    }

    // 初始化收入订单视图
    private View initWagesOrderListView(int position, View convertView, ViewGroup parent) {
        WagesOrderBean beanWagesOrder = mBeanWagesOrderList.get(position);
        ViewHolderWagesOrder holder;
        // Only a new row inflates the layout and looks up its three views; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_wages_order_list, parent, false);
            holder = new ViewHolderWagesOrder();

            holder.projecDetailAddress = (TextView) convertView.findViewById(R.id.tv_project_name);
            holder.projectCompleteTime = (TextView) convertView.findViewById(R.id.tv_project_complete_time);
            holder.projectPrice = (TextView) convertView.findViewById(R.id.tv_drawed_cash);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolderWagesOrder) convertView.getTag();

        }

        holder.projecDetailAddress.setText(beanWagesOrder.getDetailAddress());
        holder.projectCompleteTime.setText(beanWagesOrder.getEndAt());
        // The price is prefixed with the yuan sign, so a price of 120 reads ￥120.
        holder.projectPrice.setText("￥" + beanWagesOrder.getPrice());
        return convertView;
    }

    // 初始化提现记录的view
    private View initWagesWageDetailView(final int position, View convertView, ViewGroup parent) {
        cashDrawedRecord = mBeanCashDrawRecordList.get(position);
        ViewHolderCashDrawed holder;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_wages_wage_detail, parent, false);
            holder = new ViewHolderCashDrawed();

            holder.money = (TextView) convertView.findViewById(R.id.tv_wages_total);
            holder.createdAt = (TextView) convertView.findViewById(R.id.tv_cash_drawed_time);
            holder.statusName = (TextView) convertView.findViewById(R.id.tv_drawed_cash_status);
            holder.cashDetail = (TextView) convertView.findViewById(R.id.tv_cash_detail);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolderCashDrawed) convertView.getTag();
        }

        holder.money.setText("￥" + cashDrawedRecord.getMoney());
        holder.createdAt.setText(cashDrawedRecord.getCreated_at());
        holder.statusName.setText(cashDrawedRecord.getStatus_name());
        // A new listener is set on every bind, so a recycled row never keeps the position of its
        // previous record.
        holder.cashDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WagesDetailActivity.class);
                // The list is read again at click time for the captured position, so the wage id,
                // status and status name reflect the list's contents when the row is tapped, not
                // when it was bound.
                intent.putExtra("cn.nordatix.worker.user.reward.detail.id", mBeanCashDrawRecordList.get(position).getWage_id());
                intent.putExtra("cn.nordatix.worker.user.reward.detail.status", mBeanCashDrawRecordList.get(position).getStatus());
                intent.putExtra("cn.nordatix.worker.user.reward.detail.status.name", mBeanCashDrawRecordList.get(position).getStatus_name());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Replaces the contents of the adapter's list in place. When the list came from the
     * constructor, the caller's list is cleared and refilled as well. Rows appear only if
     * itemStyle is the order list style.
     */
    public void addAllWagesOrder(List<WagesOrderBean> data) {
        if (mBeanWagesOrderList == null) {
            mBeanWagesOrderList = new ArrayList<WagesOrderBean>();
        }
        mBeanWagesOrderList.clear();
        mBeanWagesOrderList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the current items, keeping those already shown.
     */
    public void addMoreWagesOrder(List<WagesOrderBean> moreData) {
        if (mBeanWagesOrderList == null) {
            mBeanWagesOrderList = new ArrayList<WagesOrderBean>();
        }
        mBeanWagesOrderList.addAll(moreData);
        notifyDataSetChanged();
    }

    /**
     * Same as addAllWagesOrder, for the withdrawal records shown in ITEM_STYLE_WAGE_DETAIL mode.
     */
    public void addAllCashDrawed(List<CashDrawedRecordBean> data) {
        if (mBeanCashDrawRecordList == null) {
            mBeanCashDrawRecordList = new ArrayList<CashDrawedRecordBean>();
        }
        mBeanCashDrawRecordList.clear();
        mBeanCashDrawRecordList.addAll(data);
        notifyDataSetChanged();
    }

    public void addMoreCashDrawed(List<CashDrawedRecordBean> moreData) {
        if (mBeanCashDrawRecordList == null) {
            mBeanCashDrawRecordList = new ArrayList<CashDrawedRecordBean>();
        }
        mBeanCashDrawRecordList.addAll(moreData);
        notifyDataSetChanged();

    }

    /**
     * Field names differ from the layout ids: the address goes to tv_project_name and the price to
     * tv_drawed_cash.
     */
    private static class ViewHolderWagesOrder {
        public TextView projecDetailAddress;
        public TextView projectPrice;
        public TextView projectCompleteTime;
    }

    /**
     * cashDetail is the tappable view that opens WagesDetailActivity; the other three only show
     * text.
     */
    private static class ViewHolderCashDrawed {
        public TextView money;
        public TextView createdAt;
        public TextView statusName;
        public TextView cashDetail;
    }
}
