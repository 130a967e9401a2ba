/*
 * Supplies the banner widget's image loader: Glide loads each path, whatever its type, straight
 * into the given ImageView.
 */
package com.callemex.dxt.fragment

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * Des:banner图
 */
class BannerImageLoader internal constructor() : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            Glide.with(context).load(path).into(imageView)
    }
}
