/*
 * Shows a drawable through a base matrix, which fits the whole image centred in the view, combined
 * with a user matrix holding pinch zoom and drag. Touch events feed a scale detector and a gesture
 * detector. Every change goes through applyMatrix, which re-centres the image or removes blank
 * margins before combining both matrices. A new drawable or a new view size resets the user matrix
 * and recomputes the base fit.
 */
package com.lanvotra.library.android.preview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片 (初始居中完整显示, 最大放大4倍)
 * <p>
 * 单击、长按交给setOnClickListener/setOnLongClickListener设置的监听; 拖到图片边缘时把滑动交还给父控件(如ViewPager)。
 */
public class PinchImageView extends ImageView {
    /**
     * Upper bound on the user matrix scale, relative to the base fit.
     */
    private static final float MAX_SCALE = 4.0f;

    /** 居中完整显示图片的矩阵 */
    private Matrix mBaseMatrix;
    /** 用户缩放、拖动的矩阵 */
    private Matrix mSuppMatrix;
    private Matrix mDrawMatrix;
    private final float[] mValues = new float[9];

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBaseMatrix = new Matrix();
        mSuppMatrix = new Matrix();
        mDrawMatrix = new Matrix();
        // The image matrix only takes effect with the MATRIX scale type; super is called directly
        // here.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Example: at scale 3.5 a factor of 1.2 would give 4.2, so the factor becomes 4 /
                // 3.5, about 1.143, landing exactly on 4; at scale 1 a factor of 0.8 becomes 1.
                float factor = detector.getScaleFactor();
                // 限制在1倍到MAX_SCALE之间
                if (scale * factor < 1.0f) {
                    factor = 1.0f / scale;
                } else if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                }
                // Scaling about the focus point keeps the spot between the fingers in place.
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                RectF rect = getDisplayRect();
                // 已到左右边缘时交给父控件翻页
                if (rect != null && ((distanceX > 0 && rect.right <= getWidth() + 1)
                        || (distanceX < 0 && rect.left >= -1))) {
                    // A distanceX above 0 means the finger moves left. Once the right edge is
                    // within a pixel of the view's right side, or the left edge likewise for the
                    // other direction, the parent may take over this gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Scroll distances are the previous position minus the current one, hence the
                // negation.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时也会调用, 此时矩阵还未创建
        if (mSuppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The base fit depends on the view size, which is 0 before the first layout.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Claims the whole touch stream from the parent at the first finger down; onScroll may
            // hand it back.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // here.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * 当前放大倍数
     */
    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Only scale and translation are ever applied, so MSCALE_X equals the zoom over the base
        // fit.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * 回到居中完整显示
     */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        mSuppMatrix.reset();
        if (drawable == null || width == 0 || height == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            mBaseMatrix.reset();
        } else {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, width, height);
            // Example: a 1000×500 image in a 500×800 view scales by 0.5 to 500×250 and sits 275 px
            // from the top.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * 图片当前的显示区域
     */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 修正位置(比控件小时居中, 否则不留空白)后显示
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            int width = getWidth();
            int height = getHeight();
            // Example: content 300 wide in a 500 view with left 40 gets dx = 100 − 40 = 60, which
            // centres it; content 800 wide with left 50 gets dx −50, which closes the gap.
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            // The correction is folded into the user matrix, so later gestures start from the
            // corrected position.
            mSuppMatrix.postTranslate(dx, dy);
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }
}
