package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * The project manager of a project ("project_manager" object); no member of it is read.
 */
public class BeanProjectManager implements Serializable {

    private static final long serialVersionUID = 1L;

    public BeanProjectManager() {
    }
}
