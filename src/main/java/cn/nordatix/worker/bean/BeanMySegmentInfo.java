package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * The user's own state in a segment ("my_segment" of a segment detail); no member of it is read.
 */
public class BeanMySegmentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public BeanMySegmentInfo() {
    }
}
