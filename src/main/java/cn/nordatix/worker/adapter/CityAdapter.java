/*
 * Lists cities to choose from, with an extra header row at position 0 that shows the city
 * currently saved. getCount adds one row for the header, and getView shifts every later position
 * down by one into beanCities. The header reads the auth status and the city name from
 * SharedPrefMgr each time it is bound. getItem and getItemId carry no data, so click handlers must
 * map positions to cities themselves.
 */
package cn.nordatix.worker.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.bean.BeanCity;
import cn.nordatix.worker.manager.SharedPrefMgr;

import java.util.ArrayList;

public class CityAdapter extends WBaseAdapter {

    private ArrayList<BeanCity> beanCities;

    public CityAdapter(ArrayList<BeanCity> beanCities, Activity context) {
        super(context);
        this.beanCities = beanCities;
    }

    @Override
    public int getCount() {
        // One extra row for the header, so 3 cities give 4 rows.
        return beanCities.size() + 1;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null for every position; callers resolve a click as position minus one into
        // their own list.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_chosse_city;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView tv_city_name = holder.obtainView(convertView, R.id.tv_city_name);
        if (position == 0) {
            // The saved city is shown only when the auth status is exactly 1 and a city name is
            // stored; every other case shows the "not yet chosen" text.
            if(1 == (SharedPrefMgr.getInstance().getUserAuthStatus())) {
                if (SharedPrefMgr.getInstance().getCityName() != null) {
                    tv_city_name.setText("当前城市:" + SharedPrefMgr.getInstance().getCityName());
                } else {
                    tv_city_name.setText("尚未选择城市");
                }
            }else{
                tv_city_name.setText("尚未选择城市");
            }
        } else {
            // Offset by one for the header: position 1 shows beanCities.get(0).
            tv_city_name.setText(beanCities.get(position - 1).getName());
        }
        return convertView;
    }

}
