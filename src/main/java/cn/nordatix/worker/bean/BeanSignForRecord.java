package cn.nordatix.worker.bean;

/**
 * One delivery bill in the sign-for records: bill number, planned delivery, batch, and who signed
 * for it when.
 */
public class BeanSignForRecord {

    private String bill_no;
    private String plan_at;
    private BatchsEntity batchs;
    private String sign_name;
    private String sign_at;

    public BeanSignForRecord() {
    }

    public String getBill_no() {
        return bill_no;
    }

    public void setBill_no(String bill_no) {
        this.bill_no = bill_no;
    }

    public String getPlan_at() {
        return plan_at;
    }

    public void setPlan_at(String plan_at) {
        this.plan_at = plan_at;
    }

    public BatchsEntity getBatchs() {
        return batchs;
    }

    public void setBatchs(BatchsEntity batchs) {
        this.batchs = batchs;
    }

    public String getSign_name() {
        return sign_name;
    }

    public void setSign_name(String sign_name) {
        this.sign_name = sign_name;
    }

    public String getSign_at() {
        return sign_at;
    }

    public void setSign_at(String sign_at) {
        this.sign_at = sign_at;
    }

    /**
     * The delivery batch of the bill ("batchs" object): {"name"}.
     */
    public static class BatchsEntity {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
