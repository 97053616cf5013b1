package ixdafen.lingxiu.com.ixdafen;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.activity.EditMemoActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MemoActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryRecordActivity;
import server.Account;

import static org.junit.Assert.assertEquals;

/** J30: memos on VIN query orders, kept per account: added, marked done, deleted. */
public class MemoTest extends JobTest {
    private static final String VIN = "1HGCM82633A004352";

    @Test
    public void memoIsAddedMarkedDoneAndDeleted() throws IOException {
        Account user = account("0", "pw");
        vinQuery(user);
        MainActivity main = login(user.tel, "pw");
        click(main, R.id.wodejiedan);
        QueryRecordActivity records = opened(main, QueryRecordActivity.class);
        ListView orders = records.findViewById(R.id.lv);
        waitFor(() -> row(orders, 0) != null);
        row(orders, 0).findViewById(R.id.add_memo).performClick();
        EditMemoActivity edit = opened(records, EditMemoActivity.class);
        click(edit, R.id.tv_ok);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_name, "张先生");
        type(edit, R.id.et_phone, "13912345678");
        type(edit, R.id.et_price, "8.5");
        type(edit, R.id.et_content, "白色，明天看车");
        click(edit, R.id.tv_ok);
        waitFor(edit::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        click(main, R.id.iv_memo);
        MemoActivity memo = opened(main, MemoActivity.class);
        ListView open = list(memo, 0);
        waitFor(() -> row(open, 0) != null);
        assertEquals("张先生", text(row(open, 0), R.id.tv_name));
        assertEquals("¥8.5", text(row(open, 0), R.id.tv_price));
        assertEquals("待收购", text(row(open, 0), R.id.tv_state));
        row(open, 0).findViewById(R.id.tv_yishougou).performClick();
        waitFor(() -> row(open, 0) == null);
        assertEquals("已标记为完成", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) memo.findViewById(R.id.svpi)).getChildAt(1).performClick();
        waitFor(() -> list(memo, 1) != null && row(list(memo, 1), 0) != null);
        ListView done = list(memo, 1);
        assertEquals("13912345678", text(row(done, 0), R.id.tv_tel));
        assertEquals("已收购", text(row(done, 0), R.id.tv_state));
        row(done, 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> row(done, 0) == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, ((View) done.getParent()).findViewById(R.id.iv_wjl).getVisibility());
    }

    @Test
    public void anEmptyNextPageKeepsTheRowsWithoutTheNoRecordImage() throws IOException {
        Account user = account("0", "pw");
        for (int i = 0; i < 10; i++) {
            String order = vinQuery(user);
            call(user, "memorandumApp.createMemorandum", "{userId:'%s', shopOrderId:'%s', name:'客户%d', tel:'13912345678',"
                    + " price:'9', content:'看车'}", user.id, order, i);
        }
        login(user.tel, "pw");
        MemoActivity memo = open(MemoActivity.class, null, Duration.ZERO);
        ListView open = list(memo, 0);
        waitFor(() -> row(open, 9) != null);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) open.getAdapter();
        View footer = adapter.getView(adapter.getCount() - 1, null, open);
        footer.performClick();
        assertEquals("正在加载...", text(footer, R.id.core_xlistview_footer_hint));
        waitFor(() -> "加载更多".equals(text(footer, R.id.core_xlistview_footer_hint)));
        assertEquals(10, ((HeaderViewListAdapter) open.getAdapter()).getWrappedAdapter().getCount());
        assertEquals(View.GONE, ((View) open.getParent()).findViewById(R.id.iv_wjl).getVisibility());
    }

    /** A VIN query of the user's, paid from the balance and answered (set-up of J18's screens); its order id. */
    private static String vinQuery(Account user) throws IOException {
        user.balance = "1000.00";
        String order = call(user, "chaShopOrderApp.createChaShopVinOrder", "{appraiserId:'%s', vin:'%s'}", user.id, VIN)
                .get("id").getAsString();
        call(user, "balancePayApp.chaShopOrderBanlancePay", "{orderId:'%s', userId:'%s'}", order, user.id);
        return order;
    }

    /** The list of the memo screen's tab (0 open, 1 done), or null before that tab was opened. */
    private static ListView list(MemoActivity memo, int tab) {
        for (Fragment f : memo.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(tab == 0 ? "MemoItem1" : "MemoItem2") && f.getView() != null) {
                return f.getView().findViewById(R.id.lv_memo);
            }
        }
        return null;
    }

    /** The screen that from started last, checked to be cls, opened. */
    private <T extends Activity> T opened(Activity from, Class<T> cls) {
        assertEquals(cls.getName(), started(from).getComponent().getClassName());
        return open(cls, started(from), Duration.ZERO);
    }

    /** Logs in through the launcher as a user types it; the home screen it opens. */
    private MainActivity login(String tel, String passWord) {
        SpUtils.saveString(RuntimeEnvironment.getApplication(), "pwd", null);
        LoginActivity login = open(LoginActivity.class, null, Duration.ofSeconds(3));
        type(login, R.id.et_phone, tel);
        type(login, R.id.et_pwd, passWord);
        click(login, R.id.tv_login);
        waitFor(() -> started(login) != null);
        return open(MainActivity.class, started(login), Duration.ofSeconds(1));
    }

    /** Row i of a list as its adapter draws it, or null when there are fewer rows. */
    private static View row(ListView lv, int i) {
        ListAdapter a = lv.getAdapter();
        a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
        return a != null && a.getCount() > i ? a.getView(i, null, lv) : null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** One protocol call of that user to the server replacement (value: lenient JSON, formatted with args); its result. */
    private static JsonObject call(Account user, String call, String value, Object... args) throws IOException {
        String json = JsonParser.parseString(String.format(value, args)).toString();
        String form = "serviceName=" + call.split("\\.")[0] + "&method=" + call.split("\\.")[1] + "&platform=Android&appFlag=1"
                + "&deviceIdentify=860000000000001&userId=" + user.id + "&value="
                + URLEncoder.encode(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppTestRunner.SERVER.port() + "/appHome.do").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(c.getInputStream().readAllBytes()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(answer.toString(), "success", answer.get("resultCode").getAsString());
        return answer.has("result") && answer.get("result").isJsonObject() ? answer.getAsJsonObject("result") : new JsonObject();
    }
}
