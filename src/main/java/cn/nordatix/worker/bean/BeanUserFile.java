package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * An uploaded file as the server returns it: {"id","url"}. Also the type of the
 * "avatar" object in the user and worker beans.
 */
public class BeanUserFile implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String url;

    public BeanUserFile() {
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
