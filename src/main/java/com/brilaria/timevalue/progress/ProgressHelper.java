/*
 * Adds download progress to an OkHttp client. addProgress installs a network interceptor that
 * wraps each response body in ProgressResponseBody, whose source counts bytes as they are read and
 * reports each read to a listener. The listener wraps the numbers in a ProgressBean and hands it
 * to the ProgressHandler stored by setProgressHandler. That handler is one static field shared by
 * every client built here and is read at each report, so it can be set or changed after
 * addProgress.
 */
package com.brilaria.timevalue.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 为OkHttp的响应体加上下载进度回调，进度交给当前设置的ProgressHandler
 */
public class ProgressHelper {

    /**
     * When null, reports are dropped; a new value applies from the next read of any body.
     */
    private static ProgressHandler mProgressHandler;

    public static OkHttpClient.Builder addProgress(OkHttpClient.Builder builder) {
        // A null builder is replaced by a new one, so a usable builder is always returned.
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        final ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                if (mProgressHandler == null) {
                    return;
                }
                mProgressHandler.sendMessage(new ProgressBean(bytesRead, contentLength, done));
            }
        };
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                        .build();
            }
        });
        return builder;
    }

    public static void setProgressHandler(ProgressHandler progressHandler) {
        mProgressHandler = progressHandler;
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and cached, so repeated source() calls share one stream and one running
            // total.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                    long totalBytesRead = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long bytesRead = super.read(sink, byteCount);
                        // At end of stream the read returns -1, which adds nothing to the total
                        // but makes done true; reads of 8192, 4000, then -1 report 8192, 12192,
                        // and 12192 with done set.
                        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                        progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                        return bytesRead;
                    }
                });
            }
            return bufferedSource;
        }
    }
}
