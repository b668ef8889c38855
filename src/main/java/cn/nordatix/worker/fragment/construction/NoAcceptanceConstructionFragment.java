/*
 * Turns the server's order list into a NoAcceptanceConstructionAdapter on the
 * ConstructionListFragment base, or shows the empty view when the list is empty. It registers with
 * EventBus in onCreate and unregisters in onDestroy, so event-driven reloads happen only while the
 * fragment exists.
 */
package cn.nordatix.worker.fragment.construction;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.nordatix.worker.adapter.construction.NoAcceptanceConstructionAdapter;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.construction.BeanNoAcceptanceConstruction;
import cn.nordatix.worker.event.EventRefreshAllHistoryContruction;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * List for status "Complete", step "D". It also reloads on EventRefreshAllHistoryContruction, posted
 * when an order is finished.
 */
public class NoAcceptanceConstructionFragment extends ConstructionListFragment {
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
     * Reloads when an order is finished (LiveConstructionAdapter), since it then joins this list.
     */
    public void onEvent(EventRefreshAllHistoryContruction event) {
        // Unlike the wait and live lists, this handler posts no count-refresh event. The counts
        // InCompletedFragment shows cover only "Normal" orders.
        getData();
    }

    @Override
    public String getStatus() {
        return "Complete";
    }

    @Override
    public String getStep() {
        return "D";
    }

    @Override
    public void setAdapter(BeanSrvResp srvResp) {
        // parseArray maps each element of the JSON data string to a BeanNoAcceptanceConstruction.
        // An empty array takes the empty-view branch and leaves any earlier adapter in place.
        List<BeanNoAcceptanceConstruction> beanNoAcceptanceConstructions = JSON.parseArray(srvResp.getData(), BeanNoAcceptanceConstruction
                .class);
        if (beanNoAcceptanceConstructions.isEmpty()) {
            showEmptyView();
        } else {
            mListView.setAdapter(new NoAcceptanceConstructionAdapter(getContext(), beanNoAcceptanceConstructions));
            showCotent();
        }
    }
}
