/*
 * Gives device identifiers on demand through the stored context. Nothing is cached, so each
 * getImei call asks TelephonyManager again and sees a permission change at once.
 */
package mobi.zendanix.sdk.android.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import mobi.zendanix.sdk.android.log.Logger;

/**
 * 设备信息
 */
public class DeviceInfo {

    private Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * 设备的IMEI，设备没有IMEI或缺少READ_PHONE_STATE权限时返回null。
     */
    public String getImei() {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getDeviceId();
        } catch (SecurityException e) {
            Logger.e(e);
            return null;
        }
    }
}
