/*
 * Holds one event of the limit time bar as its setters fill it; it does not extend MetaData, so it
 * carries no image or link.
 */
package com.lanvotra.flash.android.core.datastruct;

/**
 * One event of the limit time bar: start date, status and its text, seconds left until the end,
 * and the "default" flag (1 marks the event being grabbed now).
 */
public class GrabEventMeta
{

	private String eventId;

	private String timeStatus;

	private String timeStatusText;

	/**
	 * A count of seconds stored as a long; this class does not count it down.
	 */
	private long endDiffNowSecond;

	private String startDate;

	/**
	 * Holds the default flag as an int, not an event id; compare it with 1.
	 */
	private int defaultEventId;

	public int getDefaultEventId() {
		return defaultEventId;
	}

	public long getEndDiffNowSecond() {
		return endDiffNowSecond;
	}

	public String getEventId() {
		return eventId;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getTimeStatusText() {
		return timeStatusText;
	}

	public void setDefaultEventId(int defaultEventId) {
		this.defaultEventId = defaultEventId;
	}

	public void setEndDiffNowSecond(long endDiffNowSecond) {
		this.endDiffNowSecond = endDiffNowSecond;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setTimeStatus(String timeStatus) {
		this.timeStatus = timeStatus;
	}

	public void setTimeStatusText(String timeStatusText) {
		this.timeStatusText = timeStatusText;
	}

}
