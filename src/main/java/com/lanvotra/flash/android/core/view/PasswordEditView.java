/*
 * An EditText that draws an eye icon as its right compound drawable and swaps between masked and
 * plain text when a finger lifts over that icon. The view's tag holds the state as a string, "1"
 * for masked and "0" for shown. init sets the masked icon and the "1" tag together so the two
 * start in agreement.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lanvotra.flash.android.core.R;

public class PasswordEditView extends EditText {

    private Drawable mHiddenDrawable;
    private Drawable mViewDrawable;

    public PasswordEditView(Context context) {
        super(context);
        init();
    }

    public PasswordEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PasswordEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHiddenDrawable = getResources().getDrawable(R.drawable.view_normal);
        mViewDrawable = getResources().getDrawable(R.drawable.view_selected);
        setCompoundDrawablesWithIntrinsicBounds(null, null, mHiddenDrawable, null);
        setTag("1");
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 此处为得到设置的“显示密码”图片,即右侧图片
        final Drawable eyeDrawable = getCompoundDrawables()[2];
        // Without a right drawable there is no hit area, so the touch goes straight to normal
        // EditText handling.
        if(eyeDrawable==null)
            return super.onTouchEvent(event);
        // Only the finger lift toggles, so one tap flips the state once rather than on both down
        // and up.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //此处为判断用户点击范围(图片的面积)
            if (event.getX() >= (getWidth() - getPaddingRight()
                    - eyeDrawable.getBounds().width())) {
                if (getTag().equals("1")) {
                    setTag("0");
                    setCompoundDrawablesWithIntrinsicBounds(null, null, mViewDrawable, null);
                    setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    setTag("1");
                    setCompoundDrawablesWithIntrinsicBounds(null, null, mHiddenDrawable, null);
                    setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        }
        // The event is passed on in every case, so taps on the icon also reach the field's own
        // handling, such as focus and cursor placement.
        return super.onTouchEvent(event);
    }
}
