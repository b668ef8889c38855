/*
 * Passes the fixed value "Overdue" to setHttpParam when BaseSegmentFragment calls initAPIParam.
 */
package cn.nordatix.worker.fragment;

/**
 * 已过期 Fragment
 */
public class FragmentOverdue extends BaseSegmentFragment {

    @Override
    protected void initAPIParam() {
        setHttpParam("Overdue");
    }

}
