/*
 * Serializable holder for the full user, with getters that return fields as set and setters that
 * do no checks. Trade and level appear twice, as plain strings and as name objects. Being
 * Serializable, it can be put into a Bundle or Intent extra whole, and the fixed serialVersionUID
 * decides which serialized copies can be read back.
 */
package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * The user as the server returns it (user info, registration, main screen refresh).
 */
public class NBeanUser implements Serializable {

    /**
     * A copy serialized by a class with a different value fails to deserialize into this one.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String nickname;
    private String mobile;
    private String type;
    /**
     * The level and type strings sit beside the teamer_type and teamer_level objects, and nothing
     * here keeps the two forms in step.
     */
    private String level;
    private BeanTeamType teamer_type;
    private BeanTeamType teamer_level;
    private BeanUserFile avatar;
    /**
     * The card, like every object field, must be Serializable itself, or writing this user out
     * throws NotSerializableException.
     */
    private BeanIDCard card;
    private String token;
    private String auth;

    public NBeanUser() {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public BeanTeamType getTeamer_type() {
        return teamer_type;
    }

    public void setTeamer_type(BeanTeamType teamer_type) {
        this.teamer_type = teamer_type;
    }

    public BeanTeamType getTeamer_level() {
        return teamer_level;
    }

    public void setTeamer_level(BeanTeamType teamer_level) {
        this.teamer_level = teamer_level;
    }

    public BeanUserFile getAvatar() {
        return avatar;
    }

    public void setAvatar(BeanUserFile avatar) {
        this.avatar = avatar;
    }

    public BeanIDCard getCard() {
        return card;
    }

    public void setCard(BeanIDCard card) {
        this.card = card;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
