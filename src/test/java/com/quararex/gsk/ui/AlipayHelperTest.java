/*
 * Checks that AlipayHelper.pay binds the IAlixPay service and returns the answer the service
 * gives, which here is UNPAID. It also checks that the sample screen's 支付 button shows that
 * answer. pay runs on its own thread while the test idles the main looper, because the service
 * binding is delivered on the main thread.
 */
package com.quararex.gsk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.android.app.IAlixPay;
import com.teldatix.nn.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AlipayHelperTest {

    @Test
    public void payBindsTheServiceAndIsAnsweredUnpaid() throws Exception {
        final AlipayHelper helper = new AlipayHelper(Robolectric.setupActivity(Activity.class));
        final AtomicReference<String> result = new AtomicReference<String>();
        Thread payer = new Thread(new Runnable() {
            public void run() {
                result.set(helper.pay("order=1&total=6.00"));
            }
        });
        payer.start();
        // the binding is delivered on the main thread
        while (payer.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            payer.join(10);
        }
        assertEquals(IAlixPay.UNPAID, result.get());
    }

    /** The sample screen's 支付 pays through AlipayHelper and shows the service's answer. */
    @Test
    public void theSampleScreenShowsThePayAnswer() throws Exception {
        Activity sample = Robolectric.setupActivity(AlipayDemoActivity.class);
        // The button is found by its text under the decor view and tapped, and settle then gives
        // the posted work time to finish.
        Screens.tap(Screens.clickableWithText(sample.getWindow().getDecorView(), "支付"));
        Screens.settle(sample, 10, 50);
        assertTrue(Screens.texts(sample.getWindow().getDecorView()).contains("支付结果：" + IAlixPay.UNPAID));
    }
}
