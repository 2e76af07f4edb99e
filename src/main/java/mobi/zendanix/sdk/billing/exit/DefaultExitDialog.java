/*
 * Shows a confirm or cancel AlertDialog with a fixed message and routes the two buttons to the
 * given ExitListener. Nothing appears until show is called, and each call builds a new dialog.
 */
package mobi.zendanix.sdk.billing.exit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 默认的退出对话框：显示提示信息，确定调用onConfirmExit，取消调用onCancelExit。
 */
public class DefaultExitDialog implements ExitDialog {

    private String message;
    private Activity activity;
    private ExitListener listener;

    public DefaultExitDialog(String message, Activity activity, ExitListener listener) {
        this.message = message;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void show() {
        // Built on the activity, since an AlertDialog needs an activity window. Only the two
        // buttons are wired, so dismissing the dialog by other means calls neither listener
        // method.
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirmExit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancelExit();
                    }
                }).show();
    }
}
