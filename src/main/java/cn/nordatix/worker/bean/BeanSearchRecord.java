package cn.nordatix.worker.bean;

/**
 * One entry of a search history (projects, workers, materials), kept as JSON in the preferences.
 */
public class BeanSearchRecord {

    private String record;

    public BeanSearchRecord() {
    }

    public BeanSearchRecord(String record) {
        this.record = record;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
