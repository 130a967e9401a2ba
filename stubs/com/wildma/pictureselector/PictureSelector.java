// Stand-in for PictureSelector (com.wildma.pictureselector): starts picture selection for a result.
// There is no selection UI here, so nothing is picked and no result comes back.
package com.wildma.pictureselector;

import android.app.Activity;

public class PictureSelector {

    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /** cropEnabled with crop size cropWidth x cropHeight and aspect ratio aspectX:aspectY. */
    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int aspectX, int aspectY) {
    }
}
