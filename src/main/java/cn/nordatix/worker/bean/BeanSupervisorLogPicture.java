package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * The file of a supervisor-log photo ("picture" object): {"url"}.
 */
public class BeanSupervisorLogPicture implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    public BeanSupervisorLogPicture() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
