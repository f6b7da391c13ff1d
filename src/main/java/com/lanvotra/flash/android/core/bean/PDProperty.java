/*
 * One selectable product property: a name and an id, a list of option strings, and the position of
 * the chosen option.
 */
package com.lanvotra.flash.android.core.bean;

import java.util.List;

public class PDProperty
{
	private String propertyName;

	private String propertyId;

	private List<String> selectList;

	private int selectedPosition;

	public PDProperty(String name, String id) {
		propertyName = name;
		propertyId = id;
		// The options are null until setSelectList is called, and the position starts at 0.
		selectList = null;
		selectedPosition = 0;
	}

	public String getPropertyId() {
		return propertyId;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public List<String> getSelectList() {
		return selectList;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectList(List<String> selectList) {
		this.selectList = selectList;
	}

	/**
	 * The value is stored as given; it is not checked against the size of selectList.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
