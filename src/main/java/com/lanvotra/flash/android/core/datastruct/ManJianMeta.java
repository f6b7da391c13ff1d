/*
 * Adds an event name, an image size, a promo, a promo tip and an expire text to the image url and
 * link of MetaData; all are set one by one and start as null or 0.
 */
package com.lanvotra.flash.android.core.datastruct;

/**
 * Event entry with a "man jian" promo: event name, image of a given size, promo, promo tip and
 * the expire text.
 */
public class ManJianMeta extends MetaData
{

	private String name;

	private int width;

	private int height;

	/**
	 * The promo and its tip are two separate strings, set independently.
	 */
	private String eventPromo;

	private String eventPromoTip;

	/**
	 * Read through getText; it is separate from eventPromoTip and from name.
	 */
	private String text;

	public String getEventPromo() {
		return eventPromo;
	}

	public String getEventPromoTip() {
		return eventPromoTip;
	}

	public int getHeight() {
		return height;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public int getWidth() {
		return width;
	}

	public void setEventPromo(String eventPromo) {
		this.eventPromo = eventPromo;
	}

	public void setEventPromoTip(String eventPromoTip) {
		this.eventPromoTip = eventPromoTip;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
