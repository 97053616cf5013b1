// Stand-in for AlertView (com.bigkoo.alertview), which no registry serves: a real dialog with a title,
// a message and a row (Alert) or column (ActionSheet) of buttons that reach the OnItemClickListener.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dialog here is an Android AlertDialog; the library's AlertView adds its own view to the
 * activity's content view instead, so dialog themes and the back key act differently.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    private static final int CANCELPOSITION = -1;

    private final Context context;
    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> buttons = new ArrayList<>();
    private final Style style;
    private final OnItemClickListener listener;
    private boolean cancelable;
    private AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) {
            buttons.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            buttons.addAll(Arrays.asList(others));
        }
        this.context = context;
        this.style = style;
        this.listener = listener;
    }

    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(style == Style.Alert ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (int i = 0; i < buttons.size(); i++) {
            bar.addView(button(buttons.get(i), i));
        }
        if (cancel != null) {
            bar.addView(button(cancel, CANCELPOSITION));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(bar)
                .setCancelable(cancelable);
        if (title != null) {
            builder.setTitle(title);
        }
        if (msg != null) {
            builder.setMessage(msg);
        }
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Button button(String text, final int position) {
        Button button = new Button(context);
        button.setText(text);
        LinearLayout.LayoutParams lp = style == Style.Alert
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(lp);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
        return button;
    }
}
