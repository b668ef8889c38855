/*
 * A title bar inflated from layout_custom_title_bar, holding a back button, a title text, a search
 * button and an OK text view, with methods to show, hide and restyle each of them. Clicks reach
 * one CustomTitleBarClickListener as integer codes: 1 for back, 2 for search, 3 for OK.
 * setOnclickListener chooses which buttons get click handlers, and
 * setCustomTitleBarOnclickListener supplies the receiver. The handlers read the listener field at
 * click time, so the two calls can happen in either order. Child views are looked up only in the
 * two-argument constructor, which is the one used when the bar is inflated from XML.
 */
package cn.nordatix.worker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordatix.worker.R;

/**
 * 自定义顶部TitleBar
 */
public class CustomTitleBar extends RelativeLayout {

    private TextView tvTitleText;

    private ImageButton imBtnBack;

    private ImageButton imBtnSearch;

    private TextView btnOK;

    /**
     * Receiver of click codes; while it is null, clicks on wired buttons are ignored.
     */
    private CustomTitleBarClickListener titleBarClickListener;

    /**
     * 左按钮点击事件
     */
    public static final int CODE_CLICK_BACK = 1;

    /**
     * 右按钮点击事件
     */
    public static final int CODE_CLICK_SEARCH = 2;

    /**
     * 中间按钮点击事件
     */
    public static final int CODE_CLICK_OK = 3;

    public interface CustomTitleBarClickListener {
        /**
         * CustomTitleBar点击回调事件
         *
         * @param code
         *            返回点击事件码
         */
        void onCustomTitleBarClick(int code);
    }

    /**
     * Inflates nothing and leaves every child view field null, and every other method dereferences
     * one of those fields.
     */
    public CustomTitleBar(Context context) {
        super(context);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot true places the inflated children directly under this RelativeLayout, so
        // the findViewById calls in initView can reach them.
        LayoutInflater.from(context).inflate(
                R.layout.layout_custom_title_bar, this, true);

        // Must follow the inflation above, or every lookup would find nothing.
        initView();
    }

    private void initView() {
        imBtnBack = (ImageButton) findViewById(R.id.ivBtn_back);

        tvTitleText = (TextView) findViewById(R.id.tv_titlebar_text);

        imBtnSearch = (ImageButton) findViewById(R.id.ivBtn_search);

        // ib_ok is cast to TextView, so setBtnOKBg changes its background instead of setting an
        // image resource.
        btnOK = (TextView) findViewById(R.id.ib_ok);
    }

    /**
     * 隐藏左按钮
     */
    public void hideBtnBack() {
        imBtnBack.setVisibility(View.GONE);
    }

    /**
     * 显示左按钮
     */
    public void showBtnBack() {
        imBtnBack.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏右按钮
     */
    public void hideBtnSearch() {
        imBtnSearch.setVisibility(View.GONE);
    }

    /**
     * 显示右按钮
     */
    public void showBtnSearch() {
        imBtnSearch.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏中间按钮
     */
    public void hideBtnOK() {
        btnOK.setVisibility(View.GONE);
    }

    /**
     * 显示中间按钮
     */
    public void showBtnOK() {
        btnOK.setVisibility(View.VISIBLE);
    }

    /**
     * 修改标题文本内容
     *
     * @param titleText
     *            标题内容
     */
    public void setTitleText(String titleText) {
        tvTitleText.setText(titleText);
    }

    /**
     * 修改标题文本内容
     *
     * @param strResId
     *            标题内容的资源ID
     */
    public void setTitleText(int strResId) {
        tvTitleText.setText(strResId);
    }

    /**
     * 设置左按钮背景
     *
     * @param resId
     *            按钮背景资源ID
     */
    public void setBtnBackBg(int resId) {
        // Replaces the button's image content, not its background, unlike setBtnOKBg.
        imBtnBack.setImageResource(resId);
    }

    /**
     * 设置中间按钮背景
     *
     * @param resId
     *            按钮背景的资源ID
     */
    public void setBtnOKBg(int resId) {
        btnOK.setBackgroundResource(resId);
    }

    /**
     * 设置按钮点击事件，将真或ture传入为监听
     *
     * @param clickBtnBack
     *            左按钮点击事件
     * @param clickBtnSearch
     *            右按钮点击事件
     * @param clickBtnOK
     *            中间按钮点击事件
     */
    public void setOnclickListener(boolean clickBtnBack,
                                   boolean clickBtnSearch, boolean clickBtnOK) {
        // Passing false leaves any handler set earlier on that button untouched, and calling again
        // with true replaces the earlier handler.
        if (clickBtnBack) {
            imBtnBack.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This null check lets buttons be wired before a listener exists.
                    if (titleBarClickListener != null) {

                        titleBarClickListener.onCustomTitleBarClick(CODE_CLICK_BACK);
                    }
                }
            });
        }

        if (clickBtnSearch) {
            imBtnSearch.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (titleBarClickListener != null) {
                        titleBarClickListener.onCustomTitleBarClick(CODE_CLICK_SEARCH);
                    }
                }
            });
        }

        if (clickBtnOK) {
            btnOK.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (titleBarClickListener != null) {
                        titleBarClickListener.onCustomTitleBarClick(CODE_CLICK_OK);
                    }
                }
            });
        }
    }

    /**
     * 设置监听事件
     *
     * @param listener
     */
    public void setCustomTitleBarOnclickListener(
            CustomTitleBarClickListener listener) {
        // Replaces any previous listener; passing null stops forwarding clicks.
        titleBarClickListener = listener;
    }

}
