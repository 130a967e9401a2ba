// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): opens the gallery picker. There is no gallery UI
// here, so nothing is ever picked: the result and crop listeners are kept but never called.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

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
        return this;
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
