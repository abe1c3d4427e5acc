package com.brilaria.timevalue.progress;

/**
 * Byte counts are long, so sizes above 2 GB fit.
 */
public interface ProgressListener {
    /**
     * 回调函数
     *
     * @param bytesRead     当前读了多少字节
     * @param contentLength       总的多少字节
     * @param done          是否处理完成
     */
    void onProgress(long bytesRead, long contentLength, boolean done);
}
