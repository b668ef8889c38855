/*
 * Plain mutable bean pairing a city's id with its display name; the id is held as text, not a
 * number, and both stay null until set.
 */
package cn.nordatix.worker.bean;

/**
 * A city that the user can choose: {"id","name"}.
 */
public class BeanCity {

    private String id;
    private String name;

    public BeanCity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
