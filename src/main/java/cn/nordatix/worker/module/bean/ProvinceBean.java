package cn.nordatix.worker.module.bean;

/**
 * A province of the area picker (api/location/list without pid): id, parent id, name, prefix.
 */
public class ProvinceBean {

    private int id;
    private int pid;
    private String name;
    private String prefix;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
