/*
 * Collects a phone number, has a server-issued order text a verification code to it, and submits
 * that code to complete payment. A click on next validates the number as 11 digits with a listed
 * prefix, then requestVerifyCode submits an OrderRequest for the pay code mapped from the "code"
 * extra, reads the SMS code URL from the reply and calls it with the number. showVerifyCodeResult
 * moves to the second layout and stores submitUrl; submitPayment posts the typed code to it, and
 * on success showPayResult uploads a pay log and closes. The @Background and @UiThread methods get
 * their threads through the overrides in RdoPayActivity_.
 */
package com.quararex.starapp.app.rsxapp.readsys.activity;

import android.common.framework.ACBaseApplication;
import android.common.framework.exception.ApiException;
import android.common.framework.http.HttpClient;
import android.common.framework.http.HttpRequest;
import android.common.framework.http.HttpResponse;
import android.common.framework.service.ServiceLocator;
import android.common.framework.util.ErrorLogger;
import android.common.framework.util.ResponseParser;
import android.common.framework.util.StringUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.AppDataManager;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.OrderRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SeconduserPaylogRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.PayResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.VerifyCodeResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

@EActivity
public class RdoPayActivity extends BaseActivity implements View.OnClickListener {
    private AppDataManager orderService;

    private HttpClient httpClient;

    public static final String EXTRA_CODE = "code";

    /**
     * Maps the "code" extra ("1", "5" or "10") to the pay code sent in OrderRequest; any other
     * value gives null from get.
     */
    private static final Map<String, String> payCodes = new HashMap<String, String>();

    /**
     * A number passes isChinaMobile only if its first three digits appear in this list.
     */
    private static final ArrayList<String> mobilePrefixes = new ArrayList<String>();

    static {
        payCodes.put("1", "1000000");
        payCodes.put("5", "10005001");
        payCodes.put("10", "10005002");

        mobilePrefixes.add("139");
        mobilePrefixes.add("138");
        mobilePrefixes.add("137");
        mobilePrefixes.add("136");
        mobilePrefixes.add("135");
        mobilePrefixes.add("134");
        mobilePrefixes.add("159");
        mobilePrefixes.add("158");
        mobilePrefixes.add("157");
        mobilePrefixes.add("151");
        mobilePrefixes.add("150");
        mobilePrefixes.add("188");
        mobilePrefixes.add("187");
    }

    private EditText phoneEdit;

    private Button nextButton;

    private Button resendButton;

    private Button payButton;

    private EditText verifyCodeEdit;

    /**
     * Set only from the verify-code reply and cleared at the start of each code request, so
     * payment can go out only after the latest request returned a URL.
     */
    private String submitUrl;

    /**
     * Kept from the last requestVerifyCode so savePayLog can read its order number.
     */
    private OrderRequest orderRequest;

    private String customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customerId = getIntent().getStringExtra("c_id");
        orderService = ACBaseApplication.getServiceManager().getService(
            ServiceLocator.class).getService(AppDataManager.class);
        httpClient = new HttpClient(this);

        setContentView(R.layout.activity_rdo_pay);
        initData();
        initListeners();
    }

    @Override
    protected void initData() {
        phoneEdit = (EditText)findViewById(R.id.et_phone_num);
        nextButton = (Button)findViewById(R.id.btn_next);
        resendButton = (Button)findViewById(R.id.btn_resend);
        payButton = (Button)findViewById(R.id.btn_pay);
        verifyCodeEdit = (EditText)findViewById(R.id.et_code);
    }

    @Override
    protected void initListeners() {
        // Starts on the phone-entry step; layout_rdo_2 is the code-entry step.
        findViewById(R.id.layout_rdo_1).setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            // Format is checked first, so isChinaMobile only sees an 11-digit string and its
            // substring(0, 3) always has three characters to take.
            if (!isValidPhone(phoneEdit.getEditableText().toString())) {
                phoneEdit.setTextColor(Color.RED);
                showLongToast(getResources().getString(R.string.rdo_phone_num_error));
            } else if (!isChinaMobile(phoneEdit.getEditableText().toString())) {
                phoneEdit.setTextColor(Color.RED);
                showLongToast(getResources().getString(R.string.rdo_phone_num_no_yidong));
            } else {
                phoneEdit.setTextColor(Color.BLACK);
                requestVerifyCode(payCodes.get(getIntent().getStringExtra(EXTRA_CODE)));
            }
        } else if (v == resendButton) {
            // Resend skips both phone checks and uses whatever number phoneEdit holds now.
            requestVerifyCode(payCodes.get(getIntent().getStringExtra(EXTRA_CODE)));
        } else if (v == payButton) {
            submitPayment();
        }
    }

    private boolean isValidPhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            return false;
        }

        // Matches exactly 1 + 1 + 9 = 11 digits starting with 1; "13912345678" matches, the
        // 10-digit "1391234567" does not.
        Pattern pattern = Pattern.compile("^[1][0-9][0-9]{9}$");
        return pattern.matcher(phone).matches();
    }

    private boolean isChinaMobile(String phone) {
        boolean result = false;
        if (!StringUtils.isEmpty(phone)) {
            // Takes the first three digits, e.g. "139" from "13912345678", which is in
            // mobilePrefixes.
            String prefix = phone.substring(0, 3);
            if (mobilePrefixes.contains(prefix)) {
                result = true;
            }
        }

        return result;
    }

    @Background
    void requestVerifyCode(String paymentCode) {
        showLoading();

        String url = null;
        // Cleared before the new order so a failed request cannot leave an earlier submit URL in
        // place.
        submitUrl = null;
        try {
            orderRequest = new OrderRequest(paymentCode);
            // A failed call or any null link in this chain is logged and leaves url null;
            // fetchVerifyCode then skips the HTTP call and passes null on, which shows as a send
            // failure.
            url = orderService.submitOrder(orderRequest).getResponse().getOrder().getSubmit0().getGetSMSVerifyCodeUrl();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        fetchVerifyCode(url);
    }

    // 获取验证码
    private void fetchVerifyCode(String url) {
        VerifyCodeResponse codeResponse = null;
        if (!StringUtils.isEmpty(url)) {
            try {
                HttpRequest request = new HttpRequest();
                // Adds the phone number as the msisdn parameter after the URL from the order
                // reply.
                request.setUrl(url + "&msisdn=" + phoneEdit.getText().toString());

                // get() waits for the request to finish, which is why this runs on
                // requestVerifyCode's background thread.
                HttpResponse response = (HttpResponse) httpClient.execute(request).get();
                codeResponse =
                    JSON.parseObject(
                        ResponseParser.parser.decode(new String(response.getContent(), "utf-8"))
                            .toString(), VerifyCodeResponse.class);

            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        showVerifyCodeResult(codeResponse);
    }

    @UiThread
    void showVerifyCodeResult(VerifyCodeResponse response) {
        // The second step is shown even when sending failed, so the failure text appears there
        // next to the resend button.
        findViewById(R.id.layout_rdo_1).setVisibility(View.GONE);
        findViewById(R.id.layout_rdo_2).setVisibility(View.VISIBLE);
        try {
            // With a null response this throws into the log and leaves submitUrl null, so a later
            // pay click ends in the failure toast.
            submitUrl = response.getResponse().getOrder().getSubmit0().getButtonTag().getSubmitUrl();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        hideProgress();
        // Success needs a non-null response whose result code is 200; anything else shows the
        // failure text.
        if (response == null || response.getResponse() == null
            || response.getResponse().getResultCode() != 200) {
            ((TextView)findViewById(R.id.tv_info)).setText("验证码发送失败");
        } else {
            ((TextView)findViewById(R.id.tv_info)).setText("验证码已发送到" + phoneEdit.getEditableText().toString());
        }
    }

    @Background
    void submitPayment() {
        showLoading();
        PayResponse payResponse = null;

        // With no submitUrl no request is made, and showPayResult gets null and shows the failure
        // toast.
        if (!StringUtils.isEmpty(submitUrl)) {
            try {
                HttpRequest request = new HttpRequest();
                // The typed code goes in as the verifyCode parameter of a POST.
                request.setUrl(submitUrl + "&verifyCode=" + verifyCodeEdit.getText().toString());
                request.setMethod("post");
                HttpResponse response = (HttpResponse) httpClient.execute(request).get();

                payResponse =
                    JSON.parseObject(
                        ResponseParser.parser.decode(new String(response.getContent(), "utf-8"))
                            .toString(), PayResponse.class);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        showPayResult(payResponse);
    }

    @UiThread
    void showPayResult(PayResponse response) {
        hideProgress();

        if (response == null || response.getResponse() == null
            || response.getResponse().getResultCode() != 200) {
            showShortToast("支付失败");
        } else {
            showShortToast("支付成功");
            // savePayLog is run in the background through RdoPayActivity_, so finish does not wait
            // for the upload.
            savePayLog();
            finish();
        }
    }

    @Background
    void savePayLog() {
        SeconduserPaylogRequest request = new SeconduserPaylogRequest();
        request.setC_id(Long.parseLong(customerId));
        request.setPayid(orderRequest.getOrderNo());
        // Price is the code extra times 100, e.g. "5" gives 500.
        request.setPrice(Long.parseLong(getIntent().getStringExtra(EXTRA_CODE)) * 100);

        // Uploads with the user ID and MD5 token from getRsxService; only ApiException is caught.
        try {
            getRsxCommonModule().uploadPayLog(getRsxService().getUserId(),
                getRsxService().getMd5Token(), request);
        } catch (ApiException exception) {
            ErrorLogger.log(exception);
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the code-entry step returns to phone entry instead of closing the activity.
        if (findViewById(R.id.layout_rdo_2).getVisibility() == View.VISIBLE) {
            findViewById(R.id.layout_rdo_2).setVisibility(View.GONE);
            findViewById(R.id.layout_rdo_1).setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this page to Umeng analytics on resume; onPause ends the same page name.
		MobclickAgent.onPageStart("移动支付");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("移动支付");
		MobclickAgent.onPause(this);
	}
}
