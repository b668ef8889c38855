package cn.nordatix.worker.constant;

/**
 * intent的key
 */
public class ExtraConstant {

	/**
	 * 用户修改信息界面的标题
	 */
	public static final String EXTRA_USER_INFO_MODIFY_TITLE = "cn.nordatix.worker.user.info.modify.title";
	/**
	 * 用户修改信息界面的提示内容
	 */
	public static final String EXTRA_USER_INFO_MODIFY_COTENT = "cn.nordatix.worker.user.info.modify.content";
	/**
	 * 用户修改信息界面的提示文本风格
	 */
	public static final String EXTRA_USER_INFO_MODIFY_STYLE = "cn.nordatix.worker.user.info.modify.STYLE";


	/**
	 * 用户钱包界面传递过来的工资汇总
	 */
	public static final String EXTRA_USER_WALLET_WAGES_TOTAL = "cn.nordatix.worker.user.wallet.wages.total";


}
