// Stand-in for the IM cloud SDK (io.rong.imkit), which no registry serves: the chat screen. There is
// no IM service here, so it only shows who the chat is with: the title it was opened with (else the
// name the user or group info gives) and the target id.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class ConversationActivity extends Activity {
    static final String TYPE_PRIVATE = "private";
    static final String TYPE_GROUP = "group";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_TARGET_ID = "targetId";
    private static final String EXTRA_TITLE = "title";

    private TextView titleView;

    /**
     * The chat is passed in extras here; the SDK opens its chat screen with a VIEW intent on a
     * rong URI carrying type, targetId and title as path and query parts, so getIntent().getData()
     * stays null in this stub.
     */
    static void start(Context context, String type, String targetId, String title) {
        Intent intent = new Intent(context, ConversationActivity.class)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_TARGET_ID, targetId)
                .putExtra(EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(this);
        titleView.setTextSize(20);
        root.addView(titleView);
        TextView idView = new TextView(this);
        idView.setText(getIntent().getStringExtra(EXTRA_TARGET_ID));
        root.addView(idView);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        if (TextUtils.isEmpty(title) && targetId != null) {
            if (TYPE_GROUP.equals(getIntent().getStringExtra(EXTRA_TYPE))) {
                Group group = RongIM.getInstance().getGroupInfo(targetId);
                title = group != null ? group.getName() : null;
            } else {
                UserInfo user = RongIM.getInstance().getUserInfo(targetId);
                title = user != null ? user.getName() : null;
            }
        }
        titleView.setText(title);
        setTitle(title);
    }
}
