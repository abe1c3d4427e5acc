/*
 * Carries upload progress to the main thread in the same way as the download handler, with its own
 * tag value of 0. sendMessage queues each ProgressBean for a handler bound to the main looper.
 * handleMessage turns a tagged bean into an onProgress call that subclasses implement.
 */
package com.brilaria.timevalue.progress;

import android.os.Looper;
import android.os.Message;

public abstract class UploadProgressHandler extends ProgressHandler {
    /**
     * Messages with any other what value pass through handleMessage with no effect.
     */
    private static final int UPLOAD_PROGRESS = 0;
    /**
     * Using the main looper means onProgress runs on the UI thread even when bytes are counted on
     * a network thread.
     */
    protected ResponseHandler mHandler = new ResponseHandler(this, Looper.getMainLooper());

    @Override
    protected void sendMessage(ProgressBean progressBean) {
        mHandler.obtainMessage(UPLOAD_PROGRESS, progressBean).sendToTarget();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case UPLOAD_PROGRESS:
                ProgressBean progressBean = (ProgressBean) msg.obj;
                // The bean's three values are passed on in the order bytes read, content length,
                // done.
                onProgress(progressBean.getBytesRead(), progressBean.getContentLength(), progressBean.isDone());
                break;
        }
    }
}
