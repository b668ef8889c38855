package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * The standard photo of a national standard item ("standard_picture"): {"url"}.
 */
public class BeanStandardPicture implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    public BeanStandardPicture() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
