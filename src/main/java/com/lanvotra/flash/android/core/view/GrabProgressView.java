/*
 * Draws a rounded progress pill: a border-colored outline, a lighter inner fill, a border-colored
 * bar whose length follows progress against max, and the progress value as centered percent text.
 * The starting progress and max come from the standard android progress and max XML attributes.
 * setProgress changes progress and redraws.
 */
package com.lanvotra.flash.android.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanvotra.library.android.utils.ResourceUtil;

/**
 * 商品秒杀活动中的抢购进度
 */
public class GrabProgressView extends View
{
	private Paint mPaint;
	private int mBorderColor;
	private int mFillColor;
	private int mTextColor;
	private int mBorderWidth;
	private final int MAX_PROGRESS = 100;
	private int progress;
	private int max;
	/**
	 * The array order fixes the indices read in the constructor: 0 is progress and 1 is max, which
	 * defaults to 100 when absent.
	 */
	private static final int[] ATTRS = new int[] { android.R.attr.progress,
			android.R.attr.max };

	public GrabProgressView(Context context)
	{
		this(context, null);
	}

	public GrabProgressView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public GrabProgressView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		progress = a.getInt(0, 0);
		max = a.getInt(1, MAX_PROGRESS);
		a.recycle();

		// 创建Paint并初始化
		mPaint = new Paint();
		mPaint.setTextSize(ResourceUtil.sp2px(context, 12));
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(mBorderWidth);
		mBorderColor = Color.parseColor("#F7857D");
		mFillColor = Color.parseColor("#FCD7D2");
		mTextColor = Color.parseColor("#AAFFFFFF");
		mBorderWidth = ResourceUtil.dip2px(context, 1);
	}

	private int getTextHeight(Paint paint)
	{
		FontMetrics fontMetrics = paint.getFontMetrics();
		float ascent = Math.abs(fontMetrics.ascent);
		float descent = Math.abs(fontMetrics.descent);
		return (int) (ascent + descent);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// 外面边框
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mBorderColor);
		RectF rectF = new RectF(0, 0, width, height);
		// Using the full height as the corner radius rounds both ends into semicircles.
		canvas.drawRoundRect(rectF, height, height, mPaint);
		// 内部填充色
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mFillColor);
		rectF = new RectF(mBorderWidth, mBorderWidth, width - mBorderWidth,
				height - mBorderWidth);
		canvas.drawRoundRect(rectF, height, height, mPaint);
		// 当前的进度
		float factor = (1.0f * progress / max);
		int tempWidth = (int) (factor * (width - height * 2));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mBorderColor);
		rectF = new RectF(0, 0, tempWidth + height, height);
		canvas.drawRoundRect(rectF, height, height, mPaint);
		// 文字
		mPaint.setColor(mTextColor);
		// Shows the raw progress value with a percent sign, not the progress-to-max ratio.
		String tempText = progress + "%";
		// Centered horizontally by measured text width; the baseline is (height + textHeight / 2)
		// / 2, e.g. 24 for height 40 and text height 16.
		canvas.drawText(tempText, (width - mPaint.measureText(tempText)) / 2,
				(height + getTextHeight(mPaint) / 2) / 2, mPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// resolveSize with 0 keeps an EXACTLY size but yields 0 under AT_MOST or UNSPECIFIED, so
		// the view needs fixed dimensions to show.
		setMeasuredDimension(resolveSize(0, widthMeasureSpec),
				resolveSize(0, heightMeasureSpec));
	}

	public void setProgress(int progress)
	{
		this.progress = progress;
		invalidate();
	}
}
