/*
 * Lists orders with status "Complete" and step "S" through HasAcceptanceConstructionAdapter. It
 * registers for no events, so it reloads only when the base class loads it, on pull to refresh, or
 * on retry.
 */
package cn.nordatix.worker.fragment.construction;

import cn.nordatix.worker.adapter.construction.HasAcceptanceConstructionAdapter;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.construction.BeanHasAcceptanceConstruction;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class HasAcceptanceConstructionFragment extends ConstructionListFragment {
    @Override
    public String getStatus() {
        return "Complete";
    }

    @Override
    public String getStep() {
        return "S";
    }

    @Override
    public void setAdapter(BeanSrvResp srvResp) {
        // An empty array leads to the empty view; otherwise a new adapter replaces the old one.
        List<BeanHasAcceptanceConstruction> beanHasAcceptanceConstructions = JSON.parseArray(srvResp.getData(), BeanHasAcceptanceConstruction.class);
        if (beanHasAcceptanceConstructions.isEmpty()) {
            this.showEmptyView();
        } else {
            mListView.setAdapter(new HasAcceptanceConstructionAdapter(getContext(), beanHasAcceptanceConstructions));
            showCotent();
        }
    }
}
