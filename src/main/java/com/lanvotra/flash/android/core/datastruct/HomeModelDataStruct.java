/*
 * Carries one module as parsed: a ModelType, the title and link strings, and its entries as
 * MetaData or its subclasses. DataStructFilter builds its duplicate key from all of these except
 * pageApiUrl.
 */
package com.lanvotra.flash.android.core.datastruct;

import com.lanvotra.flash.android.core.model.ModelType;

import java.util.List;

/**
 * One module of a list page: its type, title (list name and value), links (app url, data url,
 * next page api url) and entries.
 */
public class HomeModelDataStruct
{

	private String appUrl;

	private String dataUrl;

	private String listName;

	private String listValue;

	private String pageApiUrl;

	private ModelType modelType;

	/**
	 * Kept by reference as set and may be null; DataStructFilter checks for that.
	 */
	private List<MetaData> data;

	public String getAppUrl() {
		return appUrl;
	}

	public List<MetaData> getData() {
		return data;
	}

	public String getDataUrl() {
		return dataUrl;
	}

	public String getListName() {
		return listName;
	}

	public String getListValue() {
		return listValue;
	}

	public ModelType getModelType() {
		return modelType;
	}

	public String getPageApiUrl() {
		return pageApiUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setData(List<MetaData> data) {
		this.data = data;
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public void setListValue(String listValue) {
		this.listValue = listValue;
	}

	public void setModelType(ModelType modelType) {
		this.modelType = modelType;
	}

	public void setPageApiUrl(String pageApiUrl) {
		this.pageApiUrl = pageApiUrl;
	}

}
