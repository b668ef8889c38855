/*
 * Shows the third pager page, supplying "Normal" and "C" through getStatus and getStep to the
 * shared ConstructionListFragment base and turning each response into a LiveConstructionAdapter.
 * It listens for EventRefreshLiveContruction from onCreate until onDestroy.
 */
package cn.nordatix.worker.fragment.construction;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.nordatix.worker.adapter.construction.LiveConstructionAdapter;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.construction.BeanLiveConstruction;
import cn.nordatix.worker.event.EventRefreshConstructionIncompletedCount;
import cn.nordatix.worker.event.EventRefreshLiveContruction;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LiveConstructionFragment extends ConstructionListFragment {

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

    /**
     * After reloading, it posts the count event so the parent pager fetches its tab label counts
     * again.
     */
    public void onEvent(EventRefreshLiveContruction event) {
        getData();
        EventBus.getDefault().post(new EventRefreshConstructionIncompletedCount());
    }

    @Override
    public String getStatus() {
        return "Normal";
    }

    @Override
    public String getStep() {
        return "C";
    }

    @Override
    public void setAdapter(BeanSrvResp srvResp) {
        List<BeanLiveConstruction> beanLiveConstructions = JSON.parseArray(srvResp.getData(),
                BeanLiveConstruction
                        .class);
        // An empty array shows the empty view without installing an adapter, so any earlier
        // adapter stays on the hidden list.
        if (beanLiveConstructions.isEmpty()) {
            showEmptyView();
        } else {
            mListView.setAdapter(new LiveConstructionAdapter(getContext(), beanLiveConstructions));
            showCotent();
        }
    }
}
