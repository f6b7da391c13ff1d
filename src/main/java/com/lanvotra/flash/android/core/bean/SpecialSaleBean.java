/*
 * Builds the query fragment for a special-sale listing from an optional browse id and sort key;
 * toString returns that fragment so the bean can be appended straight onto a URL.
 */
package com.lanvotra.flash.android.core.bean;

import com.lanvotra.library.android.utils.Formater;

public class SpecialSaleBean
{

	private String browseId;

	private String sort;

	/**
	 * Each value that passes Formater.isNotEmpty adds a "&name=value" pair, browse id first. For
	 * example browseId "12" and sort "price" give "&browse_id=12&sort=price".
	 */
	private String buildParams() {
		StringBuffer sb = new StringBuffer();

		if (Formater.isNotEmpty(browseId)) {
			sb.append("&browse_id=" + browseId);
		}
		if (Formater.isNotEmpty(sort)) {
			sb.append("&sort=" + sort);
		}
		return sb.toString();
	}

	public String getBrowseId() {
		return browseId;
	}

	public String getSort() {
		return sort;
	}

	/**
	 * Sets both filters back to empty strings before a new query is built.
	 */
	public void reset() {
		browseId = "";
		sort = "";
	}

	public void setBrowseId(String browseId) {
		this.browseId = browseId;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	@Override
	public String toString() {
		return buildParams();
	}

}
