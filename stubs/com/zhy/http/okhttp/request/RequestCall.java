// Small replacement for the okhttputils library (com.zhy.http.okhttp), written from this app's calls.
// One built request: optional timeouts, execute(callback) runs it, cancel() stops it and its callbacks.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private long readTimeOut;
    private long connTimeOut;
    private Call call;
    private volatile boolean canceled;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    public RequestCall connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    /**
     * Every callback gets id 0 and no onBefore or onAfter call, whereas okhttputils passes the
     * request's own id and calls both.
     */
    public <T> void execute(final Callback<T> callback) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (readTimeOut > 0 || connTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        call = client.newCall(request);
        if (canceled) {
            call.cancel();
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(callback, c, e, null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliver(callback, c, new IOException("HTTP " + response.code()), null);
                        return;
                    }
                    deliver(callback, c, null, callback.parseNetworkResponse(response, 0));
                } catch (Exception e) {
                    deliver(callback, c, e, null);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Hands the answer to the callback on the main thread, unless the call was cancelled by then. */
    private <T> void deliver(final Callback<T> callback, final Call c, final Exception error, final T result) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                // A cancelled call's answer is dropped here without any callback, whereas
                // okhttputils reports the cancellation to onError.
                if (canceled) {
                    return;
                }
                if (error != null) {
                    callback.onError(c, error, 0);
                } else {
                    callback.onResponse(result, 0);
                }
            }
        });
    }

    public void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }
}
