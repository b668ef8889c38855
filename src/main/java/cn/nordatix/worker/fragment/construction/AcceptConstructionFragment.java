/*
 * Fills the shared construction list with orders queried by status "Normal" and step "B", shown
 * through AcceptConstructionAdapter. It also listens on the default EventBus from onCreate to
 * onDestroy. Each EventRefreshAcceptContruction reloads the list and then posts
 * EventRefreshConstructionIncompletedCount, so listeners of that event can refresh their counts.
 */
package cn.nordatix.worker.fragment.construction;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.nordatix.worker.adapter.construction.AcceptConstructionAdapter;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.construction.BeanAcceptConstruciton;
import cn.nordatix.worker.event.EventRefreshAcceptContruction;
import cn.nordatix.worker.event.EventRefreshConstructionIncompletedCount;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AcceptConstructionFragment extends ConstructionListFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching a fragment that
        // is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(EventRefreshAcceptContruction event) {
        this.getData();
        EventBus.getDefault().post(new EventRefreshConstructionIncompletedCount());
    }

    @Override
    public String getStatus() {
        return "Normal";
    }

    @Override
    public String getStep() {
        return "B";
    }

    @Override
    public void setAdapter(BeanSrvResp srvResp) {
        // An empty JSON array shows the empty view and keeps the old adapter; otherwise a new
        // adapter replaces the previous one.
        List<BeanAcceptConstruciton> beanAcceptConstrucitons = JSON.parseArray(srvResp.getData(), BeanAcceptConstruciton.class);
        if (beanAcceptConstrucitons.isEmpty()) {
            this.showEmptyView();
        } else {
            mListView.setAdapter(new AcceptConstructionAdapter(getContext(), beanAcceptConstrucitons));
            showCotent();
        }
    }
}
