/*
 * Builds the side-drawer menu once, at construction, from the user profile stored in
 * SharedPrefMgr, and relays taps as events. Which entries appear depends on the user level, the
 * user type and the auth status read at that moment, so later changes to them have no effect until
 * a new adapter is built. A tap posts EventClickDrawerItem with the entry's icon resource id, so
 * that id is how the event's receiver tells entries apart.
 */
package cn.nordatix.worker.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.event.EventClickDrawerItem;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.utils.AppUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DrawerLayoutListAdapter extends WBaseAdapter {

    /**
     * Order is fixed: city (optional), contract (optional), clear cache, check version. Positions
     * shift with the optional entries; a user who gets neither optional entry sees two rows, with
     * clear cache at position 0.
     */
    private ArrayList<DrawerItemInfo> infos = new ArrayList<DrawerItemInfo>();

    public DrawerLayoutListAdapter(Activity context) {
        super(context);

        // The city entry is added only for level "director" with auth status 1.
        if("director".equals(SharedPrefMgr.getInstance().getUserLevel())&&SharedPrefMgr.getInstance().getUserAuthStatus()==1){
            if (SharedPrefMgr.getInstance().getCityName() != null) {
                infos.add(new DrawerItemInfo(R.drawable.icon_menu_map, "选择城市", "当前城市:" + SharedPrefMgr.getInstance().getCityName()));
            } else {
                infos.add(new DrawerItemInfo(R.drawable.icon_menu_map, "选择城市","尚未选择城市"));
            }
        }
        // Checks the user type rather than the level; a user who passes both checks gets both the
        // city and the contract entries.
        if("foreman".equals(SharedPrefMgr.getInstance().getUserType())&&SharedPrefMgr.getInstance().getUserAuthStatus()==1){
            infos.add(new DrawerItemInfo(R.drawable.icon_menu_contract, "电子合同", null));
        }
        infos.add(new DrawerItemInfo(R.drawable.icon_menu_trash, "清除缓存", null));
        // The tip shows the version name taken from AppUtil.
        infos.add(new DrawerItemInfo(R.drawable.icon_menu_cycle, "检查版本", "版本号" + AppUtil.getInstance().getVersionName()));
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself rather than the DrawerItemInfo.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_main_activity_drawerlayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final DrawerItemInfo info = infos.get(position);

        TextView tv_content = holder.obtainView(convertView, R.id.tv_item_drawerlayout_main_activity_content);
        TextView tv_tip = holder.obtainView(convertView, R.id.tv_item_drawerlayout_main_activity_tip);
        ImageView iv_icon = holder.obtainView(convertView, R.id.iv_icon);

        // A null tip is set to "" so a recycled row does not keep a previous row's tip.
        if (info.tip == null) {
            tv_tip.setText("");
        } else {
            tv_tip.setText(info.tip);
        }
        tv_content.setText(info.text);
        iv_icon.setImageResource(info.iconResId);

        // Reset on every bind so the listener captures this row's info rather than a recycled
        // row's.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // post a EventBus to notify that user clicked the item
                EventBus.getDefault().post(new EventClickDrawerItem(info.iconResId));
            }
        });
        return convertView;
    }

    /**
     * One menu entry: an icon resource, a title and an optional tip that may be null. The
     * enclosing adapter reads its fields directly.
     */
    public class DrawerItemInfo {
        private int iconResId;
        private String text;
        private String tip;

        public DrawerItemInfo(int iconResId, String text, String tip) {
            this.iconResId = iconResId;
            this.text = text;
            this.tip = tip;
        }
    }
}
