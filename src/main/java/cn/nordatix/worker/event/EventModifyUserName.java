package cn.nordatix.worker.event;

/**
 * 修改昵称: posted after the nickname was changed, carrying the new one.
 */
public class EventModifyUserName {

    private String newNickName;

    public String getNewNickName() {
        return newNickName;
    }

    public void setNewNickName(String newNickName) {
        this.newNickName = newNickName;
    }
}
