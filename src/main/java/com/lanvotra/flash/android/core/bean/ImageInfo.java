/*
 * Holds an image url fixed at construction, plus a width and a height that can be set afterwards.
 */
package com.lanvotra.flash.android.core.bean;

public class ImageInfo
{

	/**
	 * Has no setter, so it never changes after the constructor.
	 */
	private String imageUrl;

	private int width;

	private int height;

	/**
	 * Width and height stay 0 until set.
	 */
	public ImageInfo(String url) {
		this.imageUrl = url;
	}

	public int getHeight() {
		return height;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
