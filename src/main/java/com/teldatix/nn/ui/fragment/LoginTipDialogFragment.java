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
public class LoginTipDialogFragment extends DialogFragment implements View.OnClickListener {
    private ImageView tipView;

    public static LoginTipDialogFragment newInstance() {
        return new LoginTipDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // One full-window image steps through three tips. The view's tag records which tip is
        // showing, starting at tip1.
        Dialog dialog = new Dialog(getActivity(), R.style.FirstTipDialogTheme);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_first_tip_dialog, null, false);
        tipView = (ImageView) view.findViewById(R.id.img);
        tipView.setTag("tip1");
        tipView.setOnClickListener(this);
        tipView.setImageResource(R.drawable.login_tip1);
        dialog.setContentView(view);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog window fills the screen in both directions.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // The tag moves tip1 to tip2 to tip3; a tap at tip3 matches neither check and falls
        // through to dismiss(). The tag is never null here, because the dialog sets it at creation.
        if (v.getTag().equals("tip1")) {
            tipView.setImageResource(R.drawable.login_tip2);
            tipView.setTag("tip2");
            return;
        }
        if (v.getTag().equals("tip2")) {
            tipView.setImageResource(R.drawable.login_tip3);
            tipView.setTag("tip3");
            return;
        }
       dismiss();
    }
}
