/*
 * Turns KuGou platform event code 1 into a local ACTION_LOGIN_SDK_SUCCESS broadcast, which a
 * KuGouLoginReceiver waiting from doLogin receives; every other event code is ignored.
 */
package mobi.zendanix.sdk.billing.methods.thirdparty.kugou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kugou.game.sdk.api.common.OnPlatformEventListener;

import mobi.zendanix.sdk.android.util.LocalBroadcastManager;

public class KuGouEventListener implements OnPlatformEventListener {

	private Context mContext;
	
	public KuGouEventListener(Context context) {
		this.mContext = context;
	}

	@Override
	public void onEventOccur(int eventCode, Bundle bundle) {
		switch (eventCode) {
		case 1:
			// 登录成功，通知KuGouLoginReceiver
			LocalBroadcastManager broadcastManager = LocalBroadcastManager
					.getInstance(mContext);
			broadcastManager.sendBroadcast(new Intent(KuGouPaymentMethod.ACTION_LOGIN_SDK_SUCCESS));
			break;
		default:
			break;
		}
	}
}
