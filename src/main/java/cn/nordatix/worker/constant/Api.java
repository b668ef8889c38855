/*
 * Collects the relative endpoint paths, user auth-status strings, numeric response status codes
 * and error-tag strings as public static fields of one class.
 */
package cn.nordatix.worker.constant;

public class Api {

    // 地区接口
    public static final String API_LOCATION_LIST = "api/location/list";

	/**
	 * 登陆/注册
	 */
	public static final String API_USER_LOGIN = "api/user/login";

    /**
     * These are plain strings, so any comparison against them needs equals and the exact
     * capitalization shown.
     */
    public static final String USER_AUTH_STATUS_SUCCESS = "Yes";
    public static final String USER_AUTH_STATUS_FAIL = "No";
    public static final String USER_AUTH_STATUS_WAIT = "Wait";

    public static final String API_USER_INFO = "api/user/info";
    public static final String API_USER_EDIT = "api/user/edit";
    public static final String API_USER_AUTH = "api/user/auth";

	/**
	 * 返回数据中的status
	 */
	public static final int RESPONSE_STATUS_SUCCESS = 200;// 成功
	/**
	 * Each is the integer status of a response. Only 200 has a stated meaning here.
	 */
	public static final int RESPONSE_STATUS_403 = 403;
	public static final int RESPONSE_STATUS_444 = 444;
	public static final int RESPONSE_STATUS_402 = 402;
	public static final int RESPONSE_STATUS_445 = 445;



    /**
     * The paths have no host and no leading slash, so they only form a full URL once joined to a
     * base address.
     */
    public static final String API_WAGES_ORDER_LIST = "api/wage/order_list";
    public static final String API_WAGES_TIXIAN = "api/wage/tixian";

    // 错误提示
    public static final String ERROR_WAGES_TIXIAN = "wages_tixian";
    public static final String ERROR_WAGES_ORDER_LIST = "wages_order_list";


    public static final String API_GET_REWARD_ACCOUNT = "api/reward/account";

    // 获取用户中心-钱包，详情
    public static final String API_WAGES_DETAIL = "api/wage/detail";
    // 获取用户中心- 钱包，明细 的明细
    public static final String API_WAGES_WAGE_DETAIL = "api/wage/wage_detail";

}
