/*
 * Passes KuGou's exit callbacks on to the SDK ExitListener: exitGame confirms the exit whatever
 * its code, and closing the dialog cancels it.
 */
package mobi.zendanix.sdk.billing.methods.thirdparty.kugou;

import com.kugou.game.sdk.api.common.OnExitListener;

import mobi.zendanix.sdk.billing.exit.ExitListener;

public class KuGouExitListener implements OnExitListener {

	private ExitListener exitListener;

	public KuGouExitListener(ExitListener exitListener) {
		this.exitListener = exitListener;
	}

	@Override
	public void exitGame(int exitCode) {
		this.exitListener.onConfirmExit();
	}

	@Override
	public void onDialogDismiss() {
		this.exitListener.onCancelExit();
	}
}
