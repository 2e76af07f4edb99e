/*
 * Builds a payment confirmation dialog entirely in code: a vertical layout with one text view,
 * followed by the cancel and confirm buttons. Callers attach actions through the two chainable
 * setters, and every attached action dismisses the dialog before it runs. A button left without a
 * listener does nothing when pressed, so the dialog stays open.
 */
package mobi.zendanix.sdk.billing.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.billing.code.DefaultBillingCode;

/**
 * 支付确认对话框：显示游戏名称、道具名称和价格，以及取消和确认按钮。
 */
public class PayDialog extends Dialog {

    private Button cancelButton;
    private Button confirmButton;

    public PayDialog(Activity activity, String gameName, DefaultBillingCode code) {
        super(activity);
        setTitle(gameName);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        // The name and fee are read once here, so later changes to the code object do not reach
        // the dialog.
        text.setText("游戏：" + gameName + "\n道具：" + code.getName() + "\n价格：" + code.getFee() + "元");
        layout.addView(text);
        cancelButton = new Button(activity);
        cancelButton.setText("取消");
        layout.addView(cancelButton);
        confirmButton = new Button(activity);
        confirmButton.setText("确认支付");
        layout.addView(confirmButton);
        setContentView(layout);
    }

    public PayDialog setOnCancelClickListener(View.OnClickListener listener) {
        setDismissingListener(cancelButton, listener);
        return this;
    }

    public PayDialog setOnConfirmClickListener(View.OnClickListener listener) {
        setDismissingListener(confirmButton, listener);
        return this;
    }

    private void setDismissingListener(Button button, final View.OnClickListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when the listener runs, even
                // if that listener throws.
                dismiss();
                listener.onClick(v);
            }
        });
    }
}
