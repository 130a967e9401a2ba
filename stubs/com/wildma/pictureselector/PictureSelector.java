// Stand-in for PictureSelector (com.wildma.pictureselector): starts picture selection for a result. It opens the
// picture list shared by the picker stand-ins (standin.pictures.PicturePickerActivity) for one of the device's
// pictures; the tapped picture's path comes back to the caller's onActivityResult under the extra "image_Path"
// (the name SettingActivity reads). There is no camera and no crop screen: the whole picture is handed back.
// Back gives a cancelled result without data.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

import standin.pictures.PicturePickerActivity;

public class PictureSelector {

    /** The result extra holding the picked picture's path, as the callers read it. */
    private static final String PICTURE_PATH = "image_Path";

    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /** cropEnabled with crop size cropWidth x cropHeight and aspect ratio aspectX:aspectY (no crop here). */
    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int aspectX, int aspectY) {
        activity.startActivityForResult(new Intent(activity, PicturePickerActivity.class)
                .putExtra(PicturePickerActivity.EXTRA_MAX_COUNT, 1)
                .putExtra(PicturePickerActivity.EXTRA_PATH_NAME, PICTURE_PATH), requestCode);
    }
}
