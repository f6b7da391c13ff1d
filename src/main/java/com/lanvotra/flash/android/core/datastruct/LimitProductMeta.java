package com.lanvotra.flash.android.core.datastruct;

/**
 * Limited-sale product entry: prices, discount, grab progress, sold count and tip.
 */
public class LimitProductMeta extends MetaData
{

	private String itemId;

	private String title;

	private double price;

	private double listPrice;

	private double discount;

	private int progress;

	private int soldNum;

	private String tip;

	public String getItemId() {
		return itemId;
	}

	public double getListPrice() {
		return listPrice;
	}

	public double getPrice() {
		return price;
	}

	public int getProgress() {
		return progress;
	}

	public int getSoldNum() {
		return soldNum;
	}

	public String getTip() {
		return tip;
	}

	public String getTitle() {
		return title;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setListPrice(double listPrice) {
		this.listPrice = listPrice;
	}

	public void setPrice(double price) {
		this.price = price;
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

	public void setTitle(String title) {
		this.title = title;
	}

}
