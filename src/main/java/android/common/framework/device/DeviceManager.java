package android.common.framework.device;

import android.common.framework.ACBaseApplication;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** The device's identities that the older version's requests carry. */
public final class DeviceManager {
	private static final DeviceManager INSTANCE = new DeviceManager();

	private DeviceManager() {
	}

	public static DeviceManager getInstance() {
		return INSTANCE;
	}

	/** The phone's IMEI, or "" where the device gives none. */
	public String getImei() {
		try {
			String imei = ((TelephonyManager) ACBaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** This installation's id on the device (ANDROID_ID). */
	public String getClientId() {
		return Settings.Secure.getString(ACBaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
