// Stand-in for the KuGou platform SDK, a sign-in platform that can't be had here and is not rebuilt:
// a guest login on this device, a plain exit dialog, no ads and no server.
package com.kugou.game.sdk.api.single;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.kugou.game.sdk.api.common.OnExitListener;
import com.kugou.game.sdk.api.common.OnPlatformEventListener;
import com.kugou.game.sdk.api.common.User;

import java.util.UUID;

public class KGPlatform {

    private static SingleConfig config;
    private static OnPlatformEventListener eventListener;
    private static User currentUser;
    private static boolean debugMode;

    public static void init(Context context, SingleConfig singleConfig, OnPlatformEventListener listener) {
        config = singleConfig;
        eventListener = listener;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Makes a guest user, keeps it as the current user and tells the event listener (event 1).
     */
    public static void enterGameByGuest() {
        String id = UUID.randomUUID().toString();
        currentUser = new User("guest-" + id, "游客", id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_user", currentUser);
        eventListener.onEventOccur(1, bundle);
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void requestAdInfo(Activity activity) {
        // ads are not rebuilt
    }

    /**
     * A confirm dialog: confirm calls exitGame(0), cancel calls onDialogDismiss().
     */
    public static void exitGame(Activity activity, final OnExitListener listener) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.exitGame(0);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogDismiss();
                    }
                }).show();
    }

    public static void release(boolean exitProcess) {
        currentUser = null;
    }
}
