/*
 * Builds its layout in code. Each tap on 支付 starts a new thread that pays a fixed sample order
 * with the shared AlipayHelper and posts the returned text back to the UI thread.
 */
package com.quararex.gsk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sample screen for AlipayHelper: 支付 pays a sample order off the main thread, as pay needs, and
 * shows the service's answer.
 */
public class AlipayDemoActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    Button payButton = new Button(this);
    payButton.setText("支付");
    final TextView resultText = new TextView(this);
    layout.addView(payButton);
    layout.addView(resultText);
    setContentView(layout);
    final AlipayHelper helper = new AlipayHelper(this);
    payButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        new Thread(new Runnable() {
          public void run() {
            final String result = helper.pay("out_trade_no=demo1&subject=demo&total_fee=0.01");
            runOnUiThread(new Runnable() {
              public void run() {
                // result is null when no service was bound or the call failed, and string
                // concatenation then shows it as "null".
                resultText.setText("支付结果：" + result);
              }
            });
          }
        }).start();
      }
    });
  }
}
