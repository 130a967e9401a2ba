/*
 * Centered dialog that inflates its layout once and shows it at 0.85 width; setUiBeforShow binds
 * nothing, so callers reach the inner views through getCustomView.
 */
package com.callemex.dxt.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.flyco.dialog.widget.base.BaseDialog;
import com.callemex.dxt.R;

public class VerifyImageCodeDialog extends BaseDialog<VerifyImageCodeDialog> {
    /**
     * 上下文
     */
    private Context context;
    private View customView;

    public VerifyImageCodeDialog(Context context) {
        super(context);
        this.context = context;
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_verifycode, null);

    }

    @Override
    public View onCreateView() {
        // The value is a fraction of the screen width.
        widthScale(0.85f);
        return customView;
    }

    public View getCustomView() {
        return customView;
    }

    @Override
    public void setUiBeforShow() {

    }
}
