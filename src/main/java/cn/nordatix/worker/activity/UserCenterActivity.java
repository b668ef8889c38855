/*
 * Shows the signed-in user's profile from values stored in SharedPrefMgr: real name, work type,
 * and a label whose visibility depends on the auth status. The logout button clears the stored
 * user data, sends a logout request, opens StartupActivity and closes this screen.
 * registerListener and bindData use the views that initComponent looks up, so it must run before
 * them.
 */
package cn.nordatix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.manager.SharedPrefMgr;
import cn.nordatix.worker.utils.LogUtil;
import cn.nordatix.worker.widget.CircleImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class UserCenterActivity extends MyBaseActivity implements
		View.OnClickListener {

	private static final String TAG = UserCenterActivity.class.getSimpleName();

	private CircleImageView imUserAvatar;
	private TextView tvUserRealname;
	private TextView tvUserWorkTypeName;
	private TextView tvUserAuthstatus;
	private Button btnLogout;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_user_center);
	}

	@Override
	protected void initComponent() {
		imUserAvatar = (CircleImageView) findViewById(R.id.im_user_avatar);
		tvUserRealname = (TextView) findViewById(R.id.tv_user_realname);
		tvUserWorkTypeName = (TextView) findViewById(R.id.user_work_type_name);
		tvUserAuthstatus = (TextView) findViewById(R.id.user_auth_status);

		btnLogout = (Button) findViewById(R.id.btn_btn_logout);
	}

	@Override
	protected void registerListener() {
		btnLogout.setOnClickListener(this);
	}

	@Override
	protected void bindData() {
		tvUserRealname.setText(SharedPrefMgr.getInstance().getUserRealname());
		tvUserWorkTypeName.setText(SharedPrefMgr.getInstance()
				.getUserWorkTypeName());
		// Only a status of exactly 1 hides the label; any other value, such as 0, shows it.
		if (1==SharedPrefMgr.getInstance()
				.getUserAuthStatus()) {
			tvUserAuthstatus.setVisibility(View.GONE);
		}else {
			tvUserAuthstatus.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Lets callers open this screen without building the Intent themselves.
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, UserCenterActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_btn_logout:
			LogUtil.i(TAG, "退出登录");
			// Local user data is wiped before the request is sent, so logout completes on the
			// device whatever the server answers.
			SharedPrefMgr.getInstance().clearSharedPref();
			LogUtil.i(TAG, "清空了本地保存的用户信息");
			// The response is only logged; nothing waits on it or acts on it.
			WorkerRestClient.logout(null, null, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// The body is decoded with the platform's default charset.
					LogUtil.i(TAG + " [onSuccess]", new String(responseBody));
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// the body is null when no response arrived at all
					if (responseBody != null) {
						LogUtil.i(TAG + " [onFailure]", new String(responseBody));
					}
				}
			});
			// Navigation happens right away, so the request callbacks may arrive after this
			// activity has finished.
			StartupActivity.actionStart(UserCenterActivity.this);
			finish();
			break;
		}
	}
}
