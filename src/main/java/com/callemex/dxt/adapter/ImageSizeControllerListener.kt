/*
 * Fresco controller listener that, once the final image arrives, resizes a SimpleDraweeView to a
 * fixed width and a height scaled from the image's own size. A failed load prints the stack trace
 * and shows the icon_no resource, while intermediate images are only logged.
 */
package com.callemex.dxt.adapter

import android.graphics.drawable.Animatable
import android.util.Log
import android.view.ViewGroup
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.callemex.dxt.R

class ImageSizeControllerListener(private val layoutParams: ViewGroup.LayoutParams, private val imageWidth: Int, private val simpleDraweeView: SimpleDraweeView) : BaseControllerListener<ImageInfo>() {

    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {
        if (imageInfo == null) {
            return
        }
        val height = imageInfo.height
        val width = imageInfo.width
        // params is the same LayoutParams object that was passed in, so it is changed in place;
        // for example imageWidth 300 and a 600x400 image give height 300*400/600 = 200.
        val params = layoutParams
        params.width = imageWidth
        // keep the image's aspect ratio at the fixed width
        params.height = (imageWidth * height / width.toFloat()).toInt()
        simpleDraweeView.layoutParams = params
    }

    override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
        Log.d("TAG", "Intermediate image received")
    }

    override fun onFailure(id: String?, throwable: Throwable) {
        throwable.printStackTrace()
        simpleDraweeView.setImageResource(R.mipmap.icon_no)
    }

}
