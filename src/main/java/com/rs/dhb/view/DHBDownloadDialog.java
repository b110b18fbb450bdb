/*
 * Downloads an installer file from the given URL while showing a progress bar, then hands the file
 * to the system installer. The download starts in show(), not in the constructor, so every show
 * starts a new download. The user cannot cancel the dialog. It closes itself when the download
 * finishes or fails.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.provider.FileProviderUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 下载安装包并显示进度，下载完成后交给系统安装
 */
public class DHBDownloadDialog extends Dialog {

    private final String url;
    private final ProgressBar progressBar;
    private final TextView progressText;

    public DHBDownloadDialog(Context context, String url, int theme) {
        super(context, theme);
        this.url = url;
        setContentView(R.layout.dialog_download);
        setCancelable(false);
        progressBar = findViewById(R.id.download_progress);
        progressText = findViewById(R.id.download_text);
    }

    @Override
    public void show() {
        super.show();
        showProgress(0);
        File dir = getContext().getExternalFilesDir("download");
        // The file name is the text after the last slash, e.g. a URL ending in /files/app.apk
        // saves as app.apk. A URL that ends in a slash gives an empty name.
        String name = url.substring(url.lastIndexOf('/') + 1);
        // The file is saved under the app's external files directory, in its download folder.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(dir.getAbsolutePath(), name) {
            @Override
            public void inProgress(float progress, long total, int id) {
                // progress runs from 0 to 1, so 0.42 shows as 42 percent. The cast drops any
                // fraction.
                showProgress((int) (progress * 100));
            }

            @Override
            public void onResponse(File response, int id) {
                dismiss();
                install(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismiss();
                ToastUtil.show(getContext(), getContext().getString(R.string.xiazaishibai));
            }
        });
    }

    private void showProgress(int percent) {
        progressBar.setProgress(percent);
        progressText.setText(getContext().getString(R.string.xiazaijindu, percent));
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProviderUtils.getUriForFile(getContext(), apk), "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK is needed because
        // getContext() need not be an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
