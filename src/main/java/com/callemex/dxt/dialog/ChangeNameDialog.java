/*
 * Shows a dialog with one text field for a new nickname. The confirm button passes the entered
 * text to a registered listener, and the cancel button only closes the dialog. The layout is
 * inflated once in the constructor and returned from onCreateView at 85% of the screen width. The
 * buttons are wired in setUiBeforShow, so the listener can be set any time before the user taps
 * confirm.
 */
package com.callemex.dxt.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.callemex.dxt.R;

public class ChangeNameDialog extends BaseDialog<ChangeNameDialog> {

    private View customView;
    private OnDialogClickListener onDialogClickListener;
    private EditText etName;

    public ChangeNameDialog(Context context) {
        super(context);
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_changename, null);
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        return customView;
    }

    @Override
    public void setUiBeforShow() {

        etName = customView.findViewById(R.id.et_name);

        customView.findViewById(R.id.tvQueRen).setOnClickListener(view -> {
            if (onDialogClickListener != null) {
                // Empty input shows a toast and returns before dismiss, so the dialog stays open.
                // TextUtils.isEmpty only tests for length 0, so text made only of spaces passes
                // through to the listener. The check runs only when a listener is set; with none,
                // confirm just closes the dialog.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    ToastUtils.showShort("请输入昵称！");
                    return;
                }
                onDialogClickListener.onClick(etName.getText().toString());
            }
            dismiss();
        });

        customView.findViewById(R.id.tvCancel).setOnClickListener(view -> dismiss());

    }

    public View getCustomView() {
        return customView;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onClick(String name);
    }
}
