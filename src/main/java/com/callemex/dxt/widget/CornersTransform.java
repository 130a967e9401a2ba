/*
 * A Glide bitmap transformation that draws the source, through a clamped BitmapShader, as one
 * rounded rectangle into a pooled ARGB_8888 bitmap of the same size, so the corners fall outside
 * what is painted. The radius is kept in dp and turned into pixels on every transform. equals,
 * hashCode and updateDiskCacheKey all depend on the radius, so Glide's caches keep results with
 * different radii apart.
 */
package com.callemex.dxt.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A Glide transformation that rounds a picture's corners by the given radius in dp.
 */
public class CornersTransform extends BitmapTransformation {

    private static final String ID = "com.callemex.dxt.widget.CornersTransform";
    private final float radiusDp;

    public CornersTransform(float radiusDp) {
        this.radiusDp = radiusDp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The system display density converts dp to pixels, not the density of any view's context;
        // for example, 8 dp at density 2.0 gives a 16 px radius.
        float radius = radiusDp * android.content.res.Resources.getSystem().getDisplayMetrics().density;
        // The result has the source's width and height; outWidth and outHeight are not used.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornersTransform && ((CornersTransform) o).radiusDp == radiusDp;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radiusDp);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radiusDp).getBytes(Charset.forName("UTF-8")));
    }
}
