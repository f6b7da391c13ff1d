/*
 * Adds an item id, a title, a price and a list price to the image url and link of MetaData;
 * LimitProductMeta extends it.
 */
package com.lanvotra.flash.android.core.datastruct;

/**
 * Product entry: item id, title and the prices.
 */
public class ProductMeta extends MetaData
{

	private String itemId;

	private String title;

	/**
	 * Both prices are doubles and stay 0.0 until set.
	 */
	private double price;

	private double listPrice;

	public String getItemId() {
		return itemId;
	}

	public double getListPrice() {
		return listPrice;
	}

	public double getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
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

	public void setTitle(String title) {
		this.title = title;
	}

}
