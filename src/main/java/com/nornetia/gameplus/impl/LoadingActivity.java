/*
 * Shows a pre-login screen that first tries a silent login from stored credentials and otherwise
 * lets the user pick one of two login flows once an agreement checkbox is ticked. onCreate picks a
 * layout and orientation from Assembly flags, builds the widgets in initUI, starts autoLogin, then
 * publishes a listener in the static event field. Login results reach the UI only through
 * mHandler, which runs on the main looper, so the progress dialog and the listener are handled on
 * the main thread.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.ICallback;
import com.nornetia.gameplus.callback.ILoginListener;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.FileUtil;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.StringUtils;
import com.nornetia.gameplus.util.ToastUtil;

public class LoadingActivity extends Activity {
	private static final String AGREEMENT_FILE="agreement.html";
	
	private static final int SHOW_PROGRESS = 0;
	private static final int REMOVE_PROGRESS = 1;
	private static final int MESSAGE_LOGIN_SUCCESS = 1001;
	private static final int MESSAGE_LOGIN_FAILURE = 1002;
	
	private Button mGplusLogin;
	private Button mSndaLogin;
	private TextView mAgreement;
	CheckBox  mAgreementCheck;
	/**
	 * Static so the handler reaches the listener registered by the most recently created
	 * LoadingActivity; mEvent keeps this instance's own listener so onDestroy can tell whether the
	 * field still points at it.
	 */
	public static  ILoginSuccessEvent event=null;
	private ILoginSuccessEvent mEvent;

	
	 ProgressDialog mProgressDialog;
	 
	/**
	 * Bound to the main looper, so the login listener can post from any thread and the dialog and
	 * listener are still handled on the main thread; MESSAGE_LOGIN_SUCCESS fires event only when
	 * it is set.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS:
				mProgressDialog.show();
				break;
			case REMOVE_PROGRESS:
				mProgressDialog.dismiss();
				break;
			case MESSAGE_LOGIN_SUCCESS:
				if(event!=null) event.onEvent();
				break;
			}
		};
	};
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // requestWindowFeature has to come before any setContentView below, or the platform
	    // throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The isFullscreen path locks portrait with the "gl_login_first_app" layout and hides the
		// status bar only when appFullScreen is also set; the other path always hides it and picks
		// the portrait or landscape layout from isPortrait.
		if(Assembly.isFullscreen){
			if(Assembly.appFullScreen) getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);	
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
			setContentView(ResourceUtil.getLayoutId(this, "gl_login_first_app"));
		}else{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if(Assembly.isPortrait){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
				setContentView(ResourceUtil.getLayoutId(this, "gl_login_first_portrait"));	
			}else{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	
				setContentView(ResourceUtil.getLayoutId(this, "gl_login_first")); 
			}
		}
		// initUI must run before autoLogin, since the SHOW_PROGRESS message it posts and onStop
		// both use mProgressDialog.
		initUI();	
		autoLogin();	
		
		// Assigned after autoLogin yet still in time, because success is delivered through
		// mHandler's queue, which the main thread cannot process until onCreate returns; whether
		// the screen closes depends on Assembly.closeLoadingWindowAfterLogin.
		event=mEvent=new ILoginSuccessEvent() {
			public void onEvent() {
				if(Assembly.closeLoadingWindowAfterLogin) finish();
			}
		};
	}
	 @Override
	 public  void onStop() {    
		 super.onStop();    
		 // Dismisses the waiting dialog when the screen is stopped, so a pending auto-login leaves
		 // no dialog showing.
		 mProgressDialog.dismiss();  
	 }  

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared listener only if it is still this instance's; a newer LoadingActivity
		// that has already replaced it keeps its own.
		if(event==mEvent) event=null;
	}

	private void autoLogin(){
		LoginInfoModel  loginInfo=GamePlus.getLoginInfo(this);
		String userid=loginInfo.getUserid();
		String autokey=loginInfo.getAutokey();
		String phone = loginInfo.getPhone();
		// Without both a stored userid and autokey no silent login is tried and the screen just
		// waits for a button press.
		if(StringUtils.isNull(userid) || StringUtils.isNull(autokey)) return;
		
		ILoginListener loginListener=	new ILoginListener() {
			// On success the dialog is removed, LoginUI.close() runs, then the success message
			// lets the registered listener finish this screen; on failure only the dialog goes
			// away, leaving the buttons usable.
			public void onLoginSuccess(String userid, String ticket) {
				sendMessage(REMOVE_PROGRESS);
				LoginUI.close();
				sendMessage(MESSAGE_LOGIN_SUCCESS);
			}
			public void onLoginFailed(String reason) {
				sendMessage(REMOVE_PROGRESS);			
			}
			public void onLoginCancel() {
			}
		};
		
		// Posted before the request starts, so it is queued ahead of the REMOVE_PROGRESS that the
		// listener posts later.
		sendMessage(SHOW_PROGRESS);
		
		GamePlus.my_autoLogin(this,loginListener,userid,autokey);	
	}
	
	private void initUI(){
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(ResourceUtil.getStringId(this, "gl_waitting")));
		// Not cancelable, so back cannot dismiss it while auto-login is pending; only
		// REMOVE_PROGRESS or onStop closes it.
		mProgressDialog.setCancelable(false);
		
		mGplusLogin=(Button)findViewById(ResourceUtil.getId(this, "gl_btn_login_gplus"));	
		mSndaLogin=(Button)findViewById(ResourceUtil.getId(this, "gl_btn_login_snda"));	
		mAgreement=(TextView)findViewById(ResourceUtil.getId(this, "gl_text_agreement"));	
		mAgreementCheck=(CheckBox)findViewById(ResourceUtil.getId(this, "gl_check_agreement"));	
		mAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		mGplusLogin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Both login buttons require the agreement checkbox; when ticked this screen
				// finishes before the chosen login UI opens, otherwise only a toast is shown.
				if(mAgreementCheck.isChecked()){
					finish();
					LoginUI.showLogin(LoadingActivity.this);
				}else{
					ToastUtil.showMessage(LoadingActivity.this,"关注SDA没有用处......");
				}
			     
			}
		});	
		mSndaLogin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(mAgreementCheck.isChecked()){
					finish();
					LoginUI.showSndaLogin(LoadingActivity.this);
				}else{
					ToastUtil.showMessage(LoadingActivity.this,"关注SDA没有用处......");
				}  
			}
		});	
		mAgreement.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String titleName = "掌游宝注册用户协议";//中文标题
				String prompts = "";
				// Resolves each img source in the agreement HTML as a drawable resource name
				// through ResourceUtil; setBounds gives it its intrinsic size, since a drawable
				// without bounds has zero size in the text.
				Html.ImageGetter imgGetter = new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						Drawable drawable = null;
						drawable = ResourceUtil.getDrawable(LoadingActivity.this, source);		
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
						return drawable;
					}
				};
			    // agreement.html is read from the app's assets again on every tap.
			    Spanned sp= Html.fromHtml(FileUtil.loadAssetsFile(LoadingActivity.this, AGREEMENT_FILE), imgGetter, null);
			    AlertDialog.Builder builder = new AlertDialog.Builder(LoadingActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(titleName);						
				builder.setMessage(sp);				
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {					
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
				});	
				builder.show();
			}
		});	
		
	}

    /**
     * obtainMessage takes a pooled Message carrying only the what code.
     */
    protected final void sendMessage(int what) {
        mHandler.sendMessage(mHandler.obtainMessage(what));
    }
	public interface ILoginSuccessEvent{
		public void onEvent();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back closes the screen and, when LoginUI.callback is set, reports CALLBACK_LOGIN_FAIL
		// with null data; the key is consumed by returning true, while other keys go to the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {    
			finish();
			if(LoginUI.callback!=null) 
				this.runOnUiThread(new Runnable() {
					public void run() {
						LoginUI.callback.run(ICallback.CALLBACK_LOGIN_FAIL, null);		
					}
				});	
	    } else {  
			result = super.onKeyDown(keyCode, event);
	    }  
		return result;
	}
}
