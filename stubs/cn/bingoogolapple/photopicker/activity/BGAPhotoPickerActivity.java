// Stand-in for BGAPhotoPicker (cn.bingoogolapple.photopicker): the photo picking screen. It is the picture list
// shared by the picker stand-ins (standin.pictures.PicturePickerActivity) with its confirm button: taps mark up to
// maxChooseCount of the device's pictures, confirm hands their paths back (getSelectedPhotos), back hands nothing
// back. There is no camera item, whatever cameraFileDir says.
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

import standin.pictures.PicturePickerActivity;

public class BGAPhotoPickerActivity extends PicturePickerActivity {

    static final String EXTRA_SELECTED_PHOTOS = PicturePickerActivity.EXTRA_PICKED;
    private static final String EXTRA_CAMERA_FILE_DIR = "EXTRA_CAMERA_FILE_DIR";
    private static final String EXTRA_MAX_CHOOSE_COUNT = PicturePickerActivity.EXTRA_MAX_COUNT;
    private static final String EXTRA_PAUSE_ON_SCROLL = "EXTRA_PAUSE_ON_SCROLL";

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPickerActivity.class);
        }

        /** Folder for photos taken with the camera; kept, as there is no camera here. */
        public IntentBuilder cameraFileDir(File cameraFileDir) {
            mIntent.putExtra(EXTRA_CAMERA_FILE_DIR, cameraFileDir);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            mIntent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selectedPhotos);
            return this;
        }

        public IntentBuilder pauseOnScroll(boolean pauseOnScroll) {
            mIntent.putExtra(EXTRA_PAUSE_ON_SCROLL, pauseOnScroll);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    /** The photo paths a picker result carries. */
    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
    }

    @Override
    protected boolean hasConfirm() {
        return true;
    }
}
