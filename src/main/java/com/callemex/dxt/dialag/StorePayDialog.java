/*
 * Shows a full-size dialog with an order number and a QR code built from the key passed at
 * construction, plus a close button that dismisses it. onCreate sizes the QR image to half the app
 * width and renders it through create2Code, which keeps the bitmap in qrCode for reuse.
 */
package com.callemex.dxt.dialag;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.utils.Logger;

import com.google.zxing.WriterException;
import com.callemex.dxt.App;
import com.callemex.dxt.R;
import com.uuzuche.lib_zxing.encoding.EncodingHandler;

public class StorePayDialog extends Dialog {
    public String order_code="";
    public String key="";
    Context context;
    Bitmap qrCode;

    public StorePayDialog(@NonNull Context context, String order_code,String key) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.order_code=order_code;
        this.key=key;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialag_hx);

        LinearLayout all=findViewById(R.id.all);
        TextView code=findViewById(R.id.code);
        TextView tv=findViewById(R.id.title);

        tv.setText("门店支付");
        ImageView qrImg=findViewById(R.id.qrImg);
        // Both sides use the width so the QR image stays square; for example, a width of 1080
        // gives a 540 by 540 view.
        qrImg.getLayoutParams().width= App.Companion.getWidth()/2;
        qrImg.getLayoutParams().height= App.Companion.getWidth()/2;
        code.setText("订单号："+order_code);


        qrImg.setImageBitmap(create2Code(key));


        all.getLayoutParams().width= App.Companion.getWidth();
        all.getLayoutParams().height= App.Companion.getHeight();
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    Bitmap create2Code(String str) {
        Logger.d("dddd key=="+str);
        if (null == qrCode) {
            try {
                // Encodes at 600 pixels and keeps the result, so later calls return this bitmap
                // without re-encoding and a change to key after the first display does not show.
                // If encoding fails, the stack trace is printed and null is returned, leaving the
                // image view empty.
                qrCode = EncodingHandler.createQRCode(str, 600);
                return qrCode;
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        return  qrCode;
    }

}
