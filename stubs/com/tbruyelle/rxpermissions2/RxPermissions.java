// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): reports permissions as the platform has
// them. No request dialog is shown, so a request grants nothing that was not already granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import io.reactivex.Observable;

public class RxPermissions {

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = fragment.getActivity();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One Permission for the whole group: granted only when every one of them is. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        boolean granted = true;
        boolean rationale = false;
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                granted = false;
                rationale |= activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        return Observable.just(new Permission(TextUtils.join(", ", permissions), granted, rationale));
    }
}
