package cn.nordatix.worker.module.bean;

/**
 * A city of the area picker (api/location/list with the province id as pid): id, parent id, name, prefix.
 */
public class CityBean {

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
