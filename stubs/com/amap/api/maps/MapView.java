// Stand-in for the AMap 3D map (com.amap.api.maps.MapView); the map renderer is not available here.
// A plain panel in place of the map tiles: a light ground with a grid that moves with the camera,
// the lines as strokes and each marker as a round pin of its hue, with its title beside it once its
// info window is shown. Dragging the panel moves the camera; a tap hits a marker or the map.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

/**
 * Draws a moving grid, polylines and round pins from the AMap it owns, with no tiles or marker
 * images. Titles appear beside their pins in place of info-window bubbles. One-finger touches
 * become drags or taps on that map.
 */
public class MapView extends FrameLayout {
    private static final float GRID = 64f;
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setClickable(true);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE2));
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here. In AMap the map is set up in onCreate and follows
     * these calls, but here it works without them.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a one-finger drag and a tap are handled. The map's pinch-zoom, rotate and tilt
        // gestures do nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (dragging || Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    map.dragBy(dx, dy);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.dragEnded();
                } else {
                    map.tap(event.getX(), event.getY(), 24 * density);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PointF origin = map.toScreen(new LatLng(0, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.rgb(0xD6, 0xD2, 0xC4));
        for (float x = (origin.x % GRID + GRID) % GRID; x < getWidth(); x += GRID) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = (origin.y % GRID + GRID) % GRID; y < getHeight(); y += GRID) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        for (Polyline line : map.polylines) {
            if (!line.shown()) {
                continue;
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                PointF a = map.toScreen(points.get(i - 1));
                PointF b = map.toScreen(points.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        float r = 10 * density;
        paint.setTextSize(14 * density);
        for (Marker m : map.markers) {
            if (!m.shown()) {
                continue;
            }
            PointF at = map.toScreen(m.getPosition());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.HSVToColor(new float[]{m.hue(), 0.85f, 0.9f}));
            canvas.drawCircle(at.x, at.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(at.x, at.y, r, paint);
            String title = m.getTitle();
            if (m.isInfoWindowShown() && title != null && !title.isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                canvas.drawText(title, at.x + r * 1.5f, at.y + r / 2, paint);
            }
        }
    }
}
