/*
 * Receives download progress: ProgressHelper passes each ProgressBean to sendMessage, and
 * ResponseHandler forwards each Looper message to handleMessage.
 */
package com.brilaria.timevalue.progress;

import android.os.Message;

public abstract class ProgressHandler {

    protected abstract void sendMessage(ProgressBean progressBean);

    protected abstract void handleMessage(Message message);

    protected abstract void onProgress(long bytesRead, long contentLength, boolean done);
}
