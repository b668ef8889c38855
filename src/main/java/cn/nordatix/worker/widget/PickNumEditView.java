/*
 * A numeric EditText with a minus icon on the left and a plus icon on the right. Tapping an icon
 * steps the value by one, keeping it within 0 to maxValue, and reports the new value to an
 * OnValueChangeListener. num is not kept in step with every edit; it is re-parsed from the text on
 * each touch and each focus change. Empty text is reset to "0" on touch, on focus change, and in
 * onTextChanged while focused. Typed values above maxValue are clamped only when focus changes.
 */
package cn.nordatix.worker.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.nordatix.worker.R;
import cn.nordatix.worker.utils.StringUtils;

public class PickNumEditView extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private OnValueChangeListener onValueChangeListener;
    /**
     * Text written into the field whenever it is found empty.
     */
    private String defaultText = "0";
    /**
     * Last focus state from onFocusChange, read by onTextChanged.
     */
    private boolean hasFoucs;
    /**
     * Upper bound for both the plus step and the focus-change clamp; the lower bound is fixed at 0
     * by the minus step.
     */
    private int maxValue = 99999;

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Does not touch the current text; a value above the new limit is clamped at the next focus
     * change.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    private Drawable mAddDrawable;

    private Drawable mDecDrawable;

    /**
     * Value parsed from the text at the last touch or focus change.
     */
    private int num = 0;

    public PickNumEditView(Context context) {
        this(context, null);
    }

    public PickNumEditView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Index 2 is the right drawable and index 0 the left one; a drawable set in XML is kept,
        // and the defaults are used only when none is set.
        mAddDrawable = getCompoundDrawables()[2];
        if (mAddDrawable == null) {
            mAddDrawable = getResources().getDrawable(
                    R.drawable.icon_addpic_unfocused);
        }
        mDecDrawable = getCompoundDrawables()[0];
        if (mDecDrawable == null) {
            mDecDrawable = getResources().getDrawable(
                    R.drawable.icon_minuspic_unfocused);
        }

        // Each icon is made a square as tall as the view; for example, a 48px-high field gets
        // 48×48 icons. This runs on every layout pass.
        mAddDrawable.setBounds(0, 0, getHeight(), getHeight());
        mDecDrawable.setBounds(0, 0, getHeight(), getHeight());
        // The top and bottom drawables are passed through unchanged.
        setCompoundDrawables(mDecDrawable, getCompoundDrawables()[1],
                mAddDrawable, getCompoundDrawables()[3]);
    }

    /**
     * 需要暴露出去的接口，告诉外部当前值
     *
     * @param onValueChangeListener
     */
    public void setOnValueChangeListener(
            OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    public PickNumEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The view registers itself as its own focus listener, which drives the clamp and
        // reporting in onFocusChange.
        setOnFocusChangeListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret;
        // Focus is requested before parsing, so a tap also triggers onFocusChange when the field
        // was not focused.
        requestFocus();
        if (getText().toString().trim().length() == 0) {
            setText(defaultText);// 如果最开始没输入是空的话，设置默认值
            num = 0;
        } else {
            // For example "12" gives num 12; digits past an int's range count as maxValue.
            try {
                num = Integer.parseInt(getText().toString().trim());
            } catch (NumberFormatException e) {
                num = maxValue;
            }
        }
        // Only ACTION_DOWN steps the value, so one tap gives one step; move and up events go
        // straight to super.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 点击右侧图标加一，左侧图标减一
                boolean value_add = event.getX() > (getWidth()
                        - getTotalPaddingRight())
                        && (event.getX() < (getWidth() - getPaddingRight()));
                boolean value_dec = (event.getX() > getPaddingLeft())
                        && (event.getX() < getTotalPaddingLeft());
                // Example: with width 300, paddingRight 10 and total right padding 58, a tap at x
                // between 242 and 290 adds one. The left zone runs in the same way from
                // paddingLeft to totalPaddingLeft.
                if (value_add) {
                    // At maxValue the plus tap changes nothing and the listener is not called.
                    if (num < maxValue) {
                        setText("" + (num + 1));
                        if (onValueChangeListener != null) {
                            onValueChangeListener.onValueChange(num + 1);
                        }
                    }
                    // super still handles the event, so cursor placement and the keyboard behave
                    // normally.
                    ret = super.onTouchEvent(event);
                } else if (value_dec) {
                    // The minus step never takes the value below 0.
                    if (num > 0) {
                        setText("" + (num - 1));
                        if (onValueChangeListener != null) {
                            onValueChangeListener.onValueChange(num - 1);
                        }
                    }
                    ret = super.onTouchEvent(event);
                } else {
                    ret = super.onTouchEvent(event);
                }
                break;
            default:
                ret = super.onTouchEvent(event);
                break;
        }
        return ret;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.i("isFocus", "isFocus:" + hasFocus);
        hasFoucs = hasFocus;
        if (getText().toString().trim().length() == 0) {
            setText(defaultText);// 如果最开始没输入是空的话，设置默认值
        }
        if (StringUtils.isEmpty(getText().toString())) {
            num = 0;
        } else {
            try {
                num = Integer.parseInt(getText().toString().trim());
            } catch (NumberFormatException e) {
                // Any unparsable text becomes Integer.MAX_VALUE, so the clamp below turns it into
                // maxValue.
                num = Integer.MAX_VALUE;
            }
        }

        // Typed values above the limit are corrected here, e.g. with maxValue 99999, typing 123456
        // (or digits past an int's range) becomes 99999.
        if (num > maxValue) {
            num = maxValue;
            setText("" + maxValue);
        }
        if (onValueChangeListener != null) {
            // Reports on both gaining and losing focus, even when the value did not change.
            onValueChangeListener.onValueChange(num);// 返回数据给控件
        }
    }

    /**
     * 供外部调用的接口
     */
    public interface OnValueChangeListener {
        /**
         * Receives the value after a step or after the focus-change clamp.
         */
        public void onValueChange(int i);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The signature matches TextView's own onTextChanged hook, so this runs on every text
        // change even though the view never registers itself as a watcher. While focused, deleting
        // the last digit puts "0" back, and the nested call sees length 1, so it does not loop.
        if (hasFoucs && s.length() <= 0) {
            setText("0");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
