package cn.nordatix.worker.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

import cn.nordatix.worker.R;
import cn.nordatix.worker.activity.PhotoDetailActivity;
import cn.nordatix.worker.activity.UserInfoActivity;
import cn.nordatix.worker.api.Constants;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanWorkerList;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.widget.ClearEditText;

/**
 * The app's small dialogs. One dialog at a time is held for {@link #dismiss()} (showing another
 * closes the one before); the "too frequent" notice is held apart for {@link #dismiss2()}, so it
 * can sit over the others. Buttons given a listener do only what the listener does: callers close
 * the dialog themselves.
 */
public class DialogUtil {

    /** Picture check: GET answers the picture and sets the cookie that ties the typed code to it. */
    private static final String VALIDATE_IMAGE_PATH = "/api/user/captcha";

    private static Dialog dialog;
    private static Dialog dialog2;
    private static ClearEditText validateEdit;
    private static CookieStore validateCookie;

    /**
     * A message with one button. The title is hidden when null; the button runs {@code listener}.
     */
    public static void showOnlyBtnDialog(Context ctx, String title, String message, String btnText,
                                         View.OnClickListener listener) {
        dismiss();
        dialog = onlyBtnDialog(ctx, title, message, btnText, listener);
        dialog.show();
        fitWidth(ctx, dialog);
    }

    /**
     * The "too many attempts" notice after a refused code; closed by {@link #dismiss2()}.
     */
    public static void showLoginFrequently(Context ctx, String title, String message, String btnText,
                                           View.OnClickListener listener) {
        dismiss2();
        dialog2 = onlyBtnDialog(ctx, title, message, btnText, listener);
        dialog2.show();
        fitWidth(ctx, dialog2);
    }

    /**
     * The picture check asked for before a code is sent: it loads the check picture from the
     * server into a fresh cookie store (tap the picture for a new one) and offers a field for the
     * code shown. The caller reads the code with {@link #getValidateEdit()} and sends it with the
     * cookies of {@link #getValidateCookie()}.
     */
    public static void showImgValidationDialog(Context ctx, String title, String negText, String posText,
                                               View.OnClickListener onPositive, View.OnClickListener onNegative) {
        dismiss();
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_img_validation, null, false);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
        validateEdit = (ClearEditText) view.findViewById(R.id.et_validate_code);
        final ImageView ivValidate = (ImageView) view.findViewById(R.id.iv_validate_img);
        ivValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadValidateImage(ivValidate);
            }
        });
        Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        btnCancel.setText(negText);
        btnCancel.setOnClickListener(onNegative);
        Button btnOk = (Button) view.findViewById(R.id.btn_dialog_ok);
        btnOk.setText(posText);
        btnOk.setOnClickListener(onPositive);
        dialog = newDialog(ctx, view);
        dialog.show();
        fitWidth(ctx, dialog);
        loadValidateImage(ivValidate);
    }

    /** The code field of the last picture check, or null if none was shown. */
    public static ClearEditText getValidateEdit() {
        return validateEdit;
    }

    /** The cookies that came with the last check picture, or null if none was loaded. */
    public static CookieStore getValidateCookie() {
        return validateCookie;
    }

    /** Closes the dialog shown last (not the "too frequent" notice); does nothing if none is open. */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** Closes the "too frequent" notice; does nothing if it is not open. */
    public static void dismiss2() {
        if (dialog2 != null && dialog2.isShowing()) {
            dialog2.dismiss();
        }
        dialog2 = null;
    }

    /**
     * Tells a user who has not passed verification to complete it first; "去认证" opens the profile
     * screen, where the identity details are filled in.
     */
    public static void plsGoToAuth(final Context ctx) {
        dismiss();
        dialog = confirmDialog(ctx, ctx.getString(R.string.util_dialog_auth_title),
                ctx.getString(R.string.util_dialog_auth_message), ctx.getString(R.string.util_dialog_to_auth),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        UserInfoActivity.actionStart(ctx);
                    }
                });
        dialog.show();
        fitWidth(ctx, dialog);
    }

    /** A worker's card: avatar, name, trade and stars, with a close button. */
    public static void showWOrkerDetailDialog(Context ctx, BeanWorkerList worker) {
        dismiss();
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_worker_detail, null, false);
        ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_worker_avatar);
        if (worker.getAvatar() != null) {
            ImageLoaderMgr.getInstance().displayAvatar(worker.getAvatar().getUrl(), ivAvatar);
        }
        ((TextView) view.findViewById(R.id.tv_worker_name)).setText(worker.getRealname());
        ((TextView) view.findViewById(R.id.tv_worker_type)).setText(worker.getType());
        new SetScoreUtil().setScore(worker.getStar(),
                (ImageView) view.findViewById(R.id.star1), (ImageView) view.findViewById(R.id.star2),
                (ImageView) view.findViewById(R.id.star3), (ImageView) view.findViewById(R.id.star4),
                (ImageView) view.findViewById(R.id.star5));
        view.findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog = newDialog(ctx, view);
        dialog.show();
        fitWidth(ctx, dialog);
    }

    /**
     * Asks before deleting a site photo on the photo detail screen; on yes it deletes the photo on
     * the server, then closes the screen when it was the last of {@code count} photos, or reloads
     * the photos.
     */
    public static void confirmDialog(final Activity activity, final int count, final String photoId) {
        dismiss();
        dialog = confirmDialog(activity, null, activity.getString(R.string.util_dialog_delete_photo),
                activity.getString(R.string.util_dialog_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        deleteScenePhoto(activity, count, photoId);
                    }
                });
        dialog.show();
        fitWidth(activity, dialog);
    }

    private static void deleteScenePhoto(final Activity activity, final int count, String photoId) {
        WorkerRestClient.deleteScenePhoto(photoId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject json = JSON.parseObject(new String(responseBody));
                if (json.getIntValue("status") == 200) {
                    ToastUtil.shortShow(activity, R.string.util_dialog_delete_success);
                    if (count <= 1) {
                        activity.finish();
                    } else if (activity instanceof PhotoDetailActivity) {
                        ((PhotoDetailActivity) activity).initView();
                    }
                } else {
                    ToastUtil.shortShow(activity, json.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.shortShow(activity, R.string.util_dialog_delete_failure);
            }
        });
    }

    private static void loadValidateImage(final ImageView ivValidate) {
        validateCookie = new BasicCookieStore();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(validateCookie);
        client.get(Constants.SERVER_BASE_URL + VALIDATE_IMAGE_PATH, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                ivValidate.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ivValidate.setImageDrawable(null);
                ToastUtil.shortShow(ivValidate.getContext(), R.string.util_dialog_validate_img_failure);
            }
        });
    }

    private static Dialog onlyBtnDialog(Context ctx, String title, String message, String btnText,
                                        View.OnClickListener listener) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_only_btn, null, false);
        setTitle(view, title);
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText(message);
        Button btnOk = (Button) view.findViewById(R.id.btn_dialog_ok);
        btnOk.setText(btnText);
        btnOk.setOnClickListener(listener);
        return newDialog(ctx, view);
    }

    /** Message with "取消" (closes) and an OK button running {@code onOk}. */
    private static Dialog confirmDialog(Context ctx, String title, String message, String okText,
                                        View.OnClickListener onOk) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_confirm, null, false);
        setTitle(view, title);
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText(message);
        view.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button btnOk = (Button) view.findViewById(R.id.btn_dialog_ok);
        btnOk.setText(okText);
        btnOk.setOnClickListener(onOk);
        return newDialog(ctx, view);
    }

    private static void setTitle(View view, String title) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
    }

    private static Dialog newDialog(Context ctx, View view) {
        Dialog d = new Dialog(ctx, R.style.UtilDialog);
        d.setContentView(view);
        d.setCancelable(true);
        return d;
    }

    private static void fitWidth(Context ctx, Dialog d) {
        d.getWindow().setLayout(ScreenUtil.dip2px(ctx, 280), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
