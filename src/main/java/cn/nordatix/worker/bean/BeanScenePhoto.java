/*
 * Serializable bean for a single site photo, filled through setters: a numeric record id, the file
 * URL, the id of the picture file kept as text, and the upload time as raw text.
 */
package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * A site photo of a segment: id, file url, picture (file) id and upload time.
 */
public class BeanScenePhoto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The record id of the photo entry, separate from picture_id, which names the stored file.
     */
    private long id;
    private String url;
    private String picture_id;
    private String created_at;

    public BeanScenePhoto() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicture_id() {
        return picture_id;
    }

    public void setPicture_id(String picture_id) {
        this.picture_id = picture_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
