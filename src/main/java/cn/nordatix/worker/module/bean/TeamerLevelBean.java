package cn.nordatix.worker.module.bean;

import java.io.Serializable;

/**
 * The worker level of a user ("teamer_level" object): {"name"}.
 */
public class TeamerLevelBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
