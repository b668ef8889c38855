package cn.nordatix.worker.bean;

/**
 * One purchase requisition in the purchase record list: its title, review status and time.
 */
public class BeanMaterialPurchaseRecord {

    private String title;
    private String status;
    private String time;

    public BeanMaterialPurchaseRecord(String title, String status, String time) {
        this.title = title;
        this.status = status;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}
