package com.callemex.dxt.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down the wait before another SMS code may be asked for. While counting, the button shows
 * the seconds left, is not clickable and takes the first colour; at the end it offers "重新获取"
 * again in the second colour.
 */
public class RegisterMessageCodeTimeUtil extends CountDownTimer {

    private final TextView textView;
    private final int countingColor;
    private final int doneColor;

    public RegisterMessageCodeTimeUtil(long millisInFuture, long countDownInterval, TextView textView,
                                       int countingColor, int doneColor) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.countingColor = countingColor;
        this.doneColor = doneColor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setTextColor(countingColor);
        textView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setClickable(true);
        textView.setTextColor(doneColor);
        textView.setText("重新获取");
    }
}
