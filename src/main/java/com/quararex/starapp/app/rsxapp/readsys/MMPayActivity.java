/*
 * Starts a carrier purchase for one of three fixed pay codes through the purchase SDK's Purchase
 * singleton. onCreate maps the intent's "code" extra to a pay code, gives the singleton the app ID
 * and key, initializes it with a PurchaseListener built around an InitCallback, and then shows a
 * progress dialog. The billing button or placeOrder then orders that pay code, passing the same
 * listener. The dialog stays up until dismissProgress is called, and showAlert shows messages with
 * an OK button handled by DialogOkListener.
 */
package com.quararex.starapp.app.rsxapp.readsys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.quararex.starapp.app.rsxapp.R;

import mm.purchasesdk.Purchase;

public class MMPayActivity extends Activity implements View.OnClickListener {

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String PAY_CODE_ONE = "YOUR_PAY_CODE_1";
    private static final String PAY_CODE_FIVE = "YOUR_PAY_CODE_5";
    private static final String PAY_CODE_TEN = "YOUR_PAY_CODE_10";

    public static final String EXTRA_CODE = "code";


    private                 Button      billingButton;
    private                 Button      cancelBillingButton;

    /**
     * Menu.FIRST is 1, so these IDs come out as 1, 2 and 3 and do not collide.
     */
    public static final int MENU_MODIFY_PAYCODE    = 1;
    public static final int MENU_ORDER_COUNT    = Menu.FIRST + 1;
    public static final int MENU_NEXT_CYCLE    = Menu.FIRST + 2;

    private ProgressDialog progressDialog;
    private Context       context;
    private PurchaseListener purchaseListener;
    private String payCode;

    /**
     * Public and static, so other classes can reach the singleton fetched in onCreate; it stays
     * null until onCreate runs.
     */
    public static Purchase purchase;

    /** 映射控件，初始化监听器。 */
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mmpay);
        this.setTitle(getResources().getString(R.string.app_name)+"(APPID:"+APP_ID+")");  //设置标题(APPID)

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);

        progressDialog.setMessage("请稍候...");
        context = this;
        final InitCallback callback = new InitCallback(this); /** 初始化回调 */
        // Only "1", "5" and "10" select a pay code; any other value, or a missing extra, leaves
        // payCode null, and that null is what order is given.
        String code = getIntent().getStringExtra(EXTRA_CODE);

        if ("1".equals(code)) {
            payCode = PAY_CODE_ONE;
        } else if ("5".equals(code)) {
            payCode = PAY_CODE_FIVE;
        } else if ("10".equals(code)) {
            payCode = PAY_CODE_TEN;
        }

        purchaseListener = new PurchaseListener(this, callback);
        purchase = Purchase.getInstance();
        // A failure in setAppInfo is only printed, and initialization is still attempted.
        try {
            purchase.setAppInfo(APP_ID, APP_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If init throws, onCreate returns here, so no progress dialog is shown and neither button
        // gets its click listener.
        try {
            purchase.init(context, purchaseListener);
        } catch (Exception e) {
            e.printStackTrace();
            return ;
        }

        showProgress();


        billingButton = (Button) this.findViewById(R.id.billing);
        billingButton.setOnClickListener(this);
        cancelBillingButton = (Button) this.findViewById(R.id.cancelbilling);
        cancelBillingButton.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            case R.id.billing: {  //计费
                try {
                    // The listener passed to init is handed to each order as well; an exception
                    // from order is only printed.
                    purchase.order(context, payCode, purchaseListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case R.id.cancelbilling: {  //返回
                // Closes the activity without placing an order.
                this.finish() ;
            }
        }
    }

    /**
     * Makes the same order call as the billing button, for callers outside the click handler.
     */
    public void placeOrder() {
        try {
            purchase.order(context, payCode, purchaseListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds the dialog if it is null and shows it only when it is not already showing, so
     * repeated calls do not stack dialogs.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("请稍候.....");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog is missing or already hidden, so calling it more than once is
     * harmless.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);


        menu.add(0, MENU_MODIFY_PAYCODE, 0, "修改paycode");
        menu.add(0, MENU_ORDER_COUNT, 1, "订购数量");
        menu.add(0, MENU_NEXT_CYCLE, 2, "isNextCycle");


        return true;
    }

    /**
     * These lifecycle methods only print to standard output after the superclass call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("Demo1 resume");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("Demo1 onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("Demo1 onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("Demo1 onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    /**
     * Builds the dialog from the context field set in onCreate, so it must be called after
     * onCreate; a null message shows as "Undefined error".
     */
    public void showAlert(String title, String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle(title);
        String msg = message == null ? "Undefined error" : message;
        alertBuilder.setMessage(msg);
        alertBuilder.setPositiveButton("OK", new DialogOkListener(this));
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

}
