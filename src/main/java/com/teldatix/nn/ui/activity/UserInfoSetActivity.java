/*
 * Lets the logged-in user view and edit their profile: nickname, signature, gender, birthday,
 * avatar and bound mobile number. onCreate builds the avatar image options, wires the views and
 * asks the server for the current profile. onResult2 handles both the load and the save responses,
 * telling them apart by tag. The gender dialog, date picker and picture dialog only change what is
 * on screen, plus avatarBitmap for a picked picture. saveUserInfo later reads those views back
 * into one request. Mobile binding is done in a separate activity, and its result comes back
 * through onActivityResult.
 */
package com.teldatix.nn.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.util.Base64Utils;
import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.CircleImageView;
import com.base.android.common.widget.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.model.JsonMapper;
import com.teldatix.nn.model.request.AimuRequest2;
import com.teldatix.nn.model.request.UserProfile;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.model.vo.UserResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.fragment.PictureSelectDialogFragment;
import com.teldatix.nn.ui.profile.GenderDialogFragment;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

//个人资料设置
public class UserInfoSetActivity extends BaseActivity implements
		View.OnClickListener, ResultCallback, PictureSelectDialogFragment.OnPictureSelectListener {
	private TextView     sexText, dateText,mobileText;
	private LinearLayout titleBarRightLayout;
	private TextView titleBarRightButton;
	private View     titleBarLine2;

	private CircleImageView avatarImage;
	private EditText signEdit, nickNameEdit;
	private DatePickerDialog datePickerDialog;
	/**
	 * Built once in onCreate and reused for every avatar load, so the default avatar shows while
	 * loading, on failure and for an empty URL.
	 */
	private DisplayImageOptions displayOptions;
	/**
	 * Profile from the last successful USER_INFO response; stays null until then, and showUserInfo
	 * draws nothing while it is null.
	 */
	private UserInfo           currentUser;
	/**
	 * Request code for the mobile-binding screen; onActivityResult only acts on results carrying
	 * this code.
	 */
	private static final int REQUEST_BIND_MOBILE = 100;
	/**
	 * Picture picked in this session, or null; only when non-null does saveUserInfo upload an
	 * avatar, so an unchanged avatar is never re-sent.
	 */
	private Bitmap             avatarBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("UserInfoSetActivity---onCreate-");
		setContentView(R.layout.activity_user_info_set);
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).showImageOnLoading(R.drawable
				.default_avatar)
				.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		// Views must be found before initData, because the profile response writes straight into
		// them.
		initViews();
		initData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onPageStart("用户信息设置页");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPageEnd("用户信息设置页");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleBarRightLayout = (LinearLayout) findViewById(R.id.title_bar_right_layout);
		titleBarLine2 = findViewById(R.id.title_bar_line);

		titleBarTitleText.setText(R.string.edit_info);
		avatarImage = (CircleImageView) findViewById(R.id.avatar_img);
		nickNameEdit = (EditText) findViewById(R.id.nick_name_edt);
		signEdit = (EditText) findViewById(R.id.sign_edt);
		sexText = (TextView) findViewById(R.id.sex_tv);

		dateText = (TextView) findViewById(R.id.date_tv);
		mobileText = (TextView) findViewById(R.id.mobile_tv);
		sexText.setOnClickListener(this);
		dateText.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		mobileText.setOnClickListener(this);

		// The inflated save button replaces anything already in the title bar's right slot, so
		// there is a single save button.
		View rightView = LayoutInflater.from(this).inflate(R.layout.view_title_bar_button, null);
		titleBarRightButton = (TextView) rightView.findViewById(R.id.title_bar_right_btn);
		titleBarRightButton.setText(R.string.save);
		titleBarRightButton.setOnClickListener(this);
		titleBarRightLayout.removeAllViews();
		titleBarRightLayout.addView(rightView);
	}

	private void initData() {
		requestUserInfo();
	}

	/**
	 * Copies currentUser into the views; the birthday, gender and phone are shown as the raw
	 * strings the server sent.
	 */
	private void showUserInfo() {
		if (currentUser != null) {
			// Tests the session user's avatar URL; onResult2 has just set the session user to
			// currentUser, so both refer to the same profile.
			if (!StringUtils.isEmpty(SessionState.getInstance().getUser().getAvatarUrl())) {
				ImageLoader.getInstance().displayImage(currentUser.getAvatarUrl(), avatarImage, displayOptions, null);
			}
			nickNameEdit.setText(currentUser.getUserName());
			signEdit.setText(currentUser.getUserSign());
			dateText.setText(currentUser.getBirthday());
			sexText.setText(currentUser.getSex());
			mobileText.setText(currentUser.getPhone());
		}
	}
	
	/**
	 * When nobody is logged in, no request is sent and no loading indicator is shown, so the
	 * fields stay empty.
	 */
	private void requestUserInfo() {
		AimuRequest2 request = new AimuRequest2();
		if (SessionState.getInstance().isLoggedIn()) {
			request.setAimu_id(SessionState.getInstance().getUser().getUserId());
			request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
			ApiRequest apiRequest = new ApiRequest(this, this);
			apiRequest.getUserInfo(request);
			showLoading();
		}
	}
	
	/**
	 * Sends the edited profile only when a user is logged in and the nickname is non-empty; the
	 * signature and birthday may be empty.
	 */
	private void saveUserInfo() {
		UserProfile postForm = new UserProfile();
		if (SessionState.getInstance().isLoggedIn()) {
			// This signature uses the user id, whereas requestUserInfo signs with the session
			// flags.
			postForm.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getUser().getUserId()));
			String nickName = nickNameEdit.getText().toString();
			String sign = signEdit.getText().toString();
			// An empty nickname aborts the save, puts focus on the field and sends nothing.
			if (TextUtils.isEmpty(nickName)) {
				ToastUtils.showToast(this, R.string.tip_empty_nickname);
				nickNameEdit.requestFocus();
			} else {
				String sex = sexText.getText().toString();
				// The gender text is mapped to a code: "男" gives 1, "女" gives 0, and any other
				// text, including empty, gives 2.
				if (sex.equals("男")) {
					postForm.setSex(1);
				} else if (sex.equals("女")) {
					postForm.setSex(0);
				} else {
					postForm.setSex(2);
				}
				if(avatarBitmap!=null){
					postForm.setU_icon(Base64Utils.bitmapToBase64(avatarBitmap));
					postForm.setFilename("avatar.jpg");
				}
				
				postForm.setU_name(nickName);
				postForm.setU_sign(sign);
				postForm.setBirthday(dateText.getText().toString());
				ApiRequest apiRequest = new ApiRequest(this, this);
				apiRequest.setUserInfo(postForm);
				// The button stays disabled until onResult2 re-enables it, so a second tap cannot
				// send a second save while one is pending.
				titleBarRightButton.setEnabled(false);
				showLoading();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.avatar_img:
			showPicSelectDialog();
			break;
		case R.id.sex_tv:
			showGenderDialog();
			break;
		case R.id.date_tv:
			showDatePicker();
			break;
		case R.id.mobile_tv:
			// Binding is offered only while no number is shown; once a number is present, tapping
			// shows a tip instead.
			if (TextUtils.isEmpty(mobileText.getText().toString())) {
				Intent intent = new Intent(this, BindingMobileActivity.class);
				startActivityForResult(intent, REQUEST_BIND_MOBILE);
			} else {
				ToastUtils.showToast(this, R.string.tip_un_binding_mobile);
			}
			break;
		case R.id.title_bar_right_btn:
			saveUserInfo();
			break;
		}
	}

	private void showGenderDialog(){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The dialog is seeded with the current gender text, and the selection only updates that
		// text; nothing is sent until save.
		GenderDialogFragment fragment = GenderDialogFragment.newInstance(sexText.getText().toString());
		fragment.setListener(new GenderDialogFragment.GenderListener() {
			@Override
			public void onGenderSelected(String gender) {
				sexText.setText(gender);
			}
		});
		fragment.show(ft, "selectGender");
	}
	
	private void showPicSelectDialog() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		PictureSelectDialogFragment fragment = PictureSelectDialogFragment.newInstance(true);
		// The picked image arrives in onPictureSelected, since this activity is the listener.
		fragment.setOnPictureSelectListener(this);
		fragment.show(ft, "selectPic");
	}

	
	private void showAvatar(Bitmap bitmap) {
		Logger.debug("UserInfoSetActivity---showSelectPic---bitmap is null?" + (bitmap == null));
		avatarImage.setImageBitmap(bitmap);
	}

	/**
	 * Created lazily on first use and then reused, so the dialog starts at 1996-01-01 and
	 * afterwards reopens at the last chosen date.
	 */
	private void showDatePicker() {
		if (datePickerDialog == null) {
			datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					StringBuffer buf = new StringBuffer();
					buf.append(year);
					buf.append("-");
					// monthOfYear 从 0 开始
					if (monthOfYear < 9) {
						buf.append("0");
						buf.append(monthOfYear + 1);
					} else {
						buf.append(monthOfYear + 1);
					}
					buf.append("-");
					if (dayOfMonth < 10) {
						buf.append("0");
						buf.append(dayOfMonth);
					} else {
						buf.append(dayOfMonth);
					}
					dateText.setText(buf.toString());
				}
			}, 1996, 0, 1);
		}
		datePickerDialog.show();
	}

	@Override
	public void onResult2(int tag, boolean isSuccess, Object result) {
		hideLoading();
		titleBarRightButton.setEnabled(true);
		if(tag == ApiCodes.USER_INFO){
			if (isSuccess) {
				UserResponse returnUser = (UserResponse) result;
				if (returnUser != null) {
					currentUser = returnUser.getUser();
					SessionState.getInstance().setUser(currentUser);
					showUserInfo();
				}
			}
		}else if(tag == ApiCodes.SAVE_USER_INFO){
			if (isSuccess) {
				UserResponse saveResponse = (UserResponse) result;
				ToastUtils.showToast(this, saveResponse.getMsg());
				// Only state 1 saves locally and closes the screen with RESULT_OK; any other state
				// shows the server message and leaves the form open.
				if(saveResponse.getState() == 1){
					UserInfo user = saveResponse.getUser();
					SessionState.getInstance().setUser(user);
					// The returned user is stored in the session and also saved as JSON in
					// preferences.
					AppPreferences.setUserInfo(this, JsonMapper.createAlways().toJson(user));
					setResult(RESULT_OK);
					finish();
				}
			} else {
				ToastUtils.showToast(this, R.string.error_save_failed);
			}
		}
	}

	@Override
	public void onPictureSelected(Bitmap bitmap, Uri uri) {
		Logger.debug("UserInfoSetActivity---onSelect---");
		try {
			if (avatarBitmap != null) {
				// The view is switched to the default drawable before the old bitmap is recycled,
				// so it never draws a recycled bitmap.
				avatarImage.setImageResource(R.drawable.default_avatar);
				avatarBitmap.recycle();
				avatarBitmap = null;
			}
			if (uri != null) {
				Logger.debug("UserInfoSetActivity---onSelect---uri:" + uri.getPath());
			}
			// If the uri cannot be opened, the exception is only logged and avatarBitmap stays
			// null after the clearing above, so the next save uploads no avatar.
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				avatarBitmap = BitmapFactory.decodeStream(in);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Logger.info("IOException," + e.getMessage());
					}
				}
			}
			showAvatar(avatarBitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Logger.info("FileNotFoundException," + e.getMessage());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On a successful bind, the phone is read from the session user, not from the returned
		// intent.
		if (requestCode == REQUEST_BIND_MOBILE) {
			if (resultCode == RESULT_OK) {
				if(SessionState.getInstance().getUser() != null){
					mobileText.setText(SessionState.getInstance().getUser().getPhone());
				}
			}
		}
	}
}
