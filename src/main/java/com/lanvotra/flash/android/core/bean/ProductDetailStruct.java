/*
 * Holds a product's image list and video list; both are null until set.
 */
package com.lanvotra.flash.android.core.bean;

import java.util.List;

public class ProductDetailStruct
{

	private List<ImageInfo> imageInfos;

	/**
	 * Because VideoInfo extends ImageInfo, each entry here is also an ImageInfo.
	 */
	private List<VideoInfo> videoInfos;

	public List<ImageInfo> getImageInfos() {
		return imageInfos;
	}

	public List<VideoInfo> getVideoInfos() {
		return videoInfos;
	}

	public void setImageInfos(List<ImageInfo> imageInfos) {
		this.imageInfos = imageInfos;
	}

	public void setVideoInfos(List<VideoInfo> videoInfos) {
		this.videoInfos = videoInfos;
	}

}
