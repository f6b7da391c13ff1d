/*
 * Serializable pair of a browse id and a display value, both starting as empty strings so the
 * getters return "" until a setter stores something else.
 */
package com.lanvotra.flash.android.core.bean;

import java.io.Serializable;

public class Browse implements Serializable
{

	private String browseId = "";

	private String browseValue = "";

	public String getBrowseId() {
		return browseId;
	}

	public String getBrowseValue() {
		return browseValue;
	}

	public void setBrowseId(String browseId) {
		this.browseId = browseId;
	}

	public void setBrowseValue(String browseValue) {
		this.browseValue = browseValue;
	}

}
