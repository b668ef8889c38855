package cn.nordatix.worker.fragment.construction;

import cn.nordatix.worker.adapter.construction.AllHistoryConstructionAdapter;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.construction.BeanAllHistoryConstruction;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Lists every construction with status "Complete"; unlike the accepted list, no step is given.
 */
public class AllHistoryConstructionFragment extends ConstructionListFragment {
    @Override
    public String getStatus() {
        return "Complete";
    }

    @Override
    public String getStep() {
        return null;
    }

    @Override
    public void setAdapter(BeanSrvResp srvResp) {
        // An empty array shows the empty view, which retries when tapped.
        List<BeanAllHistoryConstruction> beanAllHistoryConstructions = JSON.parseArray(srvResp.getData(), BeanAllHistoryConstruction.class);
        if (beanAllHistoryConstructions.isEmpty()) {
            this.showEmptyView();
        } else {
            mListView.setAdapter(new AllHistoryConstructionAdapter(getContext(), beanAllHistoryConstructions));
            showCotent();
        }
    }
}
