/*
 * Plain holder for four user fields, with a getter and setter each and no checks. Its fields are a
 * subset of BeanUser's, with the same names and types, and like BeanUser it is not Serializable.
 */
package cn.nordatix.worker.bean;

/**
 * The user summary of the old user-info reply (deprecated; see NBeanUser).
 */
public class BeanUserInfo {

    /**
     * Reads 0 when never set.
     */
    private long id;
    private String realname;
    private BeanUserFile avatar;
    private String authentication;

    public BeanUserInfo() {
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

    public BeanUserFile getAvatar() {
        return avatar;
    }

    public void setAvatar(BeanUserFile avatar) {
        this.avatar = avatar;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }
}
