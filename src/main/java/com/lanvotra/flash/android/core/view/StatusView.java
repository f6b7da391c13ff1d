/*
 * A FrameLayout that implements PageStatus by swapping its own content. The empty and error states
 * show it with no children, loading inflates a layout with an animated icon, and hidden takes it
 * out of layout.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvotra.flash.android.core.R;

/**
 * 状态显示view
 */
public class StatusView extends FrameLayout implements PageStatus {

    private View.OnClickListener mClickListener;

    public StatusView(Context context) {
        super(context);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onEmpty() {
        setVisibility(VISIBLE);
        // Clearing children also removes any loading layout and its running animation.
        removeAllViews();
    }

    @Override
    public void onError() {
        setVisibility(VISIBLE);
        removeAllViews();
    }

    @Override
    public void onHidden() {
        // GONE, unlike INVISIBLE, also frees the space the view took in its parent.
        setVisibility(GONE);
    }

    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
        // Clearing first leaves a single loading layout, so findViewById returns the icon just
        // inflated.
        removeAllViews();

        LayoutInflater.from(getContext()).inflate(R.layout.layout_loading, StatusView.this);

        ImageView loadingIcon = (ImageView) findViewById(R.id.loading_icon);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
        // A linear interpolator makes the animation run at constant speed instead of easing.
        animation.setInterpolator(new LinearInterpolator());
        if (animation != null) {
            loadingIcon.startAnimation(animation);
        }
    }

    @Override
    public void setOnRetryClickListener(OnClickListener listener) {
        this.mClickListener = listener;
    }
}
