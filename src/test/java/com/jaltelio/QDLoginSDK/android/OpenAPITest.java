/*
 * Drives OpenAPI's static login calls and the sample TestActivity against a stub server seeded
 * with one account in qd_users. Each PwdLoginCallBack method appends a '|'-joined line beginning
 * with the result code, and next() idles the main looper until a new line arrives and splits it.
 * Issued tickets are compared with the first row of the stub's qd_tickets table.
 */
package com.jaltelio.QDLoginSDK.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.base.android.common.http.HttpConfig;
import com.jaltelio.QDLoginSDK.R;
import com.jaltelio.QDLoginSDK.android.callback.impl.PwdLoginCallBack;
import com.jaltelio.QDLoginSDK.test.TestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OpenAPITest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /** Each callback as "code|text|value". */
    private final List<String> events = new ArrayList<String>();

    private final PwdLoginCallBack callBack = new PwdLoginCallBack() {
        public void callback(int flag, String result, String data, String reserved) {
            events.add(flag + "|" + result + "|" + data);
        }

        public void phoneVerifyCodeCallBack(int result, String reserved) {
            events.add(result + "|phone|" + reserved);
        }

        public void eKeyCallBack(int result, String guid, String password, String reserved) {
            events.add(result + "|ekey|" + guid);
        }

        public void imageVerifyCodeCallBack(int result, String guid, String imageUrl, String reserved) {
            events.add(result + "|" + guid + "|" + imageUrl);
        }

        public void eCardCallBack(int result, String message, String guid, String[] passwords) {
            events.add(result + "|ecard|" + guid);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        HttpConfig.server = server.baseUrl();
        Map<String, Object> user = new HashMap<String, Object>();
        user.put("account", "reader02");
        user.put("password", "pw-02");
        user.put("guid", "9001");
        server.store.table("qd_users").add(user);
        // The string passed fifth comes back as the result text of a wrong-password login, as the
        // first test shows.
        OpenAPI.init(app, "app-1", "key-1", "请求失败", "密码不对", "注册失败", null);
    }

    @After
    public void tearDown() {
        server.stop();
        HttpConfig.server = null;
    }

    private String[] next() throws InterruptedException {
        int count = events.size();
        for (int i = 0; i < 1000 && events.size() == count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If no new event arrives within about 1000 rounds, get throws and the test fails.
        return events.get(count).split("\\|");
    }

    @Test
    public void loginWithImageCodeThenAutoLogin() throws Exception {
        OpenAPI.pwdLogin(app, "reader02", "wrong", true, 7, callBack, null);
        String[] answer = next();
        assertEquals("-1100301", answer[0]);
        // The failure text is the one given to init, not one from the server.
        assertEquals("密码不对", answer[1]);

        OpenAPI.pwdLogin(app, "reader02", "pw-02", true, 7, callBack, null);
        answer = next();
        // The correct password after a failure returns 1100201 with the guid and an image address
        // instead of a ticket.
        assertEquals("1100201", answer[0]);
        assertEquals("9001", answer[1]);
        String code;
        try (InputStream in = new URL(answer[2]).openStream()) {
            // Scanner.next returns the first token of the body, which the stub serves as the image
            // code.
            code = new Scanner(in, "UTF-8").next();
        }

        OpenAPI.imageVerifyCodeLogin(app, "9001", code, callBack, null);
        answer = next();
        assertEquals("0", answer[0]);
        // A successful login reports code 0 and puts the ticket in the data field.
        assertEquals(server.store.table("qd_tickets").get(0).get("ticket"), answer[2]);

        // the auto-login key that the login saved logs in again, until it is cleared
        OpenAPI.autoLogin(app, callBack, null);
        assertEquals("0", next()[0]);
        OpenAPI.clearAutoLoginData(app);
        OpenAPI.autoLogin(app, callBack, null);
        // Once the saved data is cleared, auto login fails with -1100304.
        assertEquals("-1100304", next()[0]);
    }

    @Test
    public void sampleScreenRegistersThenLogsIn() throws Exception {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        TextView status = (TextView) activity.findViewById(R.id.tv);
        activity.findViewById(R.id.btn_register).performClick();
        awaitText(status, "0 ");
        // Registering the same account a second time is refused with -1100401.
        activity.findViewById(R.id.btn_register).performClick();
        awaitText(status, "-1100401 ");
        activity.findViewById(R.id.btn_login).performClick();
        awaitText(status, "0 ");
        // The status text puts the ticket on its second line.
        assertEquals(server.store.table("qd_tickets").get(0).get("ticket"), status.getText().toString().split("\n")[1]);
    }

    private static void awaitText(TextView view, String prefix) throws InterruptedException {
        // Clearing the text first stops the previous step's matching prefix from passing this
        // wait.
        view.setText("");
        for (int i = 0; i < 1000 && !view.getText().toString().startsWith(prefix); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Comparing the prefix with the text's start makes a failure show the actual status.
        assertEquals(prefix, view.getText().toString().substring(0, prefix.length()));
    }
}
