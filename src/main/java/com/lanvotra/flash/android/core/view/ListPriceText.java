/*
 * A TFTextView whose text is always drawn with a line through it; each constructor adds the
 * strike-through paint flag once after the superclass is set up.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.lanvotra.library.android.view.TFTextView;

public class ListPriceText extends TFTextView
{

	public ListPriceText(Context context)
	{
		super(context);
		init();
	}

	public ListPriceText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public ListPriceText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Adds strike-through to the paint flags set earlier, such as anti-alias.
	 */
	private void init(){
		getPaint().setFlags(getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}
}
