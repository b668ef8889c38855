package cn.nordatix.worker.module.bean;

/**
 * One paid order in the wage lists (keys detail_address, end_at, price). price is a number as text.
 */
public class WagesOrderBean {

    private String detail_address;
    private String end_at;
    private String price;

    public String getDetailAddress() {
        return detail_address;
    }

    public void setDetailAddress(String detailAddress) {
        this.detail_address = detailAddress;
    }

    public String getEndAt() {
        return end_at;
    }

    public void setEndAt(String endAt) {
        this.end_at = endAt;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
