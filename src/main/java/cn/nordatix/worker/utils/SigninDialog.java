/*
 * Drives a sign-in dialog through three panels held in static fields: loading with a spinner, a
 * located position, and success. showSigninDialog starts the Baidu LocationClient and shows
 * loading. showPosDialog stores a place, time and coordinates and switches to the position panel,
 * and ReshowSigninDialog goes back to loading and restarts location. ConfirSignInRequest sends the
 * stored place and coordinates to the server and shows the outcome. Closing the current dialog
 * stops the client and clears the stored views, which several methods check before use.
 */
package cn.nordatix.worker.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;
import cn.nordatix.worker.widget.dialog.OnClickListener;
import cn.nordatix.worker.widget.dialog.OnDismissListener;

import com.baidu.location.LocationClient;

import org.apache.http.Header;

/**
 * 显示签到对话框
 */
public class SigninDialog {
	//动画对象
	private static Animation animation;
	private static TextView tv_loading;// 加载对话框提示信息文字控件
	private static ImageView iv_loading;// 加载等待动画控件
	//加载布局

	private static LinearLayout layout_loading;
	private static LinearLayout layout_position;
	private static LinearLayout layout_success;
	//定位到的地址拼接的字符串
	private static String location_addr;
	//百度地图定位获得的时间
	private static String location_time;
	private static DialogPlus dialog;
	//上下文，百度定位客户端
	private static Context context;
	/**
	 * Set by showSigninDialog and never cleared, so ReshowSigninDialog can restart it and the
	 * dismiss listener can stop it.
	 */
	private static LocationClient mLocationClient;

	//签到成功按钮
	private static TextView tv_addr_sgin_in;
	private static TextView tv_time_sgin_in;
	private static Button btn_confir_sign_in;
	//登陆成功按钮
	private static TextView tv_addr_now;
	private static Button btn_re_location;
	private static Button btn_confir;

	/**
	 * Filled by showPosDialog and kept across releaseViews; both stay 0.0 until a first position
	 * arrives, and ConfirSignInRequest sends them as text.
	 */
	private static double location_Latitude_wd;// 存放纬度
	private static double location_Longitude_jd;// 存放经度

	/**
	 * 显示签到对话框
	 * 
	 * @param ctx
	 *            上下文
	 * 
	 * @param btnClickListener
	 *            对话框里按钮监听事件
	 * 
	 * @param m
	 *            百度定位客户端
	 */
	public static void showSigninDialog(Context ctx,
			OnClickListener btnClickListener, LocationClient m) {
		mLocationClient = m;
		// Location starts before the dialog exists; showPosDialog tolerates a result that arrives
		// while layout_loading is still null.
		mLocationClient.start();
		context = ctx;

		View mView = LayoutInflater.from(ctx).inflate(
				R.layout.view_dialog_sign_in, null, false);
		//布局实例化

		layout_loading = (LinearLayout) mView
				.findViewById(R.id.layout_loading);
		layout_position = (LinearLayout) mView
				.findViewById(R.id.layout_position);
		layout_success = (LinearLayout) mView
				.findViewById(R.id.layout_success);
		tv_addr_sgin_in = (TextView) mView.findViewById(R.id.tv_addr_sgin_in);
		tv_time_sgin_in = (TextView) mView.findViewById(R.id.tv_time_sgin_in);
		tv_addr_now = (TextView) mView.findViewById(R.id.tv_addr_now);
		tv_loading = (TextView) mView.findViewById(R.id.tv_loading);


		btn_confir = (Button) mView.findViewById(R.id.btn_confir);
		btn_re_location = (Button) mView.findViewById(R.id.btn_re_location);
		btn_confir_sign_in = (Button) mView
				.findViewById(R.id.btn_confir_sign_in);

		iv_loading = (ImageView) mView.findViewById(R.id.iv_loading);

		animation = getRotateAnimation();
		iv_loading.setAnimation(getRotateAnimation());

		// Width 300 and height 200 go through ScreenUtil.dip2px; the caller's btnClickListener
		// gets the dialog's button clicks, and unlike the loading dialog this one is cancelable.
		dialog = DialogPlus.newDialog(ctx)
				.setContentWidth(ScreenUtil.dip2px(ctx, 300))// 对话框宽度
				.setOnClickListener(btnClickListener)// 对话框上按钮监听事件
				.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogPlus dialog) {
						mLocationClient.stop();//关闭定位客户端
						// Drops the stored context and views of this dialog once it is closed.
						if (SigninDialog.dialog == dialog) {
							// Comparing with the field keeps an older dialog's dismissal, after a
							// newer one was shown, from clearing the newer dialog's views.
							releaseViews();
						}


					}
				})//对话框取消监听事件，此时要终止定位
				.setContentHeight(ScreenUtil.dip2px(ctx, 200))// 对话框高度
				.setGravity(Gravity.CENTER)
				// 对话框出现位置
				.setBackgroundColorResourceId(android.R.color.transparent)// 对话框背景色
				.setContentHolder(new DialogPlusViewHolder(mView))
				.setCancelable(true)/* 设置可用取消键取消对话框 */.create();

		dialog.show();
		animation.start();
	}
	/**
	 * 显示定位信息对话框
	 *
	 * @param location_addr1
	 *            addr定位地点
	 *
	 * @param location_time1
	 *            时间
	 *
	 * @param location_Latitude_wd1
	 *            纬度
	 *
	 * @param location_Longitude_jd1
	 *            经度
	 */
	public static void showPosDialog( final String location_addr1,final String location_time1 , final double location_Latitude_wd1, double location_Longitude_jd1){

		location_addr = location_addr1;
		location_time = location_time1;
		location_Latitude_wd = location_Latitude_wd1;
		location_Longitude_jd = location_Longitude_jd1;
		// The values are stored before this check, so a result that arrives after the dialog
		// closed is still kept; only the view updates are skipped.
		if (layout_loading == null) return;
		//加载消失，显示定位位置信息
		layout_loading.setVisibility(View.GONE);
		layout_position.setVisibility(View.VISIBLE);
		//设置文字信息
		tv_addr_now.setText(location_addr);
		tv_time_sgin_in.setText(location_time);
		tv_addr_sgin_in.setText(location_addr);

	}

	// 设置旋转动画
	private static Animation getRotateAnimation() {
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		return rotateAnimation;
	}

	// 释放对话框持有的上下文和控件
	private static void releaseViews() {
		context = null;
		dialog = null;
		tv_loading = null;
		iv_loading = null;
		layout_loading = null;
		layout_position = null;
		layout_success = null;
		tv_addr_sgin_in = null;
		tv_time_sgin_in = null;
		btn_confir_sign_in = null;
		tv_addr_now = null;
		btn_re_location = null;
		btn_confir = null;
	}

	/**
	 * 取消加载对话框
	 */
	public static void dismiss() {
		if (dialog != null) dialog.dismiss();
	}

	/**
	 * 签到成功时停止加载动画并显示成功图标
	 * 
	 * @param text
	 *            对话框中加载文字提示
	 */
	public static void dismissOnSuccess(String text) {
		// Returns quietly once the views were released; unlike LoadingDialogUtil it only swaps the
		// text and icon and leaves the dialog open.
		if (tv_loading == null) return;
		tv_loading.setText(text);
			animation.cancel();
			iv_loading.clearAnimation();
			iv_loading.setImageResource(R.drawable.btn_con_for2_on);

	}

	/**
	 * 签到失败时停止加载动画并显示失败图标
	 * 
	 * @param text
	 *            对话框中加载文字提示
	 */
	public static void dismissOnFailure(String text) {
		if (tv_loading == null) return;
		tv_loading.setText(text);
		animation.cancel();
		iv_loading.clearAnimation();
		iv_loading.setImageResource(R.drawable.icon_close);

	}
	/**
	 * 重新显示加载并重新定位
	 *
	 */
	public static void ReshowSigninDialog() {

		//加载显示，定位位置布局消失
		layout_loading.setVisibility(View.VISIBLE);
		layout_position.setVisibility(View.GONE);
		//当前地址文字还原
		tv_addr_now.setText("");
		// The views here have no null check, so this needs an open dialog.
		mLocationClient.start();
	}

	/**
	 * 请求签到到服务器，按钮监听事件方法，在dialogactivity的点击触发事件中调用
	 */
	public static void ConfirSignInRequest() {
		// Needs an open dialog and a stored position: the views have no null check, and without
		// showPosDialog the address is null and both coordinates are 0.0.
		layout_loading.setVisibility(View.VISIBLE);
		layout_position.setVisibility(View.GONE);
		tv_loading.setText("签到中...");
		// 签到：地址、经度、纬度
		WorkerRestClient.signin(context, location_addr ,
				Double.toString(location_Longitude_jd),
				Double.toString(location_Latitude_wd), new OnResponse() {

					@Override
					public void onOK(int statusCode, Header[] headers,
									 BeanSrvResp srvResp) {
						// The reply can arrive after the dialog closed; the views are then null,
						// so the callback stops here.
						if (layout_loading == null) return;
						// A refusal (e.g. signed in already today) shows the server's message.
						if (srvResp.getStatus() != 200) {
							SigninDialog.dismissOnFailure(srvResp.getMessage());
							return;
						}
						SigninDialog.dismissOnSuccess("签到成功");
						// On success the loading panel gives way to the success panel, which
						// showPosDialog already filled with address and time.
						layout_loading.setVisibility(View.GONE);
						layout_success.setVisibility(View.VISIBLE);
						layout_position.setVisibility(View.GONE);
					}

					@Override
					public void onNG(int statusCode, Header[] headers,
									 String nullBody, Throwable error) {
						LogUtil.e("error", error.toString());
						// Transport or HTTP failures keep the loading panel visible, now with the
						// close icon and a retry prompt; the error itself is only logged.
						SigninDialog.dismissOnFailure("签到失败，请重新签到");
					}
				});
	}

}
