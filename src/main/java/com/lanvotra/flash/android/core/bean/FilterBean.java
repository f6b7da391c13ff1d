/*
 * Serializable holder for a list of Browse entries plus the index of the chosen one; the list is
 * null until setBrowses is called.
 */
package com.lanvotra.flash.android.core.bean;

import java.io.Serializable;
import java.util.List;

public class FilterBean implements Serializable
{

	private static final long serialVersionUID = 1L;

	private List<Browse> browses;

	/**
	 * Starts at -1, which matches no list position, until a caller records a selection.
	 */
	private int currentBrowseIndex = -1;

	public List<Browse> getBrowses() {
		return browses;
	}

	public int getCurrentBrowseIndex() {
		return currentBrowseIndex;
	}

	public void setBrowses(List<Browse> browses) {
		this.browses = browses;
	}

	public void setCurrentBrowseIndex(int currentBrowseIndex) {
		this.currentBrowseIndex = currentBrowseIndex;
	}

}
