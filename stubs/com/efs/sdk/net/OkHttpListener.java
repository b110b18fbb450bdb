// Stand-in for the efs network monitor (vendor cloud service): counts OkHttp calls in memory, uploads nothing.
package com.efs.sdk.net;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.EventListener;

public class OkHttpListener extends EventListener {

    public static final AtomicInteger started = new AtomicInteger();
    public static final AtomicInteger finished = new AtomicInteger();
    public static final AtomicInteger failed = new AtomicInteger();

    public static EventListener.Factory get() {
        return call -> new OkHttpListener();
    }

    @Override
    public void callStart(Call call) {
        started.incrementAndGet();
    }

    @Override
    public void callEnd(Call call) {
        finished.incrementAndGet();
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        failed.incrementAndGet();
    }
}
