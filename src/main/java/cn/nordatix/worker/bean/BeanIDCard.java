package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * The ID-card photo of a user ("card" object): {"url"}.
 */
public class BeanIDCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    public BeanIDCard() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
