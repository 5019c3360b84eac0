package com.brarolor.com.sale.global;

import android.graphics.drawable.Drawable;

import com.f.a.b.c_2;
import com.brarolor.com.sale.R;

/** 
 * 类说明 显示参数公用部分
 */
public class DisplayOptions {
	/**
	 * Shared by screens. The two sets differ only in their placeholder resource.
	 */
	public static c_2 defaultOptions = new c_2.a_2() 
		.a(R.drawable.default_bitmap_farmlink)
		.a((Drawable) null)
		.c(R.drawable.default_bitmap_farmlink)
		.a(true).b(true)
		.c(true)
		.a()
		;

	public static c_2 taskInfoOptions = new c_2.a_2() 
			.a(R.mipmap.task_info_default)
			.a((Drawable) null)
			.c(R.mipmap.task_info_default)
			.a(true).b(true)
			.c(true)
			.a()
			;
}
