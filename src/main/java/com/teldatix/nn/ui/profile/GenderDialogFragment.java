/*
 * A bottom-docked dialog for picking one of three gender strings. onCreate reads the starting
 * value from the arguments, and onCreateDialog checks the matching radio button. The first change
 * of selection reports the new value to the listener and closes the dialog. Any value other than
 * the male or female string is shown and reported as the secret option.
 */
package com.teldatix.nn.ui.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.base.android.common.util.Logger;
import com.teldatix.nn.R;

public class GenderDialogFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener {

    private static final String ARG_GENDER = "arg_gender";
    private static final String MALE = "男";
    private static final String FEMALE = "女";
    private static final String SECRET = "保密";

    private GenderListener listener;

    private RadioGroup genderGroup;

    /**
     * Holds one of MALE, FEMALE or SECRET. getString with a default returns SECRET when the
     * argument is absent or null, so the equals calls in onCreateDialog never see null.
     */
    private String gender = SECRET;

    public static GenderDialogFragment newInstance(String gender) {
        GenderDialogFragment fragment = new GenderDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GENDER, gender);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gender = getArguments().getString(ARG_GENDER, SECRET);
            Logger.d("onCreate-----gender:" + gender);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialogTheme);
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_gender_select_dialog, null, false);
        genderGroup = (RadioGroup) root.findViewById(R.id.radio_group);
        Logger.d("gender:" + gender);
        if (gender.equals(MALE)) {
            genderGroup.check(R.id.male_btn);
        } else if (gender.equals(FEMALE)) {
            genderGroup.check(R.id.female_btn);
        } else {
            genderGroup.check(R.id.secret_btn);
        }
        // The listener is attached after the initial check, so the preselection neither calls the
        // listener nor dismisses the dialog.
        genderGroup.setOnCheckedChangeListener(this);
        dialog.setContentView(root);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog made by onCreateDialog already exists at this point, so its window is sized
        // here: full width, content height, pinned to the bottom.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the male or female button maps to SECRET.
        if (checkedId == R.id.male_btn) {
            this.gender = MALE;
        } else if (checkedId == R.id.female_btn) {
            this.gender = FEMALE;
        } else {
            this.gender = SECRET;
        }
        // The listener is optional. Without one, a choice only updates the field and closes the
        // dialog.
        if (listener != null) {
            listener.onGenderSelected(this.gender);
        }
        dismiss();
    }

    public void setListener(GenderListener listener) {
        this.listener = listener;
    }

    public interface GenderListener {
        public void onGenderSelected(String gender);
    }
}
