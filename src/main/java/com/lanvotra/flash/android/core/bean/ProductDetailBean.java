/*
 * Bundles the parts of a product detail response: a single key/value map for the main fields,
 * lists of string maps for coupons, images, item properties and description, PromoInfo promotions,
 * and PDProperty options. Every field is null until its setter runs, and the getters hand back the
 * stored references rather than copies, so changes made through a returned list or map affect this
 * bean.
 */
package com.lanvotra.flash.android.core.bean;

import java.util.HashMap;
import java.util.List;

public class ProductDetailBean
{

	private List<HashMap<String, String>> coupons;

	/**
	 * A single map of the product's own fields, unlike the other members, which hold one map per
	 * entry.
	 */
	private HashMap<String, String> data;

	private List<HashMap<String, String>> images;

	private List<HashMap<String, String>> itemProps;

	private List<HashMap<String, String>> itemDescription;

	private List<PromoInfo> promos;

	/**
	 * Each PDProperty keeps its own option list and chosen position, so the selection state for
	 * each property lives inside this list.
	 */
	private List<PDProperty> props;

	public List<HashMap<String, String>> getCoupons() {
		return coupons;
	}

	public HashMap<String, String> getData() {
		return data;
	}

	public List<HashMap<String, String>> getImages() {
		return images;
	}

	/**
	 * @return the itemDescription
	 */
	public List<HashMap<String, String>> getItemDescription() {
		return itemDescription;
	}

	public List<HashMap<String, String>> getItemProps() {
		return itemProps;
	}

	/**
	 * @return the promos
	 */
	public List<PromoInfo> getPromos() {
		return promos;
	}

	/**
	 * @return the props
	 */
	public List<PDProperty> getProps() {
		return props;
	}

	public void setCoupons(List<HashMap<String, String>> coupons) {
		this.coupons = coupons;
	}

	public void setData(HashMap<String, String> data) {
		this.data = data;
	}

	public void setImages(List<HashMap<String, String>> images) {
		this.images = images;
	}

	/**
	 * @param itemDescription
	 *            the itemDescription to set
	 */
	public void setItemDescription(List<HashMap<String, String>> itemDescription) {
		this.itemDescription = itemDescription;
	}

	public void setItemProps(List<HashMap<String, String>> itemProps) {
		this.itemProps = itemProps;
	}

	/**
	 * @param promos
	 *            the promos to set
	 */
	public void setPromos(List<PromoInfo> promos) {
		this.promos = promos;
	}

	/**
	 * @param props
	 *            the props to set
	 */
	public void setProps(List<PDProperty> props) {
		this.props = props;
	}
}
