package cn.nordatix.worker.module.bean;

import java.io.Serializable;

/**
 * The trade of a user ("teamer_type" object): {"name"}.
 */
public class TeamerTypeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
