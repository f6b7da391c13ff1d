/*
 * Image entry that also carries a video URL and a length.
 */
package com.lanvotra.flash.android.core.bean;

public class VideoInfo extends ImageInfo
{

	private String videoUrl;

	/**
	 * Stays 0.0 until setVideoLength is called.
	 */
	private double videoLength;

	/**
	 * The url goes to the ImageInfo constructor; videoUrl is a separate field and stays null until
	 * setVideoUrl is called.
	 */
	public VideoInfo(String url) {
		super(url);
	}

	public double getVideoLength() {
		return videoLength;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoLength(double videoLength) {
		this.videoLength = videoLength;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
