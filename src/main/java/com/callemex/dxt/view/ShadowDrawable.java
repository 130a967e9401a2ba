package com.callemex.dxt.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A rounded background with a soft shadow under it. The fill is one colour, or a left-to-right
 * gradient of several; the shadow has its own colour, blur radius and offset.
 */
public class ShadowDrawable extends Drawable {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int shapeRadius;
    private final int shadowRadius;
    private final int offsetX;
    private final int offsetY;
    private final int[] bgColors;
    private RectF rect;

    private ShadowDrawable(int[] bgColors, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        this.bgColors = bgColors;
        this.shapeRadius = shapeRadius;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        rect = new RectF(left + shadowRadius - offsetX, top + shadowRadius - offsetY,
                right - shadowRadius - offsetX, bottom - shadowRadius - offsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        if (rect == null) {
            Rect bounds = getBounds();
            setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
        if (bgColors.length == 1) {
            bgPaint.setColor(bgColors[0]);
        } else {
            bgPaint.setShader(new LinearGradient(rect.left, rect.centerY(), rect.right, rect.centerY(),
                    bgColors, null, Shader.TileMode.CLAMP));
        }
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, shadowPaint);
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, bgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** One-colour fill. */
    public static void setShadowDrawable(View view, int bgColor, int shapeRadius, int shadowColor,
                                         int shadowRadius, int offsetX, int offsetY) {
        setShadowDrawable(view, new int[]{bgColor}, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY);
    }

    /** Gradient fill. */
    public static void setShadowDrawable(View view, int[] bgColors, int shapeRadius, int shadowColor,
                                         int shadowRadius, int offsetX, int offsetY) {
        // The blurred shadow layer is drawn only in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackgroundDrawable(new ShadowDrawable(bgColors, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY));
    }
}
