/*
 * Base fragment built on TakePhotoFragment that stores its host activity and offers short toasts
 * and one reusable progress dialog. Both toastShow overloads and both dialog methods use mActivity
 * as their context, so they depend on onCreateView having run first. The dialog methods share the
 * progressDialog field: each show replaces it, and dismissProgressDialog closes whatever it holds.
 */
package com.callemex.dxt.chatui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhotoFragment;

public class BaseFragment extends TakePhotoFragment {

    public Activity mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity is set here and again in onViewCreated, so the field holds the current host
        // activity by the time the view exists.
        mActivity = this.getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = this.getActivity();
    }

    public void toastShow(int res) {
        Toast.makeText(mActivity, res, Toast.LENGTH_SHORT).show();
    }

    public void toastShow(String res) {
        Toast.makeText(mActivity, res, Toast.LENGTH_SHORT).show();
    }

    public ProgressDialog progressDialog;

    public ProgressDialog showProgressDialog() {
        // Each call closes any dialog still showing before creating a new one and storing it in
        // the field.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage("加载中");
        progressDialog.show();
        return progressDialog;
    }

    public ProgressDialog showProgressDialog(CharSequence message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    public void dismissProgressDialog() {
        // This does nothing when no dialog was ever shown or it is already closed, and the field
        // still refers to the old dialog after dismissal.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

}
