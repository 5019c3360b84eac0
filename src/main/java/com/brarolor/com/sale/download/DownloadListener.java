/*
 * Callback contract for a download: start, progress counts, finished file, failure.
 */
package com.brarolor.com.sale.download;

import java.io.File;

public interface DownloadListener {

    void onStart();
    void onProgress(int total, int current);
    void onSuccess(File file);
    void onFailure();

}
