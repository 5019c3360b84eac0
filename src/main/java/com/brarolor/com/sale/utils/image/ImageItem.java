/*
 * Holds a local image path and decodes it into a bitmap on first use, keeping that bitmap for
 * later calls.
 */
package com.brarolor.com.sale.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 一张待上传的图片：本地路径，及按需解码出的位图
 */
public class ImageItem {
    public String imagePath;
    private Bitmap bitmap;

    /**
     * 首次调用时从imagePath解码，之后返回同一位图；路径为空或无法解码时返回null
     */
    public Bitmap getBitmap() {
        if (bitmap == null && imagePath != null) {
            // decodeFile returns null on failure, so the field stays null and the next call tries
            // to decode again.
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        return bitmap;
    }
}
