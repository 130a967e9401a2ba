// Stand-in for XUpdate (com.xuexiang.xupdate.UpdateManager); the library is not available here.
// A check asks the update URL through the app's http service and reads the reply: when it offers
// a version (updateStatus not 0), a plain dialog shows its name and notes, and its update button
// downloads the package through the same service; otherwise, or when the check fails, the failure
// listener set on XUpdate hears CHECK_NO_NEW_VERSION or CHECK_FAILED.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class UpdateManager {
    public static final int CHECK_FAILED = 2000;
    public static final int CHECK_NO_NEW_VERSION = 2004;

    public static class Builder {
        private final Context context;
        private String url;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The flag is dropped and the builder is returned unchanged; the library can move the
         * download to the background.
         */
        public Builder supportBackgroundUpdate(boolean support) {
            return this;
        }

        public void update() {
            final IUpdateHttpService service = XUpdate.get().getHttpService();
            if (service == null || url == null) {
                fail(CHECK_FAILED, "no update url or http service");
                return;
            }
            IUpdateHttpService.Callback answer = new IUpdateHttpService.Callback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject reply = new JSONObject(result);
                        if (reply.optInt("updateStatus") != 0 && !reply.optString("downloadUrl").isEmpty()) {
                            offer(service, reply);
                        } else {
                            fail(CHECK_NO_NEW_VERSION, "no new version");
                        }
                    } catch (JSONException e) {
                        fail(CHECK_FAILED, "unreadable reply: " + e.getMessage());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    fail(CHECK_FAILED, String.valueOf(throwable.getMessage()));
                }
            };
            if (XUpdate.get().isGet()) {
                service.asyncGet(url, XUpdate.get().getParams(), answer);
            } else {
                service.asyncPost(url, XUpdate.get().getParams(), answer);
            }
        }

        private void offer(final IUpdateHttpService service, JSONObject reply) {
            final String downloadUrl = reply.optString("downloadUrl");
            new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + reply.optString("versionName"))
                    .setMessage(reply.optString("modifyContent"))
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            download(service, downloadUrl);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }

        private void download(IUpdateHttpService service, String downloadUrl) {
            String name = Uri.parse(downloadUrl).getLastPathSegment();
            File dir = new File(context.getCacheDir(), "xupdate");
            service.download(downloadUrl, dir.getPath(), name == null ? "update.apk" : name, new IUpdateHttpService.DownloadCallback() {
                @Override
                public void onStart() {
                    Toast.makeText(context, "正在下载新版本", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onProgress(float progress, long total) {
                }

                @Override
                public void onSuccess(File file) {
                    // The package is only saved to the cache folder and announced in a toast; the
                    // library goes on to install it.
                    Toast.makeText(context, "新版本已下载: " + file.getName(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Throwable throwable) {
                    // A failed download is reported here with the check-failure code, while the
                    // library has its own download-error codes.
                    fail(CHECK_FAILED, "download failed: " + throwable.getMessage());
                }
            });
        }

        private static void fail(int code, String message) {
            OnUpdateFailureListener listener = XUpdate.get().getFailureListener();
            if (listener != null) {
                listener.onFailure(new UpdateError(code, message));
            }
        }
    }
}
