/*
 * Collects a name, a description and a cover picture for a new group and submits them to the
 * server. The picture comes from a picker dialog whose callback stores the bitmap in selectedImage
 * and shows it. submit checks the three inputs in order, then builds the request with the image
 * Base64-encoded and a signature from the account, sends it and shows a loading indicator.
 * onResult2 hides the indicator and, when the group is created, shows a toast and closes the
 * screen.
 */
package com.teldatix.nn.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.util.Base64Utils;
import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.CircleImageView;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.account.AccountManager;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.model.request.GroupInfo;
import com.teldatix.nn.ui.fragment.PictureSelectDialogFragment;
import com.teldatix.nn.ui.fragment.OnPicSelectedListener;
import com.umeng.analytics.MobclickAgent;

public class CreateGroupActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
	private TextView titleRightText;
	private RelativeLayout addImageLayout;
	/**
	 * Null until the picker returns a bitmap; submit refuses to send while it is null.
	 */
	Bitmap selectedImage;
	private CircleImageView groupImage;
	private EditText groupNameEdit;
	private EditText groupDescEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_group);
		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("创建小组页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("创建小组页");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleRightText = (TextView) findViewById(R.id.title_bar_right_tv);
		titleRightText.setText(R.string.submit);
		titleRightText.setOnClickListener(this);
		addImageLayout = (RelativeLayout) findViewById(R.id.add_img_layout);
		groupImage = (CircleImageView) findViewById(R.id.group_img);
		groupNameEdit = (EditText) findViewById(R.id.group_name_edt);
		groupDescEdit = (EditText) findViewById(R.id.group_desc_edt);
		titleRightText.setOnClickListener(this);
		addImageLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_right_tv:
				submit();
				break;
			case R.id.add_img_layout:
				showPicSelector();
			default:
				break;
		}
	}

	private void submit() {
		// Trimmed, so a name made only of spaces counts as empty.
		String groupName = groupNameEdit.getText().toString().trim();
		String gorupDesc = groupDescEdit.getText().toString().trim();
		// Checks run name, then description, then picture; only the first failure shows its
		// message, and an empty text field also takes focus.
		if (StringUtils.isEmpty(groupName)) {
			ToastUtils.show(this, R.string.error_null_group_name_);
			groupNameEdit.requestFocus();
		} else if (StringUtils.isEmpty(gorupDesc)) {
			groupDescEdit.requestFocus();
			ToastUtils.show(this, R.string.error_null_group_desc);
		} else if (selectedImage == null) {
			ToastUtils.show(this, R.string.error_null_group_pic);
		} else {
			GroupInfo req = new GroupInfo();
			req.setG_id("0");
			req.setTitle(groupName);
			req.setDesc(gorupDesc);
			if (selectedImage != null) {
				// The bitmap is sent inline as Base64 text under a fixed file name.
				req.setG_jpg(Base64Utils.encode(selectedImage));
				req.setJpgname("group_cover.jpg");
			}
			// The signature is built from the login token and the user id.
			req.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance().getToken(),
					AccountManager.getInstance().getUserId()));
			new ApiRequest(this, this).saveGroup(req);
			// Shown after the request is issued; onResult2 hides it whether or not the call
			// succeeded.
			showLoading();
		}
	}

	private void showPicSelector() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		PictureSelectDialogFragment picker = PictureSelectDialogFragment.newInstance(true);
		picker.setOnPicSelectedListener(new OnPicSelectedListener() {
			@Override
			public void onSelected(Bitmap bitmap) {
				// Kept in the field for a later submit to encode; choosing again replaces the
				// previous picture.
				selectedImage = bitmap;
				showImage(bitmap);
			}
		});
		picker.show(ft, "selectPic");
	}

	private void showImage(Bitmap bitmap) {
		// Makes the cover view visible, then shows the chosen bitmap in it.
		groupImage.setVisibility(View.VISIBLE);
		groupImage.setImageBitmap(bitmap);
	}

	@Override
	public void onResult2(int requestCode, boolean success, Object obj) {
		hideLoading();
		// On failure only the indicator is hidden; the form stays filled so the user can submit
		// again.
		if (success && requestCode == ApiCodes.CREATE_GROUP) {
			ToastUtils.show(this, R.string.create_group_success);
			finish();
		}
	}
}
