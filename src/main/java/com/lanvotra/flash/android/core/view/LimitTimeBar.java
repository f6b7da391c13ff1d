/*
 * Shows a horizontal bar of equal-width cells, one per GrabEventMeta, each with its start time as
 * HH:mm and its status text, and keeps one cell selected. setLimitBar rebuilds the cells and picks
 * the current one. A tap on another cell moves the selection and notifies
 * OnLimitBarChangedListener with the view and index. Selection shows through each cell's selected
 * state and its selector background.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.datastruct.GrabEventMeta;
import com.lanvotra.library.android.utils.Formater;

import java.util.List;

public class LimitTimeBar extends LinearLayout
{

	/**
	 * Index of the selected child; it survives setLimitBar calls and is what getCurrentItem
	 * returns.
	 */
	private int mCurrentIndex = 0;

	private OnLimitBarChangedListener mBarChangedListener;

	public LimitTimeBar(Context context)
	{
		super(context);
		init();
	}

	public LimitTimeBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public LimitTimeBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private View createItem(GrabEventMeta item)
	{
		LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(VERTICAL);
		container.setGravity(Gravity.CENTER);
		// MATCH_PARENT with weight 1 on every cell makes them share the bar width equally.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		container.setLayoutParams(lp);
		container.setBackgroundResource(R.drawable.limit_bar_selector);

		TextView time = new TextView(getContext());
		time.setText(Formater.date(item.getStartDate(), "HH:mm"));
		time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		time.setTextColor(getResources().getColor(R.color.white));
		container.addView(time, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		TextView status = new TextView(getContext());
		status.setText(item.getTimeStatusText());
		status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		status.setTextColor(getResources().getColor(R.color.white));
		container.addView(status, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		return container;
	}

	private void init()
	{
		setOrientation(HORIZONTAL);
	}

	private boolean isGrabing(int status)
	{
		// Status value 1 marks the event whose cell is chosen as current.
		return status == 1;
	}

	public int getCurrentItem()
	{
		return mCurrentIndex;
	}

	/**
	 * Both the old and the new index must name existing children, since getChildAt gives null past
	 * the end; the old cell is deselected before the new one is selected.
	 */
	public void setCurrentItem(int index)
	{
		if (mCurrentIndex != index)
		{
			getChildAt(mCurrentIndex).setSelected(false);
		}
		mCurrentIndex = index;
		getChildAt(mCurrentIndex).setSelected(true);
	}

	public void setLimitBar(List<GrabEventMeta> datas)
	{
		// Children are cleared before the empty check, so null or empty input leaves the bar
		// empty. mCurrentIndex is kept while it is within the new list.
		removeAllViews();
		if (datas == null || datas.isEmpty())
		{
			return;
		}

		for (int i = 0; i < datas.size(); i++)
		{
			GrabEventMeta item = datas.get(i);
			View cell = createItem(item);
			// The last item with id 1 becomes current. If none match, the previous index is kept,
			// or the first item when that index is past the new list.
			if (isGrabing(item.getDefaultEventId()))
			{
				mCurrentIndex = i;
			}
			addView(cell);
			cell.setTag(i);
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// The tag set at creation gives the position. Taps on the current cell do
					// nothing, and the selection changes before the listener runs, so the listener
					// sees the new index.
					int index = (Integer) v.getTag();
					if (mCurrentIndex != index)
					{
						setCurrentItem(index);
						if (mBarChangedListener != null)
						{
							mBarChangedListener.onLimitBarChanged(v, index);
						}
					}
				}
			});
		}
		// For example, a previous index of 4 with a new list of 3 items and no status-1 event
		// resets to 0.
		if (mCurrentIndex >= datas.size())
		{
			mCurrentIndex = 0;
		}
		setCurrentItem(mCurrentIndex);
	}

	public void setOnLimitBarChangedListener(OnLimitBarChangedListener listener)
	{
		mBarChangedListener = listener;
	}

	public interface OnLimitBarChangedListener
	{
		public void onLimitBarChanged(View view, int index);
	}
}
