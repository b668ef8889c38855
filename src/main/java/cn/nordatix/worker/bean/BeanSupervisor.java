/*
 * Serializable bean carrying a supervisor's nickname, mobile number and avatar file, used as a
 * plain holder with no checks on any field.
 */
package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * The supervisor of a project ("teamer_supervisor" / "supervisor" object).
 */
public class BeanSupervisor implements Serializable {

    /**
     * Fixing the serial version lets saved or passed instances deserialize as long as the fields
     * are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String nickname;
    private String mobile;
    private BeanUserFile avatar;

    public BeanSupervisor() {
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public BeanUserFile getAvatar() {
        return avatar;
    }

    public void setAvatar(BeanUserFile avatar) {
        this.avatar = avatar;
    }
}
