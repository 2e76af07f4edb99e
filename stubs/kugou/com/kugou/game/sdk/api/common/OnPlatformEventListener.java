// Stand-in for the KuGou platform SDK, which can't be had here: only the members the billing SDK calls.
package com.kugou.game.sdk.api.common;

import android.os.Bundle;

public interface OnPlatformEventListener {

    /**
     * Event 1: a user entered the game; the User is in the bundle under "extra_user".
     */
    void onEventOccur(int eventCode, Bundle bundle);
}
