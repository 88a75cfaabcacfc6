/*
 * Runs an SMS payment through EgamePay while showing a waiting dialog, and retries for a limited
 * time on one failure code. Pay on the shared instance initializes the SDK once, sets the
 * in-progress flag under the lock, prepares the dialog and a main-looper handler, records the
 * start time and calls _pay. _pay calls EgamePay.pay on the activity's UI thread. Each final
 * listener outcome clears the flag, hides the dialog and reports through doCallback. A failure
 * with error -2 instead schedules a MSG_LOOP message on the daemon timer, and the handler calls
 * _pay again until 10000 ms have passed since the start. Destroy stops the timer, exits the SDK
 * and forces the next Pay to initialize again.
 */
package com.nornetia.gameplus.smspay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.SmsPayCallback;
import com.nornetia.gameplus.impl.WaitingDialog;
import com.nornetia.gameplus.log.LogDebugger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public class TelcomPay
{
	/**
	 * Set by init and cleared by Destroy, so EgamePay.init runs again after each Destroy.
	 */
	private boolean _isInit = false;
	/**
	 * True from the start of Pay until an outcome is reported; a second Pay during that time is
	 * refused.
	 */
	private boolean _isLooping = false;
	private static TelcomPay _telcomPay = null;
	private WaitingDialog _waitDialog = null;
	private Timer _wait_timer;
	private long _startTime = 0;
	private long _endTime = 0;
	private static final int MSG_LOOP = 100;
	/**
	 * Retry window in milliseconds measured from _startTime. With retries 400 ms apart, at most 25
	 * can be scheduled, at elapsed times 0, 400 and so on up to 9600.
	 */
	private static final int MAX_TIME_INTERVAL = 10000;
	private ReentrantLock lock = new ReentrantLock();
	private int TIMER_PERIOD = 400;
	
	/**
	 * Created on first call and shared by all later callers.
	 */
	public static TelcomPay getinstance()
	{
		if (_telcomPay == null)
		{
			_telcomPay = new TelcomPay();
		}
		return _telcomPay;
	}
	
	public void Pay(final Activity activity, final String productId, final SmsPayCallback callback)
	{
		LogDebugger.println("TelcomPay.Pay() -> activity=" + activity + ", productId=" + productId);
		if (_isLooping) {
			// 当前正在执行短代支付
			HashMap<String, String> extras = new HashMap<String, String>();
			// Reports the in-progress code and returns without starting another payment.
			callback.callback(SmsPayCallback.SMSTYPE.TELCOM, -10869636, "正在执行短代支付...", extras);
			return;
		}
		if(!_isInit)
		{
			init(activity);
		}
		lock.lock();
		_isLooping = true;
		lock.unlock();
		if(_waitDialog == null){
			// The dialog is built once and keeps this callback, which reports to
			// mHandler.callback, the callback stored by the latest Pay. Code 0 only logs. Code
			// -10869630 returns early, leaving the flag set and the dialog showing. Code -10869629
			// is reported as cancel code -10869635, and any other code is passed through.
			_waitDialog = new WaitingDialog(activity, new LoginCallback()
			{

				@Override
				public void callback(int code, String message, Map<String, String> params)
				{

					if (code == 0)
					{
						LogDebugger.println("TelcomPay.Pay() -> LoginInputPasswordView callback " + message);

					}
					else if (code == -10869630)
					{
						LogDebugger.println("TelcomPay.Pay() -> 01 code=" + code);
						return;
					}
					else if (code == -10869629)
					{
						LogDebugger.println("TelcomPay.Pay() -> 02 code=" + code);
						doCallback(-10869635, "短代支付取消", mHandler.callback);
					}
					else
					{
						LogDebugger.println("TelcomPay.Pay() -> 03 code=" + code);
						doCallback(code, message, mHandler.callback);
					}
					lock.lock();
					_isLooping = false;
					lock.unlock();
					_waitDialog.hide();
				}
			});
		}
		if(mHandler == null){
			// Handler messages run on the main thread, and the handler is built once and then
			// reused.
			mHandler = new SmsPayHandler(Looper.getMainLooper()){
				 @Override
                 public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_LOOP: {

							if (_wr.get() != null) {
								_pay((Activity) _wr.get(), productId, callback);
							} else {
								doCallback(-10869634, "句柄无效", callback);
							}

					}
						break;
					}
				}
			};
		}
		
		// Refreshes the handler's weak activity reference, product id and callback before any
		// retry message can arrive.
		mHandler.init(activity, productId, callback);
		
		_waitDialog.show();

		// Both timestamps start at now, so the first failure measures elapsed time from this
		// point.
		_startTime = System.currentTimeMillis();
		_endTime = System.currentTimeMillis();

		_pay(activity, productId, callback);
	}
	
	private void _pay(final Activity activity, final String productId,
			final SmsPayCallback callback) {
		if (_wait_timer == null) {
			_wait_timer = new Timer(true);
		}
		activity.runOnUiThread(new Runnable() {
			// Holds the activity only weakly, so a collected activity leads to the -10869634
			// report instead of a pay call.
			WeakReference _wr = new WeakReference(activity);
			public void run() {
				EgamePayListener mPayListener = new EgamePayListener() {
					public void paySuccess(Map<String, String> params) {
						// 支付成功的回调
						LogDebugger.println("TelcomPay._pay() -> paySuccess params=" + params);

						lock.lock();
						_isLooping = false;
						lock.unlock();

						if (_waitDialog != null) {
							_waitDialog.hide();
						}
						doCallback(0, "短代支付成功", callback);
					}

					public void payFailed(Map<String, String> params, int errorInt) {

						LogDebugger.println("TelcomPay._pay() -> payFailed params=" + params);
						boolean isNeedCallback = true;
						// Example: a -2 failure 9900 ms after the start schedules another attempt,
						// while one at 10000 ms falls through to the failure report.
						if (errorInt == -2) {
							// 在限定时间内定时重试
							_endTime = System.currentTimeMillis();
							// A null timer, which is the state after Destroy, also skips the retry
							// and reports failure.
							if (_wait_timer != null && _endTime - _startTime < MAX_TIME_INTERVAL) {
								_wait_timer.schedule(new TimerTask() {
									@Override
									public void run() {
										Message mmessage = new Message();
										mmessage.what = MSG_LOOP;
										mHandler.sendMessage(mmessage);
									}

								}, TIMER_PERIOD);
								isNeedCallback = false;
							}

						}
						if (isNeedCallback) {
							if (_waitDialog != null) {
								_waitDialog.hide();
							}

							lock.lock();
							_isLooping = false;
							lock.unlock();

							doCallback(-10869634, "短代支付失败，错误码：" + errorInt + "," + "params=" + params, callback);
						}
					}

					public void payCancel(Map<String, String> params) {
						// 取消支付
						LogDebugger.println("TelcomPay._pay() -> payCancel params=" + params);

						lock.lock();
						_isLooping = false;
						lock.unlock();

						if (_waitDialog != null) {
							_waitDialog.hide();
						}
						doCallback(-10869635, "短代支付取消", callback);
					}
				};
				Map<String, String> params = new HashMap<String, String>();
				params.put("toolsAlias", productId);
				params.put("priority", "sms");
				if (_wr.get() != null) {
					EgamePay.pay((Activity)_wr.get(), params, mPayListener);
				}else{
					doCallback(-10869634, "句柄无效", callback);
				}
			}
		});
	}
	
	/**
	 * A null callback is ignored; otherwise the result is reported with the TELCOM type and an
	 * empty extras map.
	 */
	private void doCallback(int returnCode, String message, SmsPayCallback callback)
	{
		if (callback != null)
		{
			LogDebugger.println("TelcomPay.doCallback() -> message=" + message);
			HashMap<String, String> extras = new HashMap<String, String>();
			callback.callback(SmsPayCallback.SMSTYPE.TELCOM, returnCode, message, extras);
		}
	}
	protected SmsPayHandler mHandler;
	/**
	 * Keeps the latest activity weakly, together with the product id and callback passed to init.
	 */
	public class SmsPayHandler extends Handler {

		protected WeakReference _wr;
		protected String productId;
		protected SmsPayCallback callback;
		

		public SmsPayHandler(Looper looper) {
			super(looper);
		}

		public void init(Activity activity, String productId,
				SmsPayCallback callback) {
			_wr = new WeakReference(activity);
			this.productId = productId;
			this.callback = callback;
			
		}
	}
	
	private void init(Activity activity)
	{
		EgamePay.init(activity);
		_isInit = true;
	}
	
	public void Destroy(Activity activity)
	{
		// Cancelling drops any pending retry, and the null lets _pay create a new daemon timer
		// later.
		if(_wait_timer != null) _wait_timer.cancel();
		_wait_timer = null;
		
		// Both exit listener methods are empty, so the SDK's exit outcome is ignored.
		EgamePay.exit(activity, new EgameExitListener() {

			@Override
			public void exit() {
				
			}

			@Override
			public void cancel() {
				
			}
		});
		
		_isInit = false;
	}
}
