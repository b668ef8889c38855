/*
 * Passes the Complete query value, which also sets isComplete to true in the base class.
 */
package cn.nordatix.worker.fragment;

/**
 * 项目排期的已完成项目Fragment
 */
public class FragmentComplete extends BaseSegmentFragment {

    @Override
    protected void initAPIParam() {
        setHttpParam("Complete");
    }

}
