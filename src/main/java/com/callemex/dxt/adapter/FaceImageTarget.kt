/*
 * Picasso target that puts a successfully loaded bitmap into the given ImageView and ignores
 * prepare and failure, so on a failed load the view keeps whatever it showed before.
 */
package com.callemex.dxt.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class FaceImageTarget constructor(private val iv: ImageView) : Target {
    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
    }

    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        iv.setImageBitmap(bitmap)
    }
}
