/*
 * Passes the fixed value "Construction" to setHttpParam when BaseSegmentFragment calls
 * initAPIParam.
 */
package cn.nordatix.worker.fragment;

/**
 * 在工 Fragment
 */
public class FragmentOnContruction extends BaseSegmentFragment {

    @Override
    protected void initAPIParam() {
        setHttpParam("Construction");
    }
}
