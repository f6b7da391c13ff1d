/*
 * Base entry with an image url and a link, both null until set; ProductMeta, AdMeta and the other
 * entry types extend it.
 */
package com.lanvotra.flash.android.core.datastruct;

/**
 * Base of the entries of a module: every entry has an image, most have a link.
 */
public class MetaData
{

	private String appUrl;

	private String imageUrl;

	public String getAppUrl() {
		return appUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
