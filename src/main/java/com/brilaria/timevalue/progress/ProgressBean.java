/*
 * Carries one progress report from ProgressHelper to a ProgressHandler: the bytes read so far, the
 * body's total length, and whether the end of the stream was reached. contentLength comes from
 * OkHttp's ResponseBody and is -1 when the length is unknown, so code that computes a percentage
 * must check it first.
 */
package com.brilaria.timevalue.progress;

public class ProgressBean {
    private long bytesRead;
    private long contentLength;
    private boolean done;

    public ProgressBean(long bytesRead, long contentLength, boolean done) {
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public void setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
