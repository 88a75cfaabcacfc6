/*
 * Collects device, screen, SIM operator, identifier and app-package facts into public fields of
 * one shared instance. getInstance creates that instance on first use, and init(Context) fills it
 * by calling four private readers in turn. HttpRequest.buildUserAgent and HttpManager.sendRequest
 * read these fields for the User-Agent and Cookie headers, so init has to run before requests are
 * built, or those headers carry empty strings and a 0*0 size.
 */
package com.base.android.common.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * 设备信息。
 */
public class ScreenConfig {

    private static final String TAG = "DeviceInfo";
    /**
     * Created by the first getInstance call and returned by every later one; fields set through it
     * are seen by all callers.
     */
    private static ScreenConfig instance;

    public String osType = "A";
    /** 操作系统名称。*/
    public String osName = "Android";
    public String osVersion = "";
    /** 生产厂商。*/
    public String manufacturer = "";
    /** 型号。*/
    public String model = "";
    /** 显示屏宽度。*/
    public int displayWidth;
    /** 显示屏高度。*/
    public int displayHeight;
    /** 分辨率。*/
    public String resolution;
    /** 屏幕长边。*/
    public int maxWidth;
    /** WebView的User-Agent，启动页填写。*/
    public String userAgent;

    /** 中国移动。*/
    public static final int OPERATOR_MOBILE = 0;
    /** 中国联通。*/
    public static final int OPERATOR_UNICOM = 1;
    /** 中国电信。*/
    public static final int OPERATOR_TELECOM = 2;

    public static final String CHINA_MOBILE = "中国移动";
    public static final String CHINA_UNICOM = "中国联通";
    public static final String CHINA_TELECOM = "中国电信";

    /** 运商类型。*/
    public int operatorType;
    /** 运商名称。*/
    public String operatorName;
    /** 设备唯一码。*/
    public String uuid;
    /** 经度。*/
    public double longitude;
    /** 纬度。*/
    public double latitude;

    /** 版本号。*/
    public String appVersion = "";
    /** 包名。*/
    public String appPackage;
    /** 应用名称。*/
    public String appName;
    public String extra;
    /** imei*/
    public String imei = "";
    /** imsi*/
    public String imsi;
    public String mobile;
    /** 渠道*/
    public String channel = "";

    public static ScreenConfig getInstance(){
        if(null == instance){
            instance = new ScreenConfig();
        }
        return instance;
    }

    /**
     * readDisplay and readOperator catch nothing, so an exception in either leaves init early and
     * skips the readers after it; readIds and readAppInfo catch their own exceptions.
     */
    public void init(Context c) {
        osVersion = Build.VERSION.RELEASE;
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        readDisplay(c);
        readOperator(c);
        readIds(c);
        readAppInfo(c);
    }

    private void readAppInfo(Context c) {
        PackageManager pm = c.getPackageManager();
        PackageInfo pi;
        try {
            // Looks up this app's own package; if that fails, appName and appPackage stay null and
            // appVersion keeps its earlier value, which starts as an empty string.
            pi = pm.getPackageInfo(c.getPackageName(), 0);
            appName = pi.applicationInfo.loadLabel(pm).toString();
            appVersion = pi.versionName;
            appPackage = c.getPackageName();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void readDisplay(Context c) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = c.getResources().getDisplayMetrics();
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;
        // For a 1080 by 1920 portrait screen this gives "1080*1920" and maxWidth 1920; in
        // landscape the values swap, but maxWidth stays 1920.
        resolution = displayWidth + "*" + displayHeight;
        maxWidth = Math.max(displayWidth, displayHeight);
    }

    private void readOperator(Context c) {
        TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM operator code is compared with four fixed codes. A null or unmatched code leaves
        // both fields as they were, so on a first run operatorType stays 0, the same value as
        // OPERATOR_MOBILE, while operatorName stays null.
        String simOperator = telephonyManager.getSimOperator();
        if (simOperator != null) {
            if (simOperator.equals("46000") || simOperator.equals("46002")) {
                operatorType = OPERATOR_MOBILE;
                operatorName = CHINA_MOBILE;
            } else if (simOperator.equals("46001")) {
                operatorType = OPERATOR_UNICOM;
                operatorName = CHINA_UNICOM;
            } else if (simOperator.equals("46003")) {
                operatorType = OPERATOR_TELECOM;
                operatorName = CHINA_TELECOM;
            }
        }
    }

    private void readIds(Context c) {
        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice, tmSerial, androidId;
            // Concatenating with "" turns a null id into the text "null", so the hashCode calls
            // below never meet null.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = "" + android.provider.Settings.Secure.getString(c.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            // The high 64 bits come from the android id's hash. The low 64 bits hold the device id
            // hash in their upper half, combined by OR with the sim serial hash. The same three
            // inputs always give the same uuid string.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            uuid = deviceUuid.toString();
            // Each of these values may be null. Any exception in this method is printed and leaves
            // the fields it has not reached yet unchanged.
            imsi = tm.getSubscriberId();
            imei = tm.getDeviceId();
            mobile = tm.getLine1Number();
            // Drops "+86" only from a 14-character number, i.e. "+86" followed by eleven digits
            // becomes those eleven digits.
            if(mobile!=null && mobile.length()==14 && mobile.startsWith("+86")) {
                mobile = mobile.substring(3);
            }
          } catch (Exception e) {
              e.printStackTrace();
          }
    }

    /**
     * Leaves out osType, maxWidth, userAgent, extra and channel.
     */
    @Override
    public String toString() {
        return "DeviceInfo [osName=" + osName + ", osVersion=" + osVersion
                + ", manufacturer=" + manufacturer + ", model=" + model
                + ", displayWidth=" + displayWidth + ", displayHeight="
                + displayHeight + ", resolution=" + resolution
                + ", operatorType=" + operatorType + ", operatorName="
                + operatorName + ", uuid=" + uuid + ", longitude=" + longitude
                + ", latitude=" + latitude + ", appVersion=" + appVersion
                + ", appPackage=" + appPackage + ", appName=" + appName
                + ", imei=" + imei + ", imsi=" + imsi +
                ", mobile=" + mobile + "]";
    }
}
