/*
 * Adds a name and an image width and height to the image url and link that MetaData holds; each
 * field stays null or 0 until its setter runs.
 */
package com.lanvotra.flash.android.core.datastruct;

/**
 * Ad entry (banner, function bar, jieri area, jingxuan): image of a given size, name and link.
 */
public class AdMeta extends MetaData
{

	private int width;

	private int height;

	private String name;

	public int getHeight() {
		return height;
	}

	public String getName() {
		return name;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
