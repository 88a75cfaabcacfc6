/*
 * Runs the GHome SDK sample screen under Robolectric against a local StubServer, and checks each
 * SDK answer twice: once in the callback and once in the rows the server has stored. setUp points
 * HttpConfig at a fresh server, clears the GamePlus secure key, starts the sample activity and
 * waits for its init toast. tearDown destroys GHome for that activity, drains the main looper and
 * stops the server. Every GHome call reports through recorder, so results and datas grow in step.
 * next() waits for the answer to the latest call, and await() polls the main looper, because the
 * SDK posts its work back to the main thread.
 */
package com.quararex.ghome.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.base.android.common.http.HttpConfig;
import com.nornetia.gameplus.GamePlus;
import com.teldatix.nn.R;
import com.nornetia.gameplus.impl.LoadingActivity;
import com.quararex.ghome.sdk.common.IGHomeApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GHomeTest {
    /**
     * Replaced in every setUp. Its store holds the tables (gp_guests, gp_tickets, gp_orders,
     * gp_users) that the assertions read back.
     */
    private StubServer server;
    private GHomeSDKActivity activity;
    /** Each callback as "code|desc", with its data in datas. */
    private final List<String> results = new ArrayList<String>();
    /**
     * Entry i holds the data of the callback whose text is results entry i, so datas.get(1)
     * belongs to the second answer.
     */
    private final List<Map<String, String>> datas = new ArrayList<Map<String, String>>();

    /**
     * Passed to every GHome call in the tests. Each callback appends exactly one entry to both
     * lists, which keeps their indexes paired.
     */
    private final IGHomeApi.Callback recorder = new IGHomeApi.Callback() {
        public void callback(int resultCode, String resultDesc, Map<String, String> resultData) {
            results.add(resultCode + "|" + resultDesc);
            datas.add(resultData);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl() reports the one that was picked.
        server = StubServer.start(0);
        // This is a static setting. tearDown sets it back to null, so no later code reaches a
        // server that has stopped.
        HttpConfig.server = server.baseUrl();
        GamePlus.resetSecureKey();
        // the sample screen initializes GHome and toasts the answer
        activity = Robolectric.setupActivity(GHomeSDKActivity.class);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "初始化成功(0)".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @After
    public void tearDown() {
        // The looper is idled after destroy so that teardown work posted to the main thread runs
        // before the server stops.
        GHome.getInstance().destroy(activity);
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        HttpConfig.server = null;
    }

    /**
     * Checks the condition, then idles the main looper and sleeps 10 ms, for at most 1000 rounds
     * (about 10 s). The final assertTrue turns a timeout into a test failure. Example: a condition
     * that turns true in round 3 returns after about 30 ms.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * Counts the answers when called, then waits for one more and returns the entry at that old
     * count. Example: with two answers recorded, it waits for a third and returns results.get(2).
     */
    private String next() throws Exception {
        final int count = results.size();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return results.size() > count;
            }
        });
        return results.get(count);
    }

    /**
     * Scans the table and returns the first row whose key column equals value, or null. Callers
     * chain .get on the result, so a missing row fails the test with a NullPointerException. value
     * must not be null.
     */
    private Map<String, Object> row(String table, String key, Object value) {
        for (Map<String, Object> row : server.store.table(table)) {
            if (value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void guestLoginGivesTicketAndPayIsAnsweredUnpaid() throws Exception {
        // The sample's own login button goes first, and its success toast is awaited before the
        // API is called directly with recorder.
        activity.mLogin.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "登录成功，可以开始支付。".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        GHome.getInstance().login(activity, recorder);
        assertEquals("0|登录成功", next());
        String guestId = datas.get(0).get("userid");
        // The guest created by this login is the first row of gp_guests, and the callback's userid
        // must match it.
        assertEquals(guestId, server.store.table("gp_guests").get(0).get("guestid"));
        assertEquals(guestId, row("gp_tickets", "ticket", datas.get(0).get("ticket")).get("guestid"));

        GHome.getInstance().getTicket(activity, recorder);
        assertEquals("0|获取票据成功", next());
        assertEquals(guestId, row("gp_tickets", "ticket", datas.get(1).get("ticket")).get("guestid"));

        // the billing stand-in answers unpaid, and the order stays unpaid
        GHome.getInstance().pay(activity, "order-1", "1", "p0001", "demo", recorder);
        // Only the result code is compared. The pipe is escaped because split takes a regular
        // expression.
        assertEquals("-10869634", next().split("\\|")[0]);
        assertEquals("unpaid", row("gp_orders", "orderid", "order-1").get("status"));

        // After logout, a ticket request is refused with code 1 rather than answered.
        GHome.getInstance().logout(activity, recorder);
        assertEquals("0|注销成功", next());
        GHome.getInstance().getTicket(activity, recorder);
        assertEquals("1|请先登录", next());
    }

    @Test
    public void accountLoginThroughGuestUpgradeWithRealNameThenAutoLogin() throws Exception {
        // The server treats this seeded row as an existing account. The test's last check reads
        // idCard back from this same map after the upgrade.
        Map<String, Object> user = new HashMap<String, Object>();
        user.put("userid", "U1");
        user.put("account", "13900000002");
        user.put("password", "pw-2");
        server.store.table("gp_users").add(user);
        GHome.getInstance().login(activity, recorder);
        assertEquals("0|登录成功", next());

        // the guest logs into the account: a wrong password keeps the dialog open
        GHome.getInstance().doExtend(activity, 1009, null, recorder);
        // Idling lets the dialog opened by doExtend be shown before ShadowDialog is asked for the
        // latest one.
        shadowOf(Looper.getMainLooper()).idle();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.gl_edit_account)).setText("13900000002");
        ((EditText) dialog.findViewById(R.id.gl_edit_password)).setText("wrong");
        // After the wrong-password toast the same dialog stays in use, so its fields are filled
        // again in place.
        dialog.findViewById(R.id.gl_btn_login).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ((EditText) dialog.findViewById(R.id.gl_edit_password)).setText("pw-2");
        dialog.findViewById(R.id.gl_btn_login).performClick();

        // the account has no real-name info yet: its form follows, and checks the ID number
        await(new Callable<Boolean>() {
            public Boolean call() {
                return dialog.findViewById(R.id.gl_edit_id_card) != null;
            }
        });
        ((EditText) dialog.findViewById(R.id.gl_edit_real_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.gl_edit_id_card)).setText("1234");
        // A four-digit ID number fails the format check, so the form stays open.
        dialog.findViewById(R.id.gl_btn_login).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ((EditText) dialog.findViewById(R.id.gl_edit_id_card)).setText("11010119900101123X");
        dialog.findViewById(R.id.gl_btn_login).performClick();
        // The upgrade is the second recorded answer, which is why its data sits at index 1.
        assertEquals("0|升级成功", next());
        assertEquals("U1", datas.get(1).get("userid"));
        assertEquals("U1", row("gp_tickets", "ticket", datas.get(1).get("ticket")).get("userid"));
        assertEquals("11010119900101123X", user.get("idCard"));

        // the saved auto-login key logs in again when the login screen starts
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        final LoadingActivity screen = loading.get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertNotNull(row("gp_tickets", "ticket", GamePlus.getLoginInfo(activity).getTicket()));
    }
}
