// Stand-in for SlantedTextView (com.haozhang.lib): a corner band (top right) in the slanted
// background colour with its text drawn along the band.
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SlantedTextView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String text = "";
    private int slantedBackgroundColor = Color.TRANSPARENT;

    public SlantedTextView(Context context) {
        this(context, null);
    }

    /**
     * XML attributes such as slantedMode, slantedText and slantedTextColor are ignored, and the
     * text is fixed at white 12sp; only the top-right band is drawn, where the library offers
     * other corners and a triangle mode.
     */
    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float band = Math.min(w, h) / 2.5f;
        path.reset();
        path.moveTo(w - 2 * band, 0);
        path.lineTo(w - band, 0);
        path.lineTo(w, band);
        path.lineTo(w, 2 * band);
        path.close();
        paint.setColor(slantedBackgroundColor);
        canvas.drawPath(path, paint);

        canvas.save();
        float cx = w - band * 0.75f;
        float cy = band * 0.75f;
        canvas.rotate(45, cx, cy);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
        canvas.restore();
    }

    public SlantedTextView setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
        return this;
    }

    public String getText() {
        return text;
    }

    public SlantedTextView setSlantedBackgroundColor(int color) {
        slantedBackgroundColor = color;
        invalidate();
        return this;
    }
}
