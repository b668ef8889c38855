package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * A photo of a supervisor log (element of "picture_list"). id 0 means a photo added on
 * this device and not yet saved with the log.
 */
public class BeanSupervisorLogImage implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private BeanSupervisorLogPicture picture;

    public BeanSupervisorLogImage() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public BeanSupervisorLogPicture getPicture() {
        return picture;
    }

    public void setPicture(BeanSupervisorLogPicture picture) {
        this.picture = picture;
    }
}
