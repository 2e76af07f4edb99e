/*
 * Maps the SIM's operator code to one of four constants; a missing service, a null code or any
 * unlisted code gives UNKNOWN.
 */
package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 运营商，根据SIM卡的运营商代码（MCC+MNC）判断。
 */
public enum Operator {
	UNKNOWN, CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM;

	public static Operator get(Activity activity) {
		TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String code = manager == null ? null : manager.getSimOperator();
		// Needed before the switch, since switching on a null String throws NullPointerException.
		// For example, "46001" returns CHINA_UNICOM, while an empty string falls to default.
		if (code == null) {
			return UNKNOWN;
		}
		switch (code) {
		case "46000":
		case "46002":
		case "46004":
		case "46007":
		case "46008":
			return CHINA_MOBILE;
		case "46001":
		case "46006":
		case "46009":
			return CHINA_UNICOM;
		case "46003":
		case "46005":
		case "46011":
			return CHINA_TELECOM;
		default:
			return UNKNOWN;
		}
	}
}
