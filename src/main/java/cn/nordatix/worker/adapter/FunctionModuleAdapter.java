/*
 * Grid adapter that shows each function module as one image tile. Each tile is half the screen
 * width wide and padded by its position, so the first six tiles form a two-column, three-row block
 * with wider outer edges. Tapping a tile opens the module's activity. Taps are gated on the stored
 * user authentication status: a status of 0 shows the go-to-authentication dialog instead of
 * starting the activity. The module list is held by reference and never changed here.
 */
package cn.nordatix.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.bean.BeanFunctionModule;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.utils.DialogUtil;
import cn.nordatix.worker.utils.ScreenUtil;

import java.util.List;

/**
 * 功能模块的适配器
 */
public class FunctionModuleAdapter extends BaseAdapter {

    /**
     * Held by reference and may be null; getCount then reports 0, so getView is never asked for a
     * row.
     */
    private List<BeanFunctionModule> functionModules;
    private final LayoutInflater mInflater;
    private final Context mContext;

    public FunctionModuleAdapter(final Context context, List<BeanFunctionModule> functionModules) {
        mContext = context;
        this.functionModules = functionModules;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return functionModules == null ? 0 : functionModules.size();
    }

    @Override
    public Object getItem(int position) {
        return functionModules == null ? null : functionModules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FunctionModuleViewHolder holder;
        if (convertView == null) {
            // The inflated root is itself used as the ImageView (see the holder), so
            // item_function_module must have an ImageView as its root or the cast fails.
            convertView = mInflater.inflate(R.layout.item_function_module, parent, false);
            holder = new FunctionModuleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FunctionModuleViewHolder) convertView.getTag();
        }

        final BeanFunctionModule module = functionModules.get(position);

        holder.ivImage.setImageDrawable(ContextCompat.getDrawable(mContext,module.getImageResId()));

        // Width is half the screen; height is that width divided by the fixed ratio, then
        // truncated. On a 1080 px wide screen the tile is 540 px by (int)(540 / 0.7783…) = 693 px.
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = holder.ivImage.getLayoutParams();
        layoutParams.width = screenWidth / 2;
        layoutParams.height = (int)(screenWidth / 2 / 0.7783251231527094);

        holder.ivImage.setLayoutParams(layoutParams);

        // Positions 0 to 5 form two columns: even positions (left) get 16dp left and 8dp right
        // padding, odd positions the reverse. The top row (0, 1) gets 16dp top and the bottom row
        // (4, 5) 16dp bottom, so outer edges are twice the inner gaps. Any later position leaves
        // the padding as it is.
        switch (position) {
            case 0:
                holder.ivImage.setPadding(ScreenUtil.dip2px(mContext, 16), ScreenUtil.dip2px(mContext, 16)
                        , ScreenUtil.dip2px(mContext, 8), ScreenUtil.dip2px(mContext, 8));
                break;
            case 1:
                holder.ivImage.setPadding(ScreenUtil.dip2px(mContext, 8), ScreenUtil.dip2px(mContext, 16)
                        , ScreenUtil.dip2px(mContext, 16), ScreenUtil.dip2px(mContext, 8));
                break;
            case 2:
                holder.ivImage.setPadding(ScreenUtil.dip2px(mContext, 16), ScreenUtil.dip2px(mContext, 8)
                        , ScreenUtil.dip2px(mContext, 8), ScreenUtil.dip2px(mContext, 8));
                break;
            case 3:
                holder.ivImage.setPadding(ScreenUtil.dip2px(mContext, 8), ScreenUtil.dip2px(mContext, 8)
                        , ScreenUtil.dip2px(mContext, 16), ScreenUtil.dip2px(mContext, 8));
                break;
            case 4:
                holder.ivImage.setPadding(ScreenUtil.dip2px(mContext, 16), ScreenUtil.dip2px(mContext, 8)
                        , ScreenUtil.dip2px(mContext, 8), ScreenUtil.dip2px(mContext, 16));
                break;
            case 5:
                holder.ivImage.setPadding(ScreenUtil.dip2px(mContext, 8), ScreenUtil.dip2px(mContext, 8)
                        , ScreenUtil.dip2px(mContext, 16), ScreenUtil.dip2px(mContext, 16));
                break;
            default:
                break;
        }

        // The listener is set again on every bind, so a recycled view opens the module of its
        // current position, captured through the final local.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An auth status of 0 blocks every module and shows the prompt; any other value
                // starts the activity class the module supplies.
                if (SharedPrefMgr.getInstance().getUserAuthStatus() == 0) {
                    DialogUtil.plsGoToAuth(mContext);
                } else {
                    Intent intent = new Intent(mContext, module.getActivityClass());
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds no lookups of its own, because the whole item view is the image.
     */
    static class FunctionModuleViewHolder {
        ImageView ivImage;

        public FunctionModuleViewHolder(View itemView) {
            ivImage = (ImageView) itemView;
        }
    }
}
