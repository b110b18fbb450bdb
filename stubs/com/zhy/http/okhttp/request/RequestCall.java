// Stand-in for the okhttputils request call (not served): runs the request on OkHttp's threads, callbacks on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    /**
     * The id is always 0 here, while okhttputils passes the id set on the request builder.
     */
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * onBefore 先在主线程执行；下载完成后依次 onResponse、onAfter，失败时 onError、onAfter。
     * 被 cancelTag 取消的请求不再回调。
     */
    public void execute(final FileCallBack callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        Call call = utils.getOkHttpClient().newCall(request);
        utils.runOnMain(() -> callback.onBefore(request, id));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(utils, c, e, callback);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // A cancelled call ends here with no callback at all, whereas okhttputils
                    // passes a cancelled call to onError.
                    if (c.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverError(utils, c, new IOException("request failed, response's code is: " + response.code()), callback);
                        return;
                    }
                    final File file = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(() -> {
                        if (c.isCanceled()) {
                            return;
                        }
                        callback.onResponse(file, id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    deliverError(utils, c, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(OkHttpUtils utils, final Call c, final Exception e, final FileCallBack callback) {
        if (c.isCanceled()) {
            return;
        }
        utils.runOnMain(() -> {
            if (c.isCanceled()) {
                return;
            }
            callback.onError(c, e, id);
            callback.onAfter(id);
        });
    }
}
