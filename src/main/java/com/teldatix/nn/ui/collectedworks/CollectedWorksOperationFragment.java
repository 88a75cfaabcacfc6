/*
 * Shows a bottom sheet offering edit, delete and cancel for one album passed in the arguments.
 * Edit closes the sheet and opens CollectedWorksEditFragment for the same album, handing it this
 * sheet's listener. Delete first asks for confirmation, then sends deleteCorpus; the activity is
 * kept in host before the request so the reply can still reach it. A reply with state 1 finishes
 * that activity with RESULT_OK; the listener is not told about deletes.
 */
package com.teldatix.nn.ui.collectedworks;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.teldatix.nn.R;
import com.teldatix.nn.model.request.IdRequest;
import com.teldatix.nn.model.vo.Album2;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.util.ArticleUtils;

public class CollectedWorksOperationFragment extends DialogFragment implements View.OnClickListener, ResultCallback {

	public static final String ARG_COLLECTED_WORKS = "arg_collected_works";

	private TextView editButton, deleteButton, cancelButton;

	public Album2 collectedWorks;
	
	/**
	 * Forwarded to the edit dialog; this sheet does not call it itself.
	 */
	private CollectedWorksListener listener;

	public static CollectedWorksOperationFragment newInstance(Album2 collectedWorks) {
		CollectedWorksOperationFragment fragment = new CollectedWorksOperationFragment();
		Bundle args = new Bundle();
		args.putSerializable(CollectedWorksOperationFragment.ARG_COLLECTED_WORKS, collectedWorks);
		fragment.setArguments(args);
		return fragment;
	}

	public CollectedWorksOperationFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			collectedWorks = (Album2) getArguments().getSerializable(
					CollectedWorksOperationFragment.ARG_COLLECTED_WORKS);
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.BottomDialogTheme);
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View v = layoutInflater.inflate(R.layout.fragment_collected_works_operation,
				null, false);

		editButton = (TextView) v.findViewById(R.id.edit_btn);
		deleteButton = (TextView) v.findViewById(R.id.delete_btn);
		cancelButton = (TextView) v.findViewById(R.id.cancel_btn);

		dialog.setContentView(v);

		editButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		return dialog;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The sheet is full screen width, as tall as its content, and anchored to the bottom edge.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_btn:
			// The sheet is closed first, then the edit dialog is shown through the same fragment
			// manager.
			dismiss();
			FragmentTransaction ft = getFragmentManager()
					.beginTransaction();
			
			CollectedWorksEditFragment fragment = CollectedWorksEditFragment
					.newInstance(collectedWorks);
			// Save and cancel events from the edit dialog go to whoever listens to this sheet.
			fragment.setListener(listener);
			fragment
					.show(ft,
							"CollectedWorksOperationFragment");
			break;
		case R.id.delete_btn:
			// Each button closes the confirmation through ConfirmDialogs.currentDialog, and only
			// the confirm button goes on to delete.
			ConfirmDialogs.showThreeButtonsKeepCurrent(getContext(),
					getContext().getString(R.string.alert_delete_collected_works),
					v.getContext().getString(R.string.confirm),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ConfirmDialogs.currentDialog.dismiss();
							deleteWorks();
						}
					}, v.getContext().getString(R.string.cancel),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ConfirmDialogs.currentDialog.dismiss();
						}
					});
			break;
		case R.id.cancel_btn:
			dismiss();
			break;
		default:
			break;
		}
	}

	public void setListener(CollectedWorksListener listener) {
		this.listener = listener;
	}
	
	/** The screen the delete was asked from; the reply may come after this sheet is detached. */
	private Activity host;

	private void deleteWorks() {
		IdRequest req = new IdRequest();
		req.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
		req.setId(collectedWorks.getId());
		// Captured while the sheet is still attached, since getActivity may return null once it
		// has been dismissed.
		host = getActivity();
		ApiRequest request = new ApiRequest(getContext(), this);
		request.deleteCorpus(req);
	}

	@Override
	public void onResult2(int requestFlag, boolean isSuccess, Object r) {
		if(requestFlag == ApiCodes.DELETE_CORPUS) {
			// A failed request, or one whose host was never set, shows nothing.
			if(isSuccess && host != null) {
				ApiResponse response = (ApiResponse) r;
				ToastUtils.showToast(host, response.getMsg());
				if(response.getState() == 1) {
					// Finishing with RESULT_OK lets the screen that opened the activity tell that
					// the album was removed.
					host.setResult(Activity.RESULT_OK);
					host.finish();
				}
			}
		}
	}

}
