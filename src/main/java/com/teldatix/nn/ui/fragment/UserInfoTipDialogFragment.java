/*
 * Shows a single tip image in a full-window themed dialog that closes on the first tap.
 */
package com.teldatix.nn.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldatix.nn.R;

/**
 * 第一次提示
 */
public class UserInfoTipDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Set in onCreateDialog; shows the tip picture and receives the taps.
     */
    private ImageView tipView;

    public static UserInfoTipDialogFragment newInstance() {
        return new UserInfoTipDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built here, and getDialog in onCreateView returns this same dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.FirstTipDialogTheme);
        // Inflated without a parent because setContentView attaches it to the dialog.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_first_tip_dialog, null, false);
        tipView = (ImageView) view.findViewById(R.id.img);
        tipView.setTag("tip1");
        tipView.setOnClickListener(this);
        // The login tip steps through three images, but this dialog has only one, so a single tap
        // ends it.
        tipView.setImageResource(R.drawable.userinfo_tip);
        dialog.setContentView(view);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tip covers the whole window.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
       // Any tap, wherever it lands on the image, goes straight to dismiss().
       dismiss();
    }
}
