package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * The designer of a project ("teamer_designer" object); no member of it is read.
 */
public class BeanDesigner implements Serializable {

    private static final long serialVersionUID = 1L;

    public BeanDesigner() {
    }
}
