/*
 * Serializable holder for a user's profile, delivered to the login, auth, info and edit views
 * inside BaseBeanTest. Fields keep snake_case names while most accessors are camel case. Only the
 * nickname value has an explicit fastjson mapping, placed on its setter, and it is read back
 * through getRealname. Nested values such as avatar, teamer type, teamer level and the ID card are
 * held as their own bean types.
 */
package cn.nordatix.worker.module.bean;

import cn.nordatix.worker.bean.BeanIDCard;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserInfosBean implements Serializable {
    /**
     * A primitive long, so an id missing from the data reads as 0 rather than null.
     */
    private long id;
    private String mobile;
    private String nickname;
    private String card_no;
    private String type;
    private AvatarBean avatar;
    /**
     * remember_token and token are independent fields; setting one through its accessor leaves the
     * other unchanged.
     */
    private String remember_token;
    private String auth;
    private String account;
    private String wage;
    private TeamerTypeBean teamer_type;
    private TeamerLevelBean teamer_level;
    private String level;
    /**
     * The card is a BeanIDCard from the app's bean package rather than a module bean.
     */
    private BeanIDCard card;
    /**
     * Integer rather than int, so province and city ids can be null when unset, and callers must
     * check for null before unboxing.
     */
    private Integer  province_id;
    private String province_name;
    private Integer  city_id;
    private String city_name;
    private String auth_reason;
    private String alipay;
    private String token;
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the nickname field; there is no separate realname field.
     */
    public String getRealname() {
        return nickname;
    }

    /**
     * Binds the JSON key nickname to this setter, so parsing {"nickname":"A"} calls
     * setRealname("A") and getRealname then returns "A".
     */
    @JSONField(name = "nickname")
    public void setRealname(String realname) {
        this.nickname = realname;
    }

    public String getCardNo() {
        return card_no;
    }

    public void setCardNo(String card_no) {
        this.card_no = card_no;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AvatarBean getAvatar() {
        return avatar;
    }

    public void setAvatar(AvatarBean avatar) {
        this.avatar = avatar;
    }

    public String getRememberToken() {
        return remember_token;
    }

    public void setRememberToken(String  rememberToken) {
        this.remember_token = rememberToken;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String  auth) {
        this.auth = auth;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getWage() {
        return wage;
    }

    public void setWage(String wage) {
        this.wage = wage;
    }

    public TeamerTypeBean getTeamerType() {
        return teamer_type;
    }

    public void setTeamerType(TeamerTypeBean  teamerType) {
        this.teamer_type = teamerType;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String  level) {
        this.level = level;
    }

    public TeamerLevelBean getTeamerLevel() {
        return teamer_level;
    }

    /**
     * setTeamerLevel is the only setter for teamer_level.
     */
    public void setTeamerLevel(TeamerLevelBean teamerLevel) {
        this.teamer_level = teamerLevel;
    }

    public BeanIDCard getCard() {
        return card;
    }

    public void setCard(BeanIDCard card) {
        this.card = card;
    }

    public Integer  getProvinceId() {
        return province_id;
    }

    public void setProvinceId(Integer  provinceId) {
        this.province_id = provinceId;
    }

    public String getProvinceName() {
        return province_name;
    }

    public void setProvinceName(String  provinceName) {
        this.province_name = provinceName;
    }

    public Integer getCityId() {
        return city_id;
    }

    public void setCityId(Integer cityId) {
        this.city_id = cityId;
    }

    public String getCityName() {
        return city_name;
    }

    public void setCityName(String cityName) {
        this.city_name = cityName;
    }

    public String getAuthReason() {
        return auth_reason;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setAuthReason(String authReason) {
        this.auth_reason = authReason;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
