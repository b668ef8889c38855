/*
 * Plain holder for one selectable worker, with a getter and setter per field and no checks. Unset
 * object fields read null and unset numbers 0.
 */
package cn.nordatix.worker.bean;

/**
 * A worker that can be put on a segment (cooperated workers, all workers, search result).
 * star is the score out of 10.
 */
public class BeanWorkerCooperated {

    private long id;
    private String nickname;
    private String mobile;
    private BeanUserFile avatar;
    /**
     * Only the level's name is carried, through BeanTeamType.
     */
    private BeanTeamType teamer_level;
    /**
     * This is an int, while BeanWorkerList keeps star as a long, so a value moved from that class
     * must be narrowed.
     */
    private int star;

    public BeanWorkerCooperated() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public BeanTeamType getTeamer_level() {
        return teamer_level;
    }

    public void setTeamer_level(BeanTeamType teamer_level) {
        this.teamer_level = teamer_level;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
