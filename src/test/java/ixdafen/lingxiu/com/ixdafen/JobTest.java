package ixdafen.lingxiu.com.ixdafen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.Account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What every job test shares: the server replacement, a phone's permissions, typing and waiting. */
@RunWith(AppTestRunner.class)
public abstract class JobTest {
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    /** A new account on the server replacement, with a phone number of its own. */
    protected static Account account(String type, String passWord) {
        String tel = String.format("139%08d", PHONES.incrementAndGet());
        return AppTestRunner.SERVER.store().addAccount(new Account(type, "测试" + tel.substring(7), tel, passWord));
    }

    /** A phone: its permissions granted, and its device id. */
    @Before
    public void phone() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setDeviceId("860000000000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens a screen as the system does, and lets its first frame and timers of up to {@code wait} run.
     * Screens started before it are taken off Robolectric's list first, so {@link #started} tells what
     * happened from here on.
     */
    protected <T extends Activity> T open(Class<T> cls, Intent intent, Duration wait) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped: started before this screen
        }
        Intent i = intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent;
        ActivityController<T> controller = Robolectric.buildActivity(cls, i).setup();
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        return controller.get();
    }

    /** Runs the main looper until the condition holds: answers from the server arrive on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
    }

    /** The oldest screen started in the app and not yet taken off Robolectric's list (peeked), or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }
}
