/*
 * Banner holder that inflates one image view per page and loads that page's string URL into it,
 * sized to 95% of the app width.
 */
package com.callemex.dxt.adapter;

import android.content.Context;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.callemex.dxt.App;
import com.callemex.dxt.R;

public class ImageHolderStr implements Holder<String> {
    private SimpleDraweeView iv;

    @Override
    public View createView(Context context) {
        View inflate = View.inflate(context, R.layout.banner_img, null);
        // UpdateUI uses this reference, so createView must run first for the same holder.
        iv = inflate.findViewById(R.id.img);
        return inflate;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {

        // For example, an app width of 1080 gives a width of (int) 1026.0 = 1026.
        AdapterUtli.INSTANCE.setControllerListener(iv,data,(int) (0.95 * App.Companion.getWidth()));
    }
}
