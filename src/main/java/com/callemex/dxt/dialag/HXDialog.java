/*
 * Shows an order number and a QR code of key in a full-screen dialog that closes through its close
 * button. The image is a square with sides half the app width, while the code is encoded at 600
 * pixels and scaled to fit. create2Code caches the first bitmap it makes, so later calls return
 * that same code even when the content differs.
 */
package com.callemex.dxt.dialag;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.utils.Logger;

import com.google.zxing.WriterException;
import com.callemex.dxt.App;
import com.callemex.dxt.R;
import com.uuzuche.lib_zxing.encoding.EncodingHandler;

public class HXDialog extends Dialog {

    Context context;
    public String order_code = "";
    public String key = "";
    Bitmap qrCode;

    public HXDialog(@NonNull Context context,String order_code,String key) {
        super(context, R.style.MyDialog);

        this.context = context;

        this.order_code = order_code;
        this.key = key;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialag_hx);

        LinearLayout all = findViewById(R.id.all);

        TextView txt = findViewById(R.id.txt);

        ImageView img = findViewById(R.id.img);

        // Each side of the image is half of App's width; for example, a width of 1080 gives 540.
        img.getLayoutParams().width = App.Companion.getWidth() / 2;
        img.getLayoutParams().height = App.Companion.getWidth() / 2;

        txt.setText("订单号：" + order_code);

        img.setImageBitmap(create2Code(key));
        all.getLayoutParams().width = (int) App.Companion.getWidth();
        all.getLayoutParams().height = (int) App.Companion.getHeight();

        findViewById(R.id.close).setOnClickListener(v -> {
            this.dismiss();
        });

    }

    Bitmap create2Code(String content) {
        Logger.d("dddd key==" + content);

        // If encoding throws WriterException, the stack trace is printed and null is returned,
        // which leaves the image empty. Because the cache stays null, the next call tries to
        // encode again.
        if (qrCode == null) {
            try {
                qrCode = EncodingHandler.createQRCode(content, 600);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        return qrCode;
    }
}
