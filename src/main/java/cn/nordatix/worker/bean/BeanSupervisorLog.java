package cn.nordatix.worker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A supervisor's daily log of a segment: text, date and photos. id 0 means a log not yet
 * saved on the server.
 */
public class BeanSupervisorLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String content;
    private String created_at;
    private List<BeanSupervisorLogImage> picture_list;

    public BeanSupervisorLog() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public List<BeanSupervisorLogImage> getPicture_list() {
        return picture_list;
    }

    public void setPicture_list(List<BeanSupervisorLogImage> picture_list) {
        this.picture_list = picture_list;
    }
}
