/*
 * Passes the fixed value "WaitCheck" to setHttpParam when BaseSegmentFragment calls initAPIParam.
 */
package cn.nordatix.worker.fragment;

/**
 * 待认证 Fragment
 */
public class FragmentWatiCheck extends BaseSegmentFragment {


    @Override
    protected void initAPIParam() {
        setHttpParam("WaitCheck");
    }
}
