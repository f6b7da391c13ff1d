/*
 * Adds a name, a value, a browse id and a root browse id to the image url and link of MetaData,
 * each set separately and null until set.
 */
package com.lanvotra.flash.android.core.datastruct;

/**
 * Category entry: name shown on the tab, value, and the browse ids a list is filtered by.
 */
public class CategoryMeta extends MetaData
{

	private String name;

	private String value;

	private String browseId;

	/**
	 * Kept apart from browseId; both are plain strings set by their own setters.
	 */
	private String rootBrowseId;

	public String getBrowseId() {
		return browseId;
	}

	public String getName() {
		return name;
	}

	public String getRootBrowseId() {
		return rootBrowseId;
	}

	public void setBrowseId(String browseId) {
		this.browseId = browseId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRootBrowseId(String rootBrowseId) {
		this.rootBrowseId = rootBrowseId;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
