/*
 * Receives the user's choice from an exit dialog, one call per button press.
 */
package mobi.zendanix.sdk.billing.exit;

/**
 * 退出对话框的结果监听器
 */
public interface ExitListener {

    void onConfirmExit();

    void onCancelExit();
}
