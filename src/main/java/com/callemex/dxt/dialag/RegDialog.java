/*
 * Shows a dialog whose close and go buttons each dismiss it and then report to the OnClick
 * listener given at construction. It also holds a private helper that builds a multipart form POST
 * of image files with OkHttp, sends it asynchronously and logs the response body.
 */
package com.callemex.dxt.dialag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.callemex.dxt.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RegDialog extends Dialog {
    OnClick lis;
    Context context;


    public RegDialog(@NonNull Context context, OnClick lis) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.lis = lis;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialag_reg);

        LinearLayout all=findViewById(R.id.all);


        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss first and then notify the listener, so the listener runs
                // with the dialog already closing.
                dismiss();
                lis.dismiss();
            }
        });
        findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                lis.go();
            }
        });


    }

    /**
     * 以multipart/form-data形式传递数据
     */
   private void sendMultipart(File file) {
                // The file argument serves only as the HTTP response cache directory, capped at 10
                // * 1024 * 1024 = 10,485,760 bytes, and a new client is built on each call.
                OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .cache(new Cache(file.getAbsoluteFile(), 10 * 1024 * 1024))
                        .build();


                String url = "http://192.168.1.105/interface/index.php?action=sendMultipart";
                MultipartBody.Builder mBuilder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);

                // Fixed list of candidate images; each one that exists on disk becomes a form
                // part, and missing ones are skipped, so if none exist build() throws
                // IllegalStateException because OkHttp requires at least one part.
                List<File> imglist=new ArrayList<>();
                imglist.add(new File("/sdcard/sample.jpg"));
                imglist.add(new File("/sdcard/123.jpg"));


                for (File imgFile:
                        imglist) {
                    if(imgFile.exists()){
                        Log.i("imageName:",imgFile.getName());
                        // Every part shares the form name image, carries the file's own name as
                        // its filename and is labelled image/png whatever the file's real format.
                        mBuilder.addFormDataPart("image",imgFile.getName(), RequestBody.create(MediaType.parse("image/png"),imgFile));
                    }

                }

                RequestBody requestBody = mBuilder.build();

                Request request = new Request.Builder()
                        .header("Authorization", "Client-ID ...")
                        .url(url)
                        .post(requestBody)
                        .build();

                Call newCall = mOkHttpClient.newCall(request);
                // enqueue runs the call on OkHttp's dispatcher thread, so both callbacks run off
                // the main thread and must not touch views directly.
                newCall.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole body into memory and closes it, so the body can
                        // be consumed only once.
                        Log.i("InfoMSG",response.body().string());
                    }
                });
    }
    /**
     * Implemented by the caller: dismiss is called for the close button and go for the go button.
     */
    public interface OnClick {
        void dismiss();
        void go();
    }
}
