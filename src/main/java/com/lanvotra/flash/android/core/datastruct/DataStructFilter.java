/*
 * Drops the modules already on screen from a new page of modules by comparing string keys:
 * toFilterData puts the key of every shown module into a set, then keeps each fresh module whose
 * key is not in that set.
 */
package com.lanvotra.flash.android.core.datastruct;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps a page from showing a module twice when a later page sends it again.
 */
public class DataStructFilter {

	/**
	 * Returns the modules of fresh that shown does not hold yet, in their order. Two modules are
	 * the same when type, links, list name and value and the links and images of their entries
	 * all match. Neither list is changed.
	 */
	public static List<HomeModelDataStruct> toFilterData(List<HomeModelDataStruct> fresh, List<HomeModelDataStruct> shown) {
		Set<String> shownKeys = new HashSet<String>();
		for (HomeModelDataStruct dataStruct : shown) {
			shownKeys.add(getKey(dataStruct));
		}

		List<HomeModelDataStruct> list = new ArrayList<HomeModelDataStruct>();
		for (HomeModelDataStruct dataStruct : fresh) {
			// Two equal modules inside fresh are both kept, since only shown feeds the set.
			if (!shownKeys.contains(getKey(dataStruct))) {
				list.add(dataStruct);
			}
		}
		return list;
	}

	private static String getKey(HomeModelDataStruct dataStruct) {
		StringBuffer sb = new StringBuffer();
		// Fields are joined with '|', and null fields print as "null", so two modules that both
		// lack a field still match. Example: type A, links u and d, name n, value v and one entry
		// (x, i) give "A|u|d|n|v|x i".
		sb.append(dataStruct.getModelType()).append('|')
			.append(dataStruct.getAppUrl()).append('|')
			.append(dataStruct.getDataUrl()).append('|')
			.append(dataStruct.getListName()).append('|')
			.append(dataStruct.getListValue());
		// A module kept only for its app url may have no entries.
		if (dataStruct.getData() != null) {
			for (MetaData meta : dataStruct.getData()) {
				sb.append('|').append(meta.getAppUrl()).append(' ').append(meta.getImageUrl());
			}
		}
		return sb.toString();
	}
}
