package ixdafen.lingxiu.com.ixdafen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import me.iwf.photopicker.PhotoPickerActivity;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every job test shares: the server replacement and its protocol calls, a phone's permissions,
 * logging in, typing, clicking and waiting, the screens started, lists, dialogs and pictures.
 */
@RunWith(AppTestRunner.class)
public abstract class JobTest {
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    /** A new account on the server replacement, with a phone number of its own. */
    protected static Account account(String type, String passWord) {
        String tel = String.format("139%08d", PHONES.incrementAndGet());
        return AppTestRunner.SERVER.store().addAccount(new Account(type, "测试" + tel.substring(7), tel, passWord));
    }

    /** A phone number that no account has yet. */
    protected static String newTel() {
        return String.format("138%08d", PHONES.incrementAndGet());
    }

    /** A phone: its permissions granted, and its device id. */
    /** Lets the answers still on their way arrive in this test, not in the next one. */
    @After
    public void letAnswersArrive() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        long end = System.currentTimeMillis() + 30000;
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

    // ---- logging in

    /**
     * Logs in on the login screen of a phone that no one is signed in on (a saved password cleared
     * first, so the screen does not sign in the account saved before); the home screen it opens.
     */
    protected MainActivity login(Account account, String passWord) {
        LoginActivity login = typeLogin(account, passWord);
        return open(MainActivity.class, next(login, MainActivity.class), Duration.ofSeconds(1));
    }

    /**
     * Logs in as {@link #login} does, but leaves the home screen that the login starts unopened:
     * it is taken off Robolectric's lists of started screens, for the screens the test opens itself.
     */
    protected void loginWithoutHome(Account account, String passWord) {
        LoginActivity login = typeLogin(account, passWord);
        next(login, MainActivity.class);
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the screens started so far are not the ones the test follows
        }
        while (shadowOf(login).getNextStartedActivityForResult() != null) {
            // nor those started for a result
        }
    }

    private LoginActivity typeLogin(Account account, String passWord) {
        SpUtils.saveString(RuntimeEnvironment.getApplication(), "pwd", null);
        LoginActivity login = open(LoginActivity.class, null, Duration.ofSeconds(3));
        type(login, R.id.et_phone, account.tel);
        type(login, R.id.et_pwd, passWord);
        click(login, R.id.tv_login);
        return login;
    }

    /** Logs in ({@link #login}) and shows the home screen's "mine" tab (我的), its balance loaded. */
    protected MainActivity mine(Account account, String passWord) {
        MainActivity main = login(account, passWord);
        tab(main, "我的");
        waitFor(() -> text(main, R.id.tv_balance).endsWith("元"));
        return main;
    }

    /** Clicks the tab of that title in the home screen's tab bar (R.id.ll_tabs) and lets it show. */
    protected static void tab(MainActivity main, String title) {
        LinearLayout tabs = main.findViewById(R.id.ll_tabs);
        View tab = null;
        for (int i = 0; i < tabs.getChildCount() && tab == null; i++) {
            tab = title.contentEquals(((TextView) tabs.getChildAt(i)).getText()) ? tabs.getChildAt(i) : null;
        }
        assertTrue("no tab " + title, tab != null && tab.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- typing and clicking

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void type(Fragment page, int id, String text) {
        ((TextView) page.getView().findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
    }

    protected static void click(Fragment page, int id) {
        assertTrue(page.getView().findViewById(id).performClick());
    }

    /** The text that the view of that id shows. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text that the view of that id under {@code view} shows. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Asks the screen for a code (tv_getcode) and reads it from the message the screen shows (the SMS stand-in). */
    protected static String smsCode(Activity screen) {
        ShadowToast.reset();
        click(screen, R.id.tv_getcode);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String msg = ShadowToast.getTextOfLatestToast();
        assertTrue(msg, msg.startsWith("验证码已发送："));
        return msg.substring("验证码已发送：".length());
    }

    // ---- the screens started

    /** The newest screen started in the app and not yet taken off Robolectric's list (peeked), or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    /** The screen started next (waiting for it), taken off the list of started screens. */
    protected static Intent next(Activity activity) {
        waitFor(() -> started(activity) != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen started next (waiting for it), which must be of that class; taken off the list of started screens. */
    protected static Intent next(Activity activity, Class<?> cls) {
        Intent intent = next(activity);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen that {@code from} started last, checked to be {@code cls}, opened. */
    protected <T extends Activity> T opened(Activity from, Class<T> cls) {
        assertEquals(cls.getName(), started(from).getComponent().getClassName());
        return open(cls, started(from), Duration.ZERO);
    }

    /** Clicks {@code view}, works the screen it opens for a result, and hands the result back. */
    protected <T extends Activity> void choose(Activity caller, int view, Class<T> cls, Consumer<T> work) {
        click(caller, view);
        Intent request = started(caller);
        T screen = opened(caller, cls);
        work.accept(screen);
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- lists

    /** The rows of a list (without its header and footer). */
    protected static int rows(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Row i of a list (its header aside) as its adapter draws it, or null when there are fewer rows. */
    protected static View row(ListView lv, int i) {
        ListAdapter a = lv.getAdapter();
        a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
        return a != null && a.getCount() > i ? a.getView(i, null, lv) : null;
    }

    /** The first row of the screen's list once its first page has arrived (its adapter holds the list's header and footer too). */
    protected static View firstRow(Activity activity, int listId) {
        ListView lv = activity.findViewById(listId);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
        View row = row(lv, 0);
        assertNotNull(row);
        return row;
    }

    // ---- dialogs

    /** The first view under {@code view} that shows that text, or null. */
    protected static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last dialog shown that still shows that text (waiting for it). */
    protected static Dialog dialogWith(String label) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && find(d.getWindow().getDecorView(), label) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks the view of the dialog that shows that text. */
    protected static void clickText(Dialog dialog, String label) {
        View button = find(dialog.getWindow().getDecorView(), label);
        assertTrue(label, button != null && button.performClick());
    }

    /** Clicks the view that shows that text in the dialog that shows it (waiting for it), and lets the click's work run. */
    protected static void clickInDialog(String label) {
        clickText(dialogWith(label), label);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- pictures

    /** Waits until the picture slider in the view shows its first picture, loaded from the server replacement. */
    protected static void waitForSlider(View view) {
        waitFor(() -> view.findViewById(R.id.loading_bar) != null && view.findViewById(R.id.loading_bar).getVisibility() == View.INVISIBLE);
        assertNotNull(((ImageView) view.findViewById(R.id.daimajia_slider_image)).getDrawable());
    }

    /** A small picture in the phone's Pictures folder, where the picker finds it. */
    protected static File picture(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File f = new File(dir, name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** What the photo picker answers when these files were chosen. */
    protected static Intent photos(File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getAbsolutePath());
        }
        return new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths);
    }

    /**
     * That many new pictures in the phone's Pictures folder (the only ones there), all ticked in the
     * picker stand-in that the screen opened for a result; its answer handed back to the screen.
     */
    protected void pickPictures(Activity screen, int count) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (File old : dir.isDirectory() ? dir.listFiles() : new File[0]) {
            assertTrue(old.delete());
        }
        for (int i = 0; i < count; i++) {
            picture("car" + i + ".png");
        }
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = open(PhotoPickerActivity.class, request, Duration.ZERO);
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < count; i++) {
            ((ListView) root.getChildAt(1)).performItemClick(null, i, i);
        }
        root.getChildAt(0).performClick();
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    // ---- the server

    /**
     * One protocol call to the server replacement as the app makes it, from another phone of the
     * account (its id as userId; null: no one signed in), which must succeed; the answer's JSON.
     */
    protected static JsonObject call(Account account, String serviceName, String method, JsonObject value) {
        FormBody form = new FormBody.Builder().add("serviceName", serviceName).add("method", method)
                .add("platform", "Android").add("appFlag", "1").add("deviceIdentify", "")
                .add("userId", account == null ? "" : account.id)
                .add("value", Base64.getEncoder().encodeToString(value.toString().getBytes(StandardCharsets.UTF_8))).build();
        Request request = new Request.Builder().url(System.getProperty("ixdafen.server") + "/appHome.do").post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(response.body().string()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(serviceName + "." + method + " " + answer, "success", answer.get("resultCode").getAsString());
            return answer;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * From here on, the app's calls of that protocol method get a page that is no protocol answer
     * (HTTP 200, HTML), as a proxy between the phone and the server may send.
     */
    protected static void answerWithAPageInstead(String method) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        OkHttpUtils.initClient(client.newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            FormBody form = request.body() instanceof FormBody ? (FormBody) request.body() : null;
            for (int i = 0; form != null && i < form.size(); i++) {
                if (form.name(i).equals("method") && form.value(i).equals(method)) {
                    return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.get("text/html"), "<html><body>维护中</body></html>")).build();
                }
            }
            return chain.proceed(request);
        }).build());
    }

    /** The page that the web view loaded, as the app's client gets it (from the server replacement), which must answer 200. */
    protected static String webPage(WebView view) {
        Request request = new Request.Builder().url(shadowOf(view).getLastLoadedUrl()).build();
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            assertEquals(request.url().toString(), 200, response.code());
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** {@link #call(Account, String, String, JsonObject)} with the value written as (lenient) JSON text. */
    protected static JsonObject call(Account account, String serviceName, String method, String json) {
        return call(account, serviceName, method, JsonParser.parseString(json).getAsJsonObject());
    }
}
