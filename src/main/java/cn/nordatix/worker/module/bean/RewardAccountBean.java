/*
 * Plain holder for three account figures, each kept as a String, handed to
 * UserWalletView.onSuccessRewardAccount inside BaseBeanTest. Accessors keep the underscored names,
 * such as getTotal_account, unlike the camel-case accessors of UserInfosBean.
 */
package cn.nordatix.worker.module.bean;

public class RewardAccountBean {
    private String account;
    private String total_account;
    private String today_account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTotal_account() {
        return total_account;
    }

    public void setTotal_account(String total_account) {
        this.total_account = total_account;
    }

    public String getToday_account() {
        return today_account;
    }

    public void setToday_account(String today_account) {
        this.today_account = today_account;
    }
}
