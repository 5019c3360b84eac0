/*
 * Downloads a file over HTTP into the root of external storage as fileName plus "_sale.apk",
 * streaming it in 3 KB chunks and reporting to a DownloadListener. After a 200 response the
 * listener gets onStart, then throttled onProgress calls. It gets onSuccess when the byte count
 * matches the declared length or no length was sent. It gets onFailure on any other status or on a
 * URL or I/O error. The File is returned after any 200 response, even when onSuccess was not
 * called; every other path returns null.
 */
package com.brarolor.com.sale.utils;

import android.os.Environment;

import com.brarolor.com.sale.download.DownloadListener;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * APK更新下载
 */
public class ApkDownloader {

    /**
     * @param url      下载地址
     * @param fileName 保存的APK文件名称
     * @param listener 下载进度的回调
     * @return 文件
     */
    public static File download(String url, String fileName, DownloadListener listener) {
        // Declared outside the try so the finally block can close whatever was opened before an
        // exception.
        HttpURLConnection con = null;
        FileOutputStream output = null;
        InputStream input = null;
        try {
            URL server = new URL(url);
            con = (HttpURLConnection) server.openConnection();
            con.setConnectTimeout(5 * 1000);
            con.setReadTimeout(20 * 1000);
            con.connect();

            int statusCode = con.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                File sdRoot = Environment.getExternalStorageDirectory();
                File file = new File(sdRoot, fileName + "_sale.apk");
                output = new FileOutputStream(file);
                input = con.getInputStream();

                // getContentLength gives -1 when the server sends no length; the completion check
                // below treats that case as finished.
                int length = con.getContentLength();        // 获取文件大小
                byte[] bytes = new byte[3 * 1024];          // 缓存
                int count = 0;
                int percent = 0;
                int lastReported = 0;

                //开始回调
                listener.onStart();

                while ((count = input.read(bytes)) > 0) {

                    //写入APK文件
                    output.write(bytes, 0, count);
                    percent += count;

                    // Skips the callback while the bytes since the last report are at most 5% of
                    // the total and the file is unfinished. For example, with length 1,000,000,
                    // twenty 3,072-byte chunks make 61,440 bytes, and 61,440*100/1,000,000 = 6
                    // triggers a report. The final chunk always reports because percent reaches
                    // length.
                    if (((percent - lastReported) * 100 / length) <= 5 && percent < length) {
                        continue;
                    }

                    //距上次回调超过5%或已下载完毕时，更新下载进度
                    listener.onProgress(length, percent);
                    lastReported = percent;
                }


                // A stream that ends early leaves percent below length, so onSuccess is not
                // called, although the file is still returned.
                if (length == percent || length < 0) {
                    //下载完成
                    listener.onSuccess(file);
                }

                input.close();
                output.close();
                con.disconnect();

                return file;
            } else {
                listener.onFailure();
            }
        } catch (MalformedURLException e) {
            listener.onFailure();
            e.printStackTrace();
        } catch (IOException e) {
            listener.onFailure();
            e.printStackTrace();
        } finally {
            // Runs on every path, including after the explicit closes above; closeQuietly logs
            // instead of throwing, so a failed close doesn't skip the remaining cleanup.
            closeQuietly(input);
            closeQuietly(output);
            if (con != null) {
                con.disconnect();
            }
        }

        return null;
    }

    /**
     * Null-tolerant close for the finally block; an IOException is printed and swallowed.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
