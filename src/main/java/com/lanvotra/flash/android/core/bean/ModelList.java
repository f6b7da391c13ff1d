/*
 * Describes one block of a list screen: its ModelType, a list of string maps as the rows, size,
 * title and URLs, and whether tapping a row should open a detail view. Only the type is passed to
 * the constructor; everything else is filled in afterwards through setters.
 */
package com.lanvotra.flash.android.core.bean;

import java.util.HashMap;
import java.util.List;

public class ModelList
{

	private ModelType type;

	private List<HashMap<String, String>> mList;

	private int height;

	private int width;

	private String title;

	private String url;

	private String apiUrl;

	private boolean itemJump2Detail;

	private String searchType;

	/**
	 * Sets defaults for most fields: the list is null, size 0x0, title and url "", and no jump to
	 * a detail view. apiUrl and searchType are not set here, so they stay null until their setters
	 * run.
	 */
	public ModelList(ModelType type) {
		this.type = type;
		this.mList = null;
		this.height = 0;
		this.width = 0;
		this.title = "";
		this.url = "";
		this.itemJump2Detail = false;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Returns the stored list itself, so changes made through it affect this object.
	 */
	public List<HashMap<String, String>> getList() {
		return mList;
	}

	public String getSearchType() {
		return searchType;
	}

	public String getTitle() {
		return title;
	}

	public ModelType getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Reads the itemJump2Detail field; the accessor pair drops the "2" from the name.
	 */
	public boolean isItemJumpDetail() {
		return itemJump2Detail;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setItemJumpDetail(boolean itemJumpDetail) {
		this.itemJump2Detail = itemJumpDetail;
	}

	public void setList(List<HashMap<String, String>> list) {
		this.mList = list;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
