/*
 * Shows the first pager page of InCompletedFragment, supplying status "Normal" and step "A" to the
 * ConstructionListFragment base and building a WaitConstructionAdapter from each response. It
 * stays subscribed to EventRefreshWaitContruction from onCreate until onDestroy.
 */
package cn.nordatix.worker.fragment.construction;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.nordatix.worker.adapter.construction.WaitConstructionAdapter;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.construction.BeanWaitConstruction;
import cn.nordatix.worker.event.EventRefreshConstructionIncompletedCount;
import cn.nordatix.worker.event.EventRefreshWaitContruction;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WaitConstructionFragment extends ConstructionListFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(EventRefreshWaitContruction event) {
        // Reloads this list, then posts the count event so InCompletedFragment fetches its tab
        // label counts again and they stay in step with the reloaded list.
        getData();
        EventBus.getDefault().post(new EventRefreshConstructionIncompletedCount());
    }

    @Override
    public String getStatus() {
        return "Normal";
    }

    @Override
    public String getStep() {
        return "A";
    }

    @Override
    public void setAdapter(BeanSrvResp srvResp) {
        List<BeanWaitConstruction> beanWaitConstructions = JSON.parseArray(srvResp.getData(),
                BeanWaitConstruction
                        .class);
        // An empty array shows the empty view and sets no adapter, so any earlier adapter stays on
        // the list.
        if (beanWaitConstructions.isEmpty()) {
            showEmptyView();
        } else {
            mListView.setAdapter(new WaitConstructionAdapter(getContext(), beanWaitConstructions));
            showCotent();
        }
    }
}
