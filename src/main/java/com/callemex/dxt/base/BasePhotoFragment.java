/*
 * Gives fragments a shared way to pick and crop one picture: openImageSelect opens the
 * single-picture gallery with cropping on, and the crop result reaches showImg, which each
 * subclass implements. The fragment also holds a CPresenter set from outside, and a loading dialog
 * that stays null until initDialog is called.
 */
package com.callemex.dxt.base;

import android.app.Dialog;
import android.support.v4.app.Fragment;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.callemex.ccyui.utli.Dialogutils;
import com.callemex.ccyui.utli.Logger;
import com.callemex.dxt.http.CPresenter;

/**
 * 带图片获取功能的 Fragment 基类 (the fragment side of BasePhotoActivity): the screens that inflate
 * their own layout keep a CPresenter here and get the cropped picture through showImg.
 */
public abstract class BasePhotoFragment extends Fragment {

    private CPresenter cPresenter;

    public Dialog mLoadingDialog;

    public CPresenter getCPresenter() {
        return cPresenter;
    }

    public void setCPresenter(CPresenter cPresenter) {
        this.cPresenter = cPresenter;
    }

    public void initDialog() {
        mLoadingDialog = Dialogutils.INSTANCE.createLoadingDialog(getContext());
    }

    //开启相册的选择器
    public void openImageSelect() {
        RxGalleryFinalApi.getInstance(getActivity()).openGalleryRadioImgDefault(new RxBusResultDisposable<ImageRadioResultEvent>() {
            @Override
            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) {
                // This handler only logs; the picture is taken from cropAfter once cropping is
                // done.
                Logger.INSTANCE.i("openImageSelect", "只要选择图片就会触发");
            }
        }).setCrop().onCropImageResult(new IRadioImageCheckedListener() {
            @Override
            public void cropAfter(Object t) {
                // String.valueOf turns the crop result into text; a null result becomes "null".
                showImg(String.valueOf(t));
            }

            @Override
            public boolean isActivityFinish() {
                return true;
            }
        });
    }

    //裁剪完成的图片
    public abstract void showImg(String image);
}
