package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * A trade or level object of a user, e.g. "teamer_type" / "teamer_level": {"name"}.
 * Also kept as JSON in the preferences (SharedPrefMgr.putTeamType).
 */
public class BeanTeamType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public BeanTeamType() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
