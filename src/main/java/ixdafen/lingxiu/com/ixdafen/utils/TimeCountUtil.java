package ixdafen.lingxiu.com.ixdafen.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The countdown on a "get verification code" button: from start() on, the button can't be
 * clicked and shows the seconds left ("59秒后重新获取"); at the end (or when onFinish() is called
 * early) the countdown stops and the button gets its text back and can be clicked again.
 */
public class TimeCountUtil extends CountDownTimer {

    private final Activity activity;
    private final TextView button;
    private final CharSequence text;

    /**
     * @param millisInFuture    how long the button stays disabled
     * @param countDownInterval how often the seconds left are shown
     * @param button            the button, whose current text comes back at the end
     */
    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.isFinishing()) {
            cancel();
            return;
        }
        button.setClickable(false);
        button.setEnabled(false);
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        // also reached directly by screens that reset the button early
        cancel();
        button.setText(text);
        button.setEnabled(true);
        button.setClickable(true);
    }
}
