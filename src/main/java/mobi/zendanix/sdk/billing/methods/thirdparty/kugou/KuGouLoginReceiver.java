/*
 * A one-shot receiver that KuGouPaymentMethod.doLogin registers for each login attempt. When a
 * broadcast arrives it unregisters itself. On the success action it requests ad info and turns
 * KGPlatform's current user into a UserInfo for the listener, or reports failure code 20 when
 * there is no user.
 */
package mobi.zendanix.sdk.billing.methods.thirdparty.kugou;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kugou.game.sdk.api.common.User;
import com.kugou.game.sdk.api.single.KGPlatform;

import mobi.zendanix.sdk.android.util.LocalBroadcastManager;
import mobi.zendanix.sdk.billing.BillingSDKLoginListener;
import mobi.zendanix.sdk.billing.user.UserInfo;

public class KuGouLoginReceiver extends BroadcastReceiver {

	private Activity activity;
	private BillingSDKLoginListener listener;

	public KuGouLoginReceiver(Activity activity, BillingSDKLoginListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(activity);
		// Unregistering comes before the action check, so the first delivered broadcast ends this
		// receiver whatever its action.
		broadcastManager.unregisterReceiver(this);
		String action = intent.getAction();
		if (KuGouPaymentMethod.ACTION_LOGIN_SDK_SUCCESS.equals(action)) {
			KGPlatform.requestAdInfo(activity);
			if(KGPlatform.getCurrentUser() != null){
				User user = KGPlatform.getCurrentUser();
				if (user != null) {
					UserInfo userInfo = new UserInfo();
					userInfo.setId(user.getOpenId());
					userInfo.setName(user.getUserName());
					// Avatar is left empty; the platform token becomes the session id.
					userInfo.setAvatar("");
					userInfo.setSessionId(user.getToken());
					listener.onLoginSuccess(userInfo);
				}
			}else{
				listener.onLoginFail(20, "登录错误");
			}
		}
	}
}
