package cn.nordatix.worker.fragment.construction;

import cn.nordatix.worker.adapter.construction.NoAcceptanceConstructionAdapter;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.bean.construction.BeanNoAcceptanceConstruction;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * List for status "Complete", step "D". It registers for no events, so it reloads only through the
 * base class.
 */
public class NoAcceptanceConstructionFragment extends ConstructionListFragment {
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
        List<BeanNoAcceptanceConstruction> beanNoAcceptanceConstructions = JSON.parseArray(srvResp.getData(), BeanNoAcceptanceConstruction
                .class);
        // An empty result shows the empty view instead of setting an adapter.
        if (beanNoAcceptanceConstructions.isEmpty()) {
            showEmptyView();
        } else {
            mListView.setAdapter(new NoAcceptanceConstructionAdapter(getContext(), beanNoAcceptanceConstructions));
            showCotent();
        }
    }
}
