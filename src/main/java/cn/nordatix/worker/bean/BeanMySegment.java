package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * One segment of a project as the user sees it ("my_segment" list): segment id, name,
 * progress as a fraction text ("0.35", "1.00") and time, the days left (negative: days overdue).
 */
public class BeanMySegment implements Serializable {

    private static final long serialVersionUID = 1L;

    private long segment_id;
    private String name;
    private String progress;
    private long time;

    public BeanMySegment() {
    }

    public long getSegment_id() {
        return segment_id;
    }

    public void setSegment_id(long segment_id) {
        this.segment_id = segment_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
