/*
 * Android Handler bound to the given Looper that passes each message to a ProgressHandler's
 * handleMessage, so that code runs on the Looper's thread.
 */
package com.brilaria.timevalue.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResponseHandler extends Handler {

    private ProgressHandler mProgressHandler;

    public ResponseHandler(ProgressHandler progressHandler, Looper looper) {
        super(looper);
        this.mProgressHandler = progressHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        mProgressHandler.handleMessage(msg);
    }
}
