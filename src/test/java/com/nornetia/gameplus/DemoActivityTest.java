/*
 * Clicks DemoActivity's buttons against a fresh stub server and checks the toasts they raise.
 * setUp resets the stored secure key so each test exchanges a key with its own server. tearDown
 * clears HttpConfig.server and sets Assembly.guestSubLoginEnable back to false so one test's guest
 * setting does not carry into the next.
 */
package com.nornetia.gameplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.base.android.common.http.HttpConfig;
import com.nornetia.gameplus.config.Assembly;
import com.teldatix.nn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        HttpConfig.server = server.baseUrl();
        // a new server holds no key: this device exchanges one again
        GamePlus.resetSecureKey();
    }

    @After
    public void tearDown() {
        server.stop();
        HttpConfig.server = null;
        Assembly.guestSubLoginEnable = false;
    }

    private static void awaitToast(String part) throws InterruptedException {
        // String.valueOf turns a missing toast into "null", so the check never dereferences null.
        for (int i = 0; i < 1000 && !String.valueOf(ShadowToast.getTextOfLatestToast()).contains(part); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The latest toast text is the failure message, so a wrong toast shows what appeared
        // instead.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).contains(part));
    }

    @Test
    public void buttonsShowServerConfigurationAndActivation() throws Exception {
        DemoActivity activity = Robolectric.setupActivity(DemoActivity.class);
        activity.findViewById(R.id.gl_btn_getareaconfig).performClick();
        awaitToast("二区");
        activity.findViewById(R.id.gl_btn_activate).performClick();
        awaitToast("激活成功");
        // Activating again within the same test is refused, so the stub keeps the device's
        // activation between calls.
        activity.findViewById(R.id.gl_btn_activate).performClick();
        awaitToast("激活失败 设备已激活");
    }

    @Test
    public void guestBoxShowsGuestLoginInTheDialog() throws Exception {
        DemoActivity activity = Robolectric.setupActivity(DemoActivity.class);
        // The sub-login box is set before login so the dialog opens with the guest button.
        activity.findViewById(R.id.gl_sub_login).performClick();
        activity.findViewById(R.id.gl_btn_login).performClick();
        // Idling lets the login dialog be shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View guest = ShadowDialog.getLatestDialog().findViewById(R.id.gl_btn_guest);
        // isShown is true only when the button and all its parents are visible and attached.
        assertTrue(guest.isShown());
        guest.performClick();
        awaitToast("游客登录成功");
    }
}
