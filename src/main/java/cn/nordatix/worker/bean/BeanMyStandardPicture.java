package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * The user's own photo for a national standard item ("my_picture"). id is null while no
 * photo is bound.
 */
public class BeanMyStandardPicture implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String url;

    public BeanMyStandardPicture() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
