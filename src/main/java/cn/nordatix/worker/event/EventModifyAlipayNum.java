/*
 * Carries a replacement Alipay account number as a string through one getter and one setter.
 */
package cn.nordatix.worker.event;

/**
 * 修改支付宝账号
 */
public class EventModifyAlipayNum {

    /**
     * 变更支付宝
     */
    private String newAlipyaNum;

    public String getNewAlipyaNum() {
        return newAlipyaNum;
    }

    public void setNewAlipyaNum(String newAlipyaNum) {
        this.newAlipyaNum = newAlipyaNum;
    }
}
