package ixdafen.lingxiu.com.ixdafen.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import ixdafen.lingxiu.com.ixdafen.R;

/**
 * The "please wait" dialog shown while a request runs: a spinning progress indicator and a
 * message. The back key closes it; a tap beside it does not. show() and close() are safe to call
 * at any time: nothing happens when the screen is already finishing, the dialog already showing
 * (show) or not showing (close).
 */
public class LoadingDialog extends Dialog {

    private final Context context;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.CoreLoadingDialog);
        this.context = context;
        setContentView(R.layout.core_loading_dialog);
        ((TextView) findViewById(R.id.core_loading_message)).setText(message);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            super.show();
        } catch (RuntimeException e) {
            // the screen's window is already gone (WindowManager.BadTokenException)
        }
    }

    /** Hides the dialog if it shows. */
    public void close() {
        if (!isShowing()) {
            return;
        }
        try {
            dismiss();
        } catch (RuntimeException e) {
            // the screen's window is already gone
        }
    }
}
