// Stand-in for SlideBack (com.qincis.slideback): a swipe to the right that starts at the left edge
// of the screen acts as the back key.
package com.qincis.slideback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlideBack {

    public static SlideBack create() {
        return new SlideBack();
    }

    public void attachToActivity(final Activity activity) {
        final float density = activity.getResources().getDisplayMetrics().density;
        View edge = new View(activity);
        edge.setOnTouchListener(new View.OnTouchListener() {
            private float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (event.getRawX() - downX > 80 * density) {
                            activity.onBackPressed();
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(edge, new FrameLayout.LayoutParams((int) (12 * density), ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
