/*
 * Carries download progress from the code that produces it to the main thread. sendMessage wraps
 * each ProgressBean in a message tagged DOWNLOAD_PROGRESS for a handler bound to the main looper.
 * handleMessage unpacks a tagged bean into onProgress with bytes read, total length and done flag.
 * Subclasses supply onProgress.
 */
package com.brilaria.timevalue.progress;

import android.os.Looper;
import android.os.Message;

public abstract class DownloadProgressHandler extends ProgressHandler {
    /**
     * Only messages carrying this tag are handled; any other what value is ignored.
     */
    private static final int DOWNLOAD_PROGRESS = 1;
    /**
     * Bound to the main looper, so progress reports reach onProgress on the UI thread whichever
     * thread sends them.
     */
    protected ResponseHandler mHandler = new ResponseHandler(this, Looper.getMainLooper());

    @Override
    protected void sendMessage(ProgressBean progressBean) {
        // obtainMessage reuses a pooled Message, and sendToTarget queues it on mHandler without
        // blocking the sender.
        mHandler.obtainMessage(DOWNLOAD_PROGRESS, progressBean).sendToTarget();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case DOWNLOAD_PROGRESS:
                ProgressBean progressBean = (ProgressBean) msg.obj;
                onProgress(progressBean.getBytesRead(), progressBean.getContentLength(), progressBean.isDone());
                break;
        }
    }
}
