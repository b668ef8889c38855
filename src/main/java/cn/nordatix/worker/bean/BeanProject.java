/*
 * Serializable wrapper for two lists, BeanData records and BeanSegment items, with accessors and a
 * toString that delegates to each list's toString.
 */
package cn.nordatix.worker.bean;

import java.io.Serializable;
import java.util.List;

public class BeanProject implements Serializable {

    private static final long serialVersionUID = 533540708761745265L;
    /**
     * Null until set; serializing needs the runtime lists to be serializable.
     */
    private List<BeanData> data;

    private List<BeanSegment> segment;

    public List<BeanData> getData() {
        return data;
    }

    public void setData(List<BeanData> data) {
        this.data = data;
    }

    public List<BeanSegment> getSegment() {
        return segment;
    }

    public void setSegment(List<BeanSegment> segment) {
        this.segment = segment;
    }

    @Override
    public String toString() {
        return "BeanProject [data=" + data + ", segment=" + segment + "]";
    }

}
