package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * A worker slot of a project segment: the worker id, the segment it belongs to and the
 * worker level (alias and display name) that the slot asks for.
 */
public class BeanWorker implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long segment_id;
    private String worker_level;
    private String worker_level_name;

    public BeanWorker() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSegment_id() {
        return segment_id;
    }

    public void setSegment_id(long segment_id) {
        this.segment_id = segment_id;
    }

    public String getWorker_level() {
        return worker_level;
    }

    public void setWorker_level(String worker_level) {
        this.worker_level = worker_level;
    }

    public String getWorker_level_name() {
        return worker_level_name;
    }

    public void setWorker_level_name(String worker_level_name) {
        this.worker_level_name = worker_level_name;
    }
}
