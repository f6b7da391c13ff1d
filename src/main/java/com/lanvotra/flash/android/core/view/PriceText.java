/*
 * A TFTextView that prefixes every text it is given with the yuan sign and draws that sign smaller
 * than the digits.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanvotra.library.android.view.TFTextView;

public class PriceText extends TFTextView {

    public PriceText(Context context) {
        super(context);
    }

    public PriceText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        Spannable sp = new SpannableString("￥" + text);
        // For empty text, only the bare sign is shown, at full size. Otherwise the one-character
        // sign gets 70% of the current text size in pixels, so 40 becomes 28.
        if(text.length() > 0) {
            int size = (int)( getTextSize() * 0.7);
            sp.setSpan(new AbsoluteSizeSpan(size), 0, "￥".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(sp, type);
    }
}
