/*
 * An EditText that shows a clear icon in its right compound-drawable slot, and empties the text
 * when a touch ends over that icon. init picks the icon once. The text watcher and onFocusChanged
 * both call updateClearIcon, which rebuilds the compound drawables and keeps the other three
 * slots. onTouchEvent tests whether the right slot is filled, so the clearing tap works only while
 * the icon is shown.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框
 *
 * The clear icon sits at the right end while the field has focus and text; a tap on it empties
 * the field. The icon is the drawableRight of the layout, or the system's delete icon.
 */
public class ClearableEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable; it is read here before updateClearIcon can empty that
        // slot.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_input_delete);
        }
        // setCompoundDrawables draws with the bounds as given rather than the intrinsic size, so
        // the bounds must be set here.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Runs once now, so a field created without focus starts with the icon hidden.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    // 有焦点且有内容时显示清除按钮
    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean visible = isFocused() && getText().length() > 0;
        // The left, top and bottom drawables are passed back unchanged; only the right slot is
        // toggled.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finger lifted over the icon clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            // The x range runs from the start of the right drawable area to the inner edge of the
            // right padding, which covers the icon and its drawable padding. Emptying the text
            // fires afterTextChanged, and that hides the icon; returning true keeps super from
            // handling this release.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
