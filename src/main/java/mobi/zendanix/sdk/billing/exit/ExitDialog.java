/*
 * The exit prompt as one call; DefaultLoginablePaymentMethod.onExit calls show to present it.
 */
package mobi.zendanix.sdk.billing.exit;

/**
 * 退出游戏时显示的对话框
 */
public interface ExitDialog {

    void show();
}
