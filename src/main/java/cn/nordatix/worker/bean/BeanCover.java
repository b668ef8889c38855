package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * Cover picture of a project ("cover" object): {"url"}.
 */
public class BeanCover implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    public BeanCover() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
