package cn.nordatix.worker.module.bean;

import java.io.Serializable;

/**
 * The avatar of a user ("avatar" object): {"url"}.
 */
public class AvatarBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
