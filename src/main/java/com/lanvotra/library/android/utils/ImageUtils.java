/*
 * Image helpers that load a URL or Uri into an ImageView with Glide, build an image URL from an
 * ID, and resolve a content Uri to a File through the MediaStore data column.
 */
package com.lanvotra.library.android.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class ImageUtils {

	/**
	 * @Desc 从网络上加载图片
	 * @param url
	 * @param customImageView
	 */
	public static void display(Context context, String url, ImageView customImageView) {
		if (Formater.isEmpty(url)) {
			return;
		}
		// Loads are skipped when the context is an Activity that is finishing, so no request is
		// started for a closing screen.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
		}
		// DiskCacheStrategy.SOURCE keeps the original downloaded data in Glide's disk cache.
		Glide.with(context).load(Uri.parse(url)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(customImageView);
	}

	/**
	 * @Desc 加载图片
	 * @param uri
	 * @param customImageView
	 */
	public static void display(Context context, Uri uri, ImageView customImageView) {
		if (uri != null) {
			if (context instanceof Activity) {
				if (((Activity) context).isFinishing()) {
					return;
				}
			}
			Glide.with(context).load(uri).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(customImageView);
		}
	}

	/** 功能：根据图片ID获取URL */
	public static String getImageUrlByImageId(String imageId) {
		String url = "";
		// An empty ID yields an empty URL. The ID must be non-null and is appended without
		// encoding.
		if (!imageId.equals("")) {
			url = "http://www.shop.example/i?image_id=" + imageId;
		}
		return url;
	}

	/**
	 * 将Uri 转换为文件
	 */
	public static File uri2File(Context context, Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualImageCursor = context.getContentResolver().query(uri, proj, null, null, null);
		String actualImagePath = null;
		if (actualImageCursor == null) {
			return null;
		}
		try {
			if (actualImageCursor.moveToFirst()) {
				// getColumnIndexOrThrow throws if the provider has no data column. Null is
				// returned when the cursor is null, has no rows or holds a null path.
				int actual_image_column_index = actualImageCursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualImagePath = actualImageCursor.getString(actual_image_column_index);
			}
		} finally {
			actualImageCursor.close();
		}
		return actualImagePath == null ? null : new File(actualImagePath);
	}
}
