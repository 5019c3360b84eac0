/*
 * Shows one image full-screen from the "uri" and "type" intent extras and closes when the image is
 * tapped. For a local "photo" path, a background thread reads the bounds, picks a sample size,
 * decodes and runs compressImage, keeps the result in showBitmap, then sends message 4 to a
 * handler made on the main thread, which puts the bitmap into img. A "connection" uri is given
 * straight to ImageLoader, which sets img itself. The handler is built before the thread starts
 * because the thread's last step posts to it.
 */
package com.brarolor.com.sale.task.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.task.view.SmoothImageView;

import java.util.ArrayList;

/**
 * 图片预览功能相关
 */
public class SpaceImageDetailActivity extends BaseActivity {

    private ArrayList<String> mDatas;
    private int mPosition;
    private int mLocationX;
    private int mLocationY;
    private int mWidth;
    private int mHeight;
    @ViewInject(viewId = R.id.image_img)
    private ImageView img;
    private SmoothImageView imageView;
    private String uri;
    private String type;
    private Handler handler;
    private Bitmap showBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_task_imgview, LAYOUT_TYPE_NORMAL);

        // A "photo" uri is read as a local file path and decoded here; a "connection" uri is
        // handed to ImageLoader instead.
        final String uri = getIntent().getStringExtra("uri");
        type = getIntent().getStringExtra("type");
        // Made in onCreate, so handleMessage runs on the main thread. It reacts only to message 4,
        // which arrives after showBitmap has been assigned.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 4){
                    img.setImageBitmap(showBitmap);
                }
            }
        };
        if ("photo".equals(type)) {
            System.out.println("imgdetail url ------------>" + uri);
            if(!"".equals(uri)){

                // Decoding happens off the main thread. showBitmap is written here and read only
                // when message 4 is handled.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BitmapFactory.Options tempOpt = new BitmapFactory.Options();
                        // The first decode with inJustDecodeBounds only fills outWidth and
                        // outHeight and allocates no pixels. The flag is cleared before the
                        // second, real decode reuses the same options.
                        tempOpt.inJustDecodeBounds = true;
                        String path = uri;
                        BitmapFactory.decodeFile(path, tempOpt);
                        tempOpt.inJustDecodeBounds = false;
                        int w = tempOpt.outWidth;
                        int h = tempOpt.outHeight;
                        int size = 0;
                        // Sample size is the longer side over 480, truncated: 1920x1080 gives 4,
                        // about 480x270. A square image is scaled by its height.
                        if (w > h && w > 480) {
                            // 如果宽度比较大，按宽度缩放
                            size = (int) (tempOpt.outWidth / 480F);
                        } else if (w <= h && h > 480) {
                            // 如果高度比较大，按高度缩放
                            size = (int) (tempOpt.outHeight / 480F);
                        }
                        // Covers sides of 480 or less and ratios below 1;
                        // inSampleSize is kept at least 1.
                        if (size <= 0) {
                            size = 1;
                        }
                        // Each side shrinks by this factor. With 4, a 1920x1080 file decodes to
                        // about 480x270 pixels.
                        tempOpt.inSampleSize = size;
                        Bitmap bitmap = BitmapFactory.decodeFile(path, tempOpt);
                        showBitmap = compressImage(bitmap);
                        // Hands the finished bitmap to the main thread; views must not be touched
                        // from this worker thread.
                        handler.sendEmptyMessage(4);
                    }
                }).start();
            }

        } else if ("connection".equals(type)) {
            if(!"".equals(uri)){
                // ImageLoader fetches and shows the image itself, so this branch needs no thread
                // or handler.
                ImageLoader.getInstance().displayImage(uri, img);
            }
        }

        // Tapping the image closes the activity. This works for both load paths and while a decode
        // is still running.
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


}
