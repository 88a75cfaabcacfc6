/*
 * Abstract support-library fragment whose helpers pass progress and toast requests to the host
 * activity. Each helper does nothing while the fragment has no activity. The host must be an
 * ACBaseFragmentActivity, or the cast throws.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon;

import android.common.framework.ACBaseFragmentActivity;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

	/**
	 * @return Fragment tag
	 */
	public abstract String getFragmentTitle();

	public void showProgress() {
		if (getActivity() != null) {
			((ACBaseFragmentActivity) getActivity()).showLoading();
		}
	}

	public void hideProgress() {
		if (getActivity() != null) {
			((ACBaseFragmentActivity) getActivity()).hideProgress();
		}
	}

	public void showToast(String text) {
		if (getActivity() != null) {
			((ACBaseFragmentActivity) getActivity()).showLongToast(text);
		}

	}

}
