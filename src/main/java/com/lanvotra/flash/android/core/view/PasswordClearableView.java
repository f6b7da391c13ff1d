/*
 * Wraps an inflated input field and an eye icon so that tapping the icon flips between masked and
 * plain password text. initView loads both icon drawables, inflates the layout into this view and
 * applies the starting masked state. After that, the click listener toggles the isShow flag and
 * calls updatePasswordVisible, which keeps the icon, the transformation method and the cursor in
 * step with that flag.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvotra.flash.android.core.R;

/**
 * 带删除功能的密码输入框
 */
public class PasswordClearableView extends RelativeLayout {

    /**
     * Holds the visibility state: true shows plain text with the selected icon, false masks the
     * text and shows the normal icon.
     */
    private boolean isShow = false;
    private Drawable mHiddenDrawable;
    private Drawable mViewDrawable;

    private EditText cEditText;
    private ImageView eyeImageView;

    public PasswordClearableView(Context context) {
        super(context);
        initView();
    }

    public PasswordClearableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Drawables are loaded before inflating, and updatePasswordVisible runs only after both views
     * are found, because it uses eyeImageView and cEditText. The field starts masked.
     */
    private void initView(){
        isShow = false;
        mHiddenDrawable = getResources().getDrawable(R.drawable.view_normal);
        mViewDrawable = getResources().getDrawable(R.drawable.view_selected);
        LayoutInflater.from(getContext()).inflate(R.layout.password_clearable_view, this);
        cEditText = (ClearableEditText)findViewById(R.id.password_edittext);
        eyeImageView = (ImageView)findViewById(R.id.img_view);
        updatePasswordVisible();
        eyeImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow = !isShow;
                updatePasswordVisible();
            }
        });
    }

    // 显示或隐藏密码的状态
    private void updatePasswordVisible() {
        // Both branches end by placing the cursor after the last character, for example at index 8
        // for an eight-character password, so typing continues at the end after each toggle.
        if (isShow) {
            eyeImageView.setImageDrawable(mViewDrawable);
            cEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            cEditText.setSelection(cEditText.getText().length());
        } else {
            eyeImageView.setImageDrawable(mHiddenDrawable);
            cEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            cEditText.setSelection(cEditText.getText().length());
        }
    }

    /**
     * Gives direct access to the inflated field; changing its transformation method through this
     * reference bypasses isShow, so the icon can disagree with the text until the next tap.
     */
    public EditText getEditText(){
        return cEditText;
    }

    public ImageView getEyeImageView(){
        return eyeImageView;
    }

}
