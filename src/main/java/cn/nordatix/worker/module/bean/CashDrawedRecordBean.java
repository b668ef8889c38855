/*
 * Plain holder for one withdrawal row with no checks in its setters. It is not Serializable, so it
 * cannot go into an Intent extra as is.
 */
package cn.nordatix.worker.module.bean;

/**
 * One withdrawal in the withdrawal history: id, amount, time, status key and name, and the reason
 * when it was rejected.
 */
public class CashDrawedRecordBean {

    /**
     * A long that reads 0 when unset.
     */
    private long wage_id;
    /**
     * Kept as a string, so no rounding happens here; convert it before any arithmetic.
     */
    private String money;
    private String created_at;
    /**
     * Compare against status; status_name holds the text to display for it.
     */
    private String status;
    private String status_name;
    private String reject_reason;

    public long getWage_id() {
        return wage_id;
    }

    public void setWage_id(long wage_id) {
        this.wage_id = wage_id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }
}
