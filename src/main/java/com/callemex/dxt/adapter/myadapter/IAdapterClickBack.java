package com.callemex.dxt.adapter.myadapter;

import android.view.View;

/**
 * Receives the clicks a ViewHolder registered with setOnclickListener, with the row's position.
 */
public interface IAdapterClickBack {
    void onClickBack(View view, int position, ViewHolder holder);
}
