package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * A segment (trade stage) of a project ("segment" list of BeanProject).
 */
public class BeanSegment implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public BeanSegment() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
