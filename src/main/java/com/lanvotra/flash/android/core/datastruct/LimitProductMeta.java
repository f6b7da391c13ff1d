/*
 * Adds sale figures to a ProductMeta, so an entry also carries an item id, a title and prices;
 * each field is 0 or null until set.
 */
package com.lanvotra.flash.android.core.datastruct;

/**
 * Limited-sale product entry: a product with discount, grab progress, sold count and tip.
 */
public class LimitProductMeta extends ProductMeta
{
	private double discount;

	/**
	 * Stored as given; nothing here limits it to a range.
	 */
	private int progress;

	private int soldNum;

	private String tip;

	public int getProgress() {
		return progress;
	}

	public int getSoldNum() {
		return soldNum;
	}

	public String getTip() {
		return tip;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setSoldNum(int soldNum) {
		this.soldNum = soldNum;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
