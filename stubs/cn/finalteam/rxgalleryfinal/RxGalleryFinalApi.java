// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): opens the gallery picker. openGalleryRadioImgDefault
// opens the picture list shared by the picker stand-ins (standin.pictures.PicturePickerActivity) for one of the
// device's pictures; the tapped picture goes to the result listener as an ImageRadioResultEvent (its
// MediaBean's originalPath), then to the crop listener, if one is set, as the picture's File: there is no crop
// screen, so the whole picture is the crop. Back calls neither. There is no camera, and video picking
// (setType 702 with setVDRadioResultEvent and open) is not offered: that listener is kept but never called.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;

import java.io.File;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;
import standin.pictures.PicturePickerActivity;

public class RxGalleryFinalApi {

    private final Activity activity;
    private RxBusResultDisposable<ImageRadioResultEvent> radioResult;
    private IRadioImageCheckedListener cropListener;
    private int type;
    private int count;
    private boolean crop;

    private RxGalleryFinalApi(Activity activity) {
        this.activity = activity;
    }

    public static RxGalleryFinalApi getInstance(Activity activity) {
        return new RxGalleryFinalApi(activity);
    }

    /** Opens single-image picking with the default crop screen. */
    public RxGalleryFinalApi openGalleryRadioImgDefault(RxBusResultDisposable<ImageRadioResultEvent> rxBusResultDisposable) {
        radioResult = rxBusResultDisposable;
        PicturePickerActivity.open(activity, 1, paths -> picked(paths.get(0)));
        return this;
    }

    private void picked(String path) {
        MediaBean media = new MediaBean();
        media.setOriginalPath(path);
        radioResult.onNext(new ImageRadioResultEvent(media));
        if (cropListener != null) {
            cropListener.cropAfter(new File(path));
        }
    }

    public RxGalleryFinalApi setCrop() {
        crop = true;
        return this;
    }

    public RxGalleryFinalApi onCropImageResult(IRadioImageCheckedListener listener) {
        cropListener = listener;
        return this;
    }

    /** type: what is picked (702 for video in the calling code), count: how many. */
    public RxGalleryFinalApi setType(int type, int count) {
        this.type = type;
        this.count = count;
        return this;
    }

    public RxGalleryFinalApi setVDRadioResultEvent(RxBusResultDisposable<ImageRadioResultEvent> rxBusResultDisposable) {
        radioResult = rxBusResultDisposable;
        return this;
    }

    public RxGalleryFinalApi open() {
        return this;
    }
}
