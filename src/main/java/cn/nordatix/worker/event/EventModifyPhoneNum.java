/*
 * Holds a new phone number string, which is null until setNewPhoneNum is called.
 */
package cn.nordatix.worker.event;

/**
 * 修改手机号
 */
public class EventModifyPhoneNum {

    private String newPhoneNum;

    public String getNewPhoneNum() {
        return newPhoneNum;
    }

    public void setNewPhoneNum(String newPhoneNum) {
        this.newPhoneNum = newPhoneNum;
    }
}
