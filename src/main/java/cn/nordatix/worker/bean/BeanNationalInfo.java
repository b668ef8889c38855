/*
 * Serializable bean with a long id, a title, a creation timestamp kept as text, two content
 * strings and two picture objects of different types, all exposed through plain getters and
 * setters.
 */
package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * 国家规范请求的JavaBean
 */
public class BeanNationalInfo implements Serializable {

    private static final long serialVersionUID = 3064515883847048183L;
    private String my_content;
    private String diy_content;
    /**
     * long rather than int, unlike the int ids in the other beans; unset reads as 0.
     */
    private long id;
    private String picture_id;
    private String title;
    private String created_at;
    private BeanStandardPicture standard_picture;
    private BeanMyStandardPicture my_picture;

    public String getMy_content() {
        return my_content;
    }

    public void setMy_content(String my_content) {
        this.my_content = my_content;
    }

    public String getDiy_content() {
        return diy_content;
    }

    public void setDiy_content(String diy_content) {
        this.diy_content = diy_content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPicture_id() {
        return picture_id;
    }

    /**
     * The parameter is named standard_picture_id but sets picture_id, which is separate from the
     * standard_picture object; nothing keeps the two in step.
     */
    public void setPicture_id(String standard_picture_id) {
        this.picture_id = standard_picture_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public BeanStandardPicture getStandard_picture() {
        return standard_picture;
    }

    public void setStandard_picture(BeanStandardPicture standard_picture) {
        this.standard_picture = standard_picture;
    }


    public BeanMyStandardPicture getMy_picture() {
        return my_picture;
    }

    /**
     * Stores the argument in my_picture despite the parameter name my_standard.
     */
    public void setMy_picture(BeanMyStandardPicture my_standard) {
        this.my_picture = my_standard;
    }
}
