/*
 * Lists completed orders, with status "Complete" and a null step, through
 * AllHistoryConstructionAdapter inside the shared construction list fragment. Between onCreate and
 * onDestroy it is registered on the default EventBus, and an EventRefreshAllHistoryContruction
 * makes it request the list again. Unlike the accepted-orders variant, it posts no follow-up
 * event.
 */
package cn.nordatix.worker.fragment.construction;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.nordatix.worker.adapter.construction.AllHistoryConstructionAdapter;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.construction.BeanAllHistoryConstruction;
import cn.nordatix.worker.event.EventRefreshAllHistoryContruction;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AllHistoryConstructionFragment extends ConstructionListFragment {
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
        getData();
    }

    @Override
    public String getStatus() {
        return "Complete";
    }

    @Override
    public String getStep() {
        // Null is passed straight on to constructionList as the step argument.
        return null;
    }

    @Override
    public void setAdapter(BeanSrvResp srvResp) {
        // An empty array switches to the empty view without touching the current adapter; a
        // non-empty one replaces it.
        List<BeanAllHistoryConstruction> beanAllHistoryConstructions = JSON.parseArray(srvResp.getData(), BeanAllHistoryConstruction.class);
        if (beanAllHistoryConstructions.isEmpty()) {
            this.showEmptyView();
        } else {
            mListView.setAdapter(new AllHistoryConstructionAdapter(getContext(), beanAllHistoryConstructions));
            showCotent();
        }
    }
}
