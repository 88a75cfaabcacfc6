/*
 * Runs YWLogin's static login flows against a stub server whose store tables act as the account
 * backend; setUp seeds yw_users with one account and calls YWLogin.init for each test. Every call
 * answers through YWCallBack, which appends a one-line event, and next() idles the main looper
 * until a new event appears, so each flow is driven one callback at a time in call order. Image
 * challenges carry a session key and an image address; fetch reads that address from the stub, and
 * the tests send its body back as the code.
 */
package com.ixlefen.ywlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.base.android.common.http.HttpConfig;
import com.ixlefen.ywlogin.login.ImgValidateInterface;
import com.ixlefen.ywlogin.login.YWCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class YWLoginTest {
    private StubServer server;

    /** Each callback as "name arg|arg". */
    private final List<String> events = new ArrayList<String>();
    /**
     * Holds the object from the latest onSuccess so a test can read its data after next() returns.
     */
    private JSONObject success;

    private final YWCallBack callback = new YWCallBack() {
        public void onError(int error, String message) {
            events.add("onError " + error);
        }

        public void onSuccess(JSONObject object) {
            success = object;
            events.add("onSuccess");
        }

        public void onGetValidateCode(String sessionKey, String imgSrc, boolean need) {
            events.add("onGetValidateCode " + sessionKey);
        }

        public void doValidate(ImgValidateInterface validate, String sessionKey, String imgSrc) {
            events.add("doValidate " + sessionKey + "|" + imgSrc);
        }

        public void onSendPhoneCheckCode(String phoneKey, String sessionKey) {
            events.add("onSendPhoneCheckCode " + phoneKey);
        }

        public void onVerifyCodeLogin(String sessionKey, String imgSrc) {
            events.add("onVerifyCodeLogin " + sessionKey + "|" + imgSrc);
        }

        public void onCheckAccount(boolean exist) {
            events.add("onCheckAccount " + exist);
        }

        public void onReSendEmail(String data) {
            events.add("onReSendEmail " + data);
        }

        public void onGetPhoneArea(JSONArray area) {
            events.add("onGetPhoneArea " + area.length());
        }

        public void onAutoCheckLoginStatus(JSONObject status) {
            events.add("onAutoCheckLoginStatus");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        HttpConfig.server = server.baseUrl();
        Map<String, Object> user = new java.util.HashMap<String, Object>();
        user.put("account", "reader01");
        user.put("password", "secret01");
        // The guid is stored as an int and later read back with getLong as 7001.
        user.put("ywGuid", 7001);
        server.store.table("yw_users").add(user);
        YWLogin.init(RuntimeEnvironment.getApplication(), 40, 1, "rsxnn", "imei-1", "", "1.0", 1, 30, false);
    }

    @After
    public void tearDown() {
        server.stop();
        HttpConfig.server = null;
    }

    /** Runs the main looper until the next callback arrives, and returns it. */
    private String next() throws InterruptedException {
        // Up to 1000 rounds of 10 ms; if no event arrives, events.get(count) throws and the test
        // fails.
        int count = events.size();
        for (int i = 0; i < 1000 && events.size() == count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return events.get(count);
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void wrongPasswordThenCaptchaRoundLogsIn() throws Exception {
        YWLogin.pwdLogin("reader01", "wrong", callback);
        // A wrong password for a known account gives error -1102.
        assertEquals("onError -1102", next());

        // after a wrong password the server asks for an image code
        YWLogin.pwdLogin("reader01", "secret01", callback);
        // The event reads "onVerifyCodeLogin key|src"; after the prefix is cut, split yields
        // [session key, image address], with '|' escaped because split takes a regex.
        String[] captcha = next().substring("onVerifyCodeLogin ".length()).split("\\|");

        // a wrong code brings a new image, and the old key is spent
        YWLogin.imageVerifyLogin("reader01", "secret01", captcha[0], "x", callback);
        captcha = next().substring("onVerifyCodeLogin ".length()).split("\\|");

        // The fetched body is the code for this key, so this attempt succeeds.
        YWLogin.imageVerifyLogin("reader01", "secret01", captcha[0], fetch(captcha[1]), callback);
        assertEquals("onSuccess", next());
        JSONObject data = success.getJSONObject("data");
        assertEquals(7001, data.getLong("ywGuid"));

        // The ticket issued by the login is checked again through autoCheckLogin.
        YWLogin.autoCheckLogin(data.getString("ticket"), callback);
        assertEquals("onAutoCheckLoginStatus", next());
    }

    @Test
    public void smsCodeNeedsImageCodeOnSecondSend() throws Exception {
        YWLogin.sendPhoneCheckCode("13800000001", 1, callback);
        String first = next();
        // Only the event name is compared because the phone key that follows changes on every run.
        assertEquals("onSendPhoneCheckCode", first.split(" ")[0]);

        // the device was sent a code already: now an image code comes first
        YWLogin.sendPhoneCheckCode("13800000001", 1, callback);
        // The second send to the same number asks for an image code through doValidate, with key
        // and address joined by '|'.
        String[] captcha = next().substring("doValidate ".length()).split("\\|");
        YWLogin.verifyPhoneCode("13800000001", 1, "bad", captcha[0], callback);
        // A wrong image code gives error -1103.
        assertEquals("onError -1103", next());
        YWLogin.verifyPhoneCode("13800000001", 1, fetch(captcha[1]), captcha[0], callback);
        String phoneKey = next().substring("onSendPhoneCheckCode ".length());

        String code = null;
        // The sms code is read straight from the stub's yw_codes table by phone key; if several
        // rows match, the last one wins.
        for (Map<String, Object> row : server.store.table("yw_codes")) {
            if (phoneKey.equals(row.get("phoneKey"))) {
                code = (String) row.get("code");
            }
        }
        assertNotNull(code);
        // Picks a code sure to differ from the real one: "111111" when the real code is "000000",
        // otherwise "000000"; this gives error -1105.
        YWLogin.phoneCodeLogin("13800000001", phoneKey, "000000".equals(code) ? "111111" : "000000", callback);
        assertEquals("onError -1105", next());
        YWLogin.phoneCodeLogin("13800000001", phoneKey, code, callback);
        assertEquals("onSuccess", next());
    }
}
