/*
 * Plain holder whose fields are filled through its setters, as the detail page does for each promo
 * it parses.
 */
package com.lanvotra.flash.android.core.bean;

/**
 * One promotion of an event or an item: its id and the name shown.
 */
public class Promos
{

	private String promoId;

	private String promoName;

	public String getPromoName() {
		return promoName;
	}

	public void setPromoId(String promoId) {
		this.promoId = promoId;
	}

	public void setPromoName(String promoName) {
		this.promoName = promoName;
	}

}
