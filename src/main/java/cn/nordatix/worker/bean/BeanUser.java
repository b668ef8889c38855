/*
 * Mutable holder for one user record: a no-argument constructor and a getter and setter per field,
 * with no checks, so unset strings and the avatar read back null and unset numbers 0. Unlike
 * NBeanUser it is not Serializable.
 */
package cn.nordatix.worker.bean;

/**
 * The user as the old login reply returned it (deprecated; see NBeanUser).
 */
public class BeanUser {

    private long id;
    private String realname;
    private String type;
    /**
     * The avatar's file id is a String, while this user's id is a long.
     */
    private BeanUserFile avatar;
    private String mobile;
    /**
     * A long, so a missing value reads as 0 and cannot be told apart from an id of 0.
     */
    private long work_type_id;
    private String token;
    /**
     * Kept as plain text; nothing here interprets its value.
     */
    private String authentication;

    public BeanUser() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BeanUserFile getAvatar() {
        return avatar;
    }

    public void setAvatar(BeanUserFile avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getWork_type_id() {
        return work_type_id;
    }

    public void setWork_type_id(long work_type_id) {
        this.work_type_id = work_type_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }
}
