// Stand-in for the okhttputils file download callback (not served): saves the body to dir/name and reports progress.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** 请求开始前（主线程） */
    public void onBefore(Request request, int id) {
    }

    /** 成功或失败之后都会调用（主线程） */
    public void onAfter(int id) {
    }

    /** 下载进度（主线程），progress 为 0..1，total 为总字节数 */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);

    /** 在后台线程把响应体写入 destFileDir/destFileName */
    public File parseNetworkResponse(Response response, final int id) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty response body");
        }
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        final long total = body.contentLength();
        byte[] buf = new byte[8192];
        long sum = 0;
        float lastReported = -1f;
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    final float progress = sum * 1.0f / total;
                    // 每 1% 报一次，避免刷屏
                    if (progress - lastReported >= 0.01f || sum == total) {
                        lastReported = progress;
                        OkHttpUtils.getInstance().runOnMain(() -> inProgress(progress, total, id));
                    }
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        if (total <= 0) {
            final long size = sum;
            OkHttpUtils.getInstance().runOnMain(() -> inProgress(1f, size, id));
        }
        return file;
    }
}
