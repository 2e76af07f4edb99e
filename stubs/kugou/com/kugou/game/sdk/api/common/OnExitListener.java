// Stand-in for the KuGou platform SDK, which can't be had here: only the members the billing SDK calls.
package com.kugou.game.sdk.api.common;

public interface OnExitListener {

    void exitGame(int exitCode);

    void onDialogDismiss();
}
