/*
 * Shared Universal Image Loader display settings: each option shows a placeholder while loading
 * and after a failure, nothing for an empty URI, caches in both memory and disk, and honours EXIF
 * orientation.
 */
package com.brarolor.com.sale.global;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brarolor.com.sale.R;

/** 
 * 类说明 显示参数公用部分
 */
public class DisplayOptions {
	/**
	 * General-purpose option whose placeholder is the default bitmap drawable.
	 */
	public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder() 
		.showImageOnLoading(R.drawable.default_bitmap_farmlink)
		.showImageForEmptyUri((Drawable) null)
		.showImageOnFail(R.drawable.default_bitmap_farmlink)
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true)
		.build()
		;

	/**
	 * Same rules as defaultOptions, but the task-info mipmap is the placeholder.
	 */
	public static DisplayImageOptions taskInfoOptions = new DisplayImageOptions.Builder() 
			.showImageOnLoading(R.mipmap.task_info_default)
			.showImageForEmptyUri((Drawable) null)
			.showImageOnFail(R.mipmap.task_info_default)
			.cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true)
			.build()
			;
}
