/*
 * Shows a dialog for creating or editing a collected-works album with a title, a description and a
 * cover picture. The cover comes from one of two paths: refreshCover asks the server for a random
 * picture, onResult2 stores its name and starts a download, and onImageLoaded shows the bitmap; or
 * pickCover opens the picture picker and onPictureSelected decodes the chosen file. The fields
 * coverBitmap and coverImageUrl carry the cover between these paths and submit, which decides from
 * them what to send. A save disables the confirm button until the SAVE_CORPUS reply comes back,
 * and only a reply with state 1 closes the dialog and notifies the listener.
 */
package com.teldatix.nn.ui.collectedworks;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.image.AsyncImageLoader;
import com.base.android.common.util.Base64Utils;
import com.base.android.common.util.Logger;
import com.base.android.common.widget.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.model.request.SaveCollectedWorksRequest;
import com.teldatix.nn.model.vo.Album2;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.PictureResult;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.fragment.PictureSelectDialogFragment;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.util.ImageOptions;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CollectedWorksEditFragment extends DialogFragment implements
		View.OnClickListener, AsyncImageLoader.ImageCallback, ResultCallback,
		PictureSelectDialogFragment.OnPictureSelectListener {

	public static final String ARG_COLLECTED_WORKS = "arg_collected_works";
	private ImageView coverImage;
	private ImageButton addCoverButton, refreshCoverButton;
	private EditText titleEdit, descEdit;
	private TextView confirmButton, cancelButton;
	/**
	 * Null means a new album is being created; otherwise its fields fill the form and its id is
	 * sent with the save.
	 */
	public Album2 collectedWorks;
	/**
	 * Bitmap currently shown as the cover; submit sends it only when coverImageUrl is empty.
	 */
	private Bitmap coverBitmap;
	/**
	 * Name of a server-side random picture; cleared when the user picks a local picture, so the
	 * two cover sources never both apply.
	 */
	private String coverImageUrl;
	/**
	 * May stay unset; every call on it is guarded by a null check.
	 */
	CollectedWorksListener listener;

	/**
	 * Sets no arguments, so collectedWorks stays null and onActivityCreated fetches a random
	 * cover.
	 */
	public static CollectedWorksEditFragment newEmptyInstance() {
		return new CollectedWorksEditFragment();
	}

	public static CollectedWorksEditFragment newInstance(
			Album2 collectedWorks) {
		CollectedWorksEditFragment fragment = new CollectedWorksEditFragment();
		Bundle args = new Bundle();
		args.putSerializable(CollectedWorksEditFragment.ARG_COLLECTED_WORKS, collectedWorks);
		fragment.setArguments(args);
		return fragment;
	}

	public CollectedWorksEditFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			collectedWorks = (Album2) getArguments().getSerializable(
					CollectedWorksEditFragment.ARG_COLLECTED_WORKS);
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialogTheme);
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		// The content view is built here and set on the dialog, so all view fields are assigned
		// before onActivityCreated uses them.
		View v = layoutInflater.inflate(R.layout.fragment_create_collected_works, null,
				false);
		coverImage = (ImageView) v.findViewById(R.id.cover_img);
		addCoverButton = (ImageButton) v.findViewById(R.id.add_cover_btn);
		refreshCoverButton = (ImageButton) v.findViewById(R.id.refresh_cover_btn);
		titleEdit = (EditText) v.findViewById(R.id.title_edt);
		descEdit = (EditText) v.findViewById(R.id.desc_edt);
		confirmButton = (TextView) v.findViewById(R.id.confirm_btn);
		cancelButton = (TextView) v.findViewById(R.id.cancel_btn);

		addCoverButton.setOnClickListener(this);
		refreshCoverButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		dialog.setContentView(v);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The dialog window takes 80% of the screen width, e.g. 1080 px wide gives 864 px.
		int width = (int) (ScreenConfig.getInstance().displayWidth * 0.8f);
		getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		getDialog().getWindow().setGravity(Gravity.CENTER);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When editing, the cover is displayed straight from its URL without filling coverBitmap
		// or coverImageUrl, so an unchanged cover sends no picture fields on save.
		if (collectedWorks != null) {
			descEdit.setText(collectedWorks.getDesc());
			titleEdit.setText(collectedWorks.getName());
			ImageLoader.getInstance().displayImage(
					collectedWorks.getCoverUrl(), coverImage,
					ImageOptions.albumCoverOptions);
		} else {
			refreshCover();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_cover_btn:
			pickCover();
			break;
		case R.id.refresh_cover_btn:
			refreshCover();
			break;
		case R.id.cancel_btn:
			// The dialog is dismissed before the listener hears of the cancel.
			dismiss();
			if (listener != null) {
				listener.onCancelled();
			}
			break;
		case R.id.confirm_btn:
			submit();
			break;
		default:
			break;
		}
	}

	private void refreshCover() {
		// The reply arrives in onResult2 under GET_RANDOM_PIC.
		ApiRequest req = new ApiRequest(getContext(), this);
		req.getRandomPicV5();
	}
	
	public void pickCover() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		PictureSelectDialogFragment newFragment = PictureSelectDialogFragment
				.newInstance(true);
		// The picker is asked for a 3:2 crop with a 900 by 500 output; its result comes back
		// through onPictureSelected.
		newFragment.setAspectX(3);
		newFragment.setAspectY(2);
		newFragment.setOutputX(900);
		newFragment.setOutputY(500);
		newFragment.setOnPictureSelectListener(this);
		newFragment.show(ft, "selectPic");
	}

	@Override
	public void onPictureSelected(Bitmap bitmap, Uri uri) {
		try {
			if (coverBitmap != null) {
				coverBitmap = null;
			}

			// The bitmap passed in is not used; the picture is decoded again from the uri. If the
			// uri cannot be opened, the exception is logged and the shown image and coverImageUrl
			// are left as they were.
			InputStream in = getContext().getContentResolver().openInputStream(uri);
			try {
				// decodeStream returns null for data it cannot decode, in which case showCover
				// clears the image.
				coverBitmap = BitmapFactory.decodeStream(in);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Logger.error("IOException," + e.getMessage());
					}
				}
			}

			showCover(coverBitmap);
			// Clearing the server name makes submit send this bitmap instead.
			coverImageUrl = null;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Logger.error("FileNotFoundException," + e.getMessage());
		}

	}

	private void submit() {

		String title = titleEdit.getText().toString();
		String desc = descEdit.getText().toString();
		// The title is checked first, so with both fields empty only the title message appears.
		if (TextUtils.isEmpty(title)) {
			ToastUtils.showToast(getContext(),
					R.string.error_null_collected_works_title);
			return;
		}
		if (TextUtils.isEmpty(desc)) {
			ToastUtils.showToast(getContext(),
					R.string.error_null_collected_works_desc);
			return;
		}
		SaveCollectedWorksRequest req = new SaveCollectedWorksRequest();
		req.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
		req.setDesc(desc);
		req.setTitle(title);
		// Only an edit carries an id.
		if (collectedWorks != null) {
			req.setId(collectedWorks.getId());
		}
		// A non-empty coverImageUrl means the cover is a server picture, referred to by name.
		// Otherwise the current bitmap, if any, is sent as Base64 under the fixed name article_img.jpg.
		if (coverImageUrl != null && coverImageUrl.length() > 0) {
			req.setJpgname(coverImageUrl);
		} else if (coverBitmap != null) {
			req.setC_jpg(Base64Utils.encodeBitmap(coverBitmap));
			req.setJpgname("article_img.jpg");
		}

		ApiRequest request = new ApiRequest(getContext(), this);
		request.saveCorpus(req);
		// Stays disabled until the SAVE_CORPUS reply, so a second tap cannot start another save
		// while one is pending.
		confirmButton.setEnabled(false);
		((BaseActivity)getActivity()).showLoading();
	}

	@Override
	public void onResult2(int flag, boolean isSuccess, Object obj) {
		if (flag == ApiCodes.GET_RANDOM_PIC) {
			if (isSuccess) {
				PictureResult response = (PictureResult) obj;
				if (response.getPicture() != null) {
					String imgUrl = response.getPicture().getUrl();
					// getUrl is the address downloaded for display; getImageUrl is kept as the
					// name to submit. It is stored before the download finishes.
					coverImageUrl = response.getPicture().getImageUrl();
					new AsyncImageLoader(getContext()).loadImage(imgUrl, this);
				}
			}
		} else if(flag == ApiCodes.SAVE_CORPUS) {
			((BaseActivity)getActivity()).hideLoading();
			// Re-enabled on any reply, successful or not.
			confirmButton.setEnabled(true);
			if(isSuccess) {
				ApiResponse response = (ApiResponse) obj;
				ToastUtils.showToast(getContext(), response.getMsg());
				// Any state other than 1 only shows the server message and leaves the dialog open
				// for another try.
				if(response.getState() == 1) {
					dismiss();
					if (listener != null) {
						listener.onSaved();
					}
				}
			}
		}

	}
	
	@Override
	public void onImageLoaded(Bitmap imageBitmap, String imageUrl) {
		// A failed download leaves the previous bitmap in place, although coverImageUrl already
		// holds the new name.
		if (imageBitmap != null) {
			coverBitmap = imageBitmap;
			showCover(coverBitmap);
		}
	}
	
	public void showCover(Bitmap bmp) {
		Logger.debug("showSelectPic----bmp" + bmp);
		coverImage.setImageBitmap(bmp);

	}

	public void setListener(CollectedWorksListener listener) {
		this.listener = listener;
	}

}
