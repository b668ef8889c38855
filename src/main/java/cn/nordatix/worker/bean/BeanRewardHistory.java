package cn.nordatix.worker.bean;

/**
 * One reward received by the user (reward history list): amount, what it was for, and when.
 */
public class BeanRewardHistory {

    private String money;
    private String reason;
    private String created_at;

    public BeanRewardHistory() {
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
