/*
 * Builds its view in code, registers with EventBus in onCreate and unregisters in onDestroy.
 * Because the subscriber is sticky, registering delivers a FullImageInfo posted before the screen
 * opened; the handler then removes that event and loads its address into the image view.
 */
package com.callemex.dxt.chatui.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.callemex.dxt.chatui.enity.FullImageInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one chat image on a black screen. The image comes as a sticky FullImageInfo; a tap closes
 * the screen.
 */
public class FullImageActivity extends AppCompatActivity {

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish followed by overridePendingTransition(0, 0) closes the screen without the
                // default exit animation.
                finish();
                overridePendingTransition(0, 0);
            }
        });
        // Registration comes after imageView is created, since a sticky event is delivered during
        // register and the handler needs the view.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(FullImageInfo info) {
        // Removing the sticky event keeps the same image from being handed to the next subscriber
        // that registers.
        EventBus.getDefault().removeStickyEvent(info);
        Glide.with(this).load(info.getImageUrl()).into(imageView);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
