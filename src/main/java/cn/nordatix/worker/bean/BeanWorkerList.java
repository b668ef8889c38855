/*
 * Plain holder for one worker row, with a getter and setter per field and no checks. Unlike
 * BeanWorkerCooperated, it has realname and a type string in place of nickname, mobile and a level
 * object.
 */
package cn.nordatix.worker.bean;

/**
 * A worker row of the old worker lists (all workers, worker search). star is the score out of 10.
 */
public class BeanWorkerList {

    private long id;
    private String realname;
    private String type;
    private BeanUserFile avatar;
    /**
     * A long, so a star of 0 also results when the key was never set.
     */
    private long star;

    public BeanWorkerList() {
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

    public long getStar() {
        return star;
    }

    public void setStar(long star) {
        this.star = star;
    }
}
