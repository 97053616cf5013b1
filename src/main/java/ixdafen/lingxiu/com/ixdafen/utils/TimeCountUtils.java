package ixdafen.lingxiu.com.ixdafen.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Keeps a submit button from being tapped twice: from start() on, the button can't be clicked and
 * shows its label with the seconds left ("提交(4s)"); at the end it can be clicked again and reads
 * the label for a new try ("重新提交").
 */
public class TimeCountUtils extends CountDownTimer {

    private final Activity activity;
    private final TextView button;
    private final String text;
    private final String againText;

    /**
     * @param millisInFuture    how long the button stays disabled
     * @param countDownInterval how often the seconds left are shown
     * @param text              the label shown with the seconds left
     * @param againText         the label once the button can be clicked again
     */
    public TimeCountUtils(Activity activity, long millisInFuture, long countDownInterval, TextView button,
                          String text, String againText) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.button = button;
        this.text = text;
        this.againText = againText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.isFinishing()) {
            cancel();
            return;
        }
        button.setEnabled(false);
        button.setText(text + "(" + (millisUntilFinished + 999) / 1000 + "s)");
    }

    @Override
    public void onFinish() {
        button.setText(againText);
        button.setEnabled(true);
    }
}
