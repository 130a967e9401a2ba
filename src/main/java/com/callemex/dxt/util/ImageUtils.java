package com.callemex.dxt.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.callemex.dxt.MyApp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Bitmap helpers: a barcode, a snapshot of a view, a cut-out, a drawable.
 */
public class ImageUtils {

    /** A Code 128 barcode of the content, width by height pixels; null when it cannot be made. */
    public static Bitmap createOneDCode(String content, int width, int height) {
        if (content == null || content.length() == 0) {
            return null;
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    /** What the view shows now, at its laid-out size. */
    public static Bitmap getViewBitmap(View view) {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** The part of the bitmap from (x, y), width by height, kept inside the bitmap. */
    public static Bitmap clip(Bitmap src, int x, int y, int width, int height) {
        int left = Math.max(0, Math.min(x, src.getWidth() - 1));
        int top = Math.max(0, Math.min(y, src.getHeight() - 1));
        int w = Math.max(1, Math.min(width, src.getWidth() - left));
        int h = Math.max(1, Math.min(height, src.getHeight() - top));
        return Bitmap.createBitmap(src, left, top, w, h);
    }

    public static Drawable bitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(MyApp.Companion.getContext().getResources(), bitmap);
    }
}
