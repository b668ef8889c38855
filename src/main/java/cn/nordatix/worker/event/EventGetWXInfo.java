/*
 * Carries the access token, openId and unionId from a WeChat OAuth 2.0 authorization. All three
 * are set once in the constructor and read through getters, and nickname is the only field with a
 * setter.
 */
package cn.nordatix.worker.event;

/**
 * 微信Oauth2.0授权获取access_token，openId，unionId  event
 */
public class EventGetWXInfo {

    /**
     * The constructor does not set this field, so it stays null until setNickname runs.
     */
    private String nickname;
    private String accessToken;
    private String openId;
    private String unionId;

    public EventGetWXInfo(String accessToken, String openId, String unionId) {
        this.accessToken = accessToken;
        this.openId = openId;
        this.unionId = unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }


    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
