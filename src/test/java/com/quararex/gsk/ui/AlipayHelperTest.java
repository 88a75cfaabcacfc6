package com.quararex.gsk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.android.app.IAlixPay;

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
}
