/*
 * Reads typed values from the application's manifest meta-data. Every getter goes through get,
 * which asks PackageManager on each call. A missing bundle, key or package becomes null there, and
 * then the default or 0.
 */
package mobi.zendanix.sdk.android.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import mobi.zendanix.sdk.android.log.Logger;

/**
 * 读取AndroidManifest.xml中application节点下的meta-data。
 */
public class MetaData {

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    /**
     * 以数字配置的值同样以字符串返回；未配置时返回defaultValue。
     */
    public static String getString(Context context, String key, String defaultValue) {
        Object value = get(context, key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /**
     * 未配置或不是整数时返回0。
     */
    public static int getInt(Context context, String key) {
        Object value = get(context, key);
        // Only an Integer counts. A value stored as a string such as "5", or as a float, gives 0
        // just like a missing key, so 0 cannot be told apart from absent.
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static Object get(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e);
            return null;
        }
    }
}
