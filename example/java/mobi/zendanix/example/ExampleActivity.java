/*
 * Builds a plain screen with one text view and six buttons, each calling one BillingSDK entry
 * point, and appends every callback result to that text view. The SDK is fetched and initialised
 * in onCreate before any button exists, so every click reaches an initialised SDK. Resume, pause
 * and activity results are forwarded to it as well. One Results object serves as the payment,
 * query, login and exit listener, so every outcome goes through show.
 */
package mobi.zendanix.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKLoginListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.PaymentStatusListener;
import mobi.zendanix.sdk.billing.exit.ExitListener;
import mobi.zendanix.sdk.billing.user.UserInfo;

/**
 * 示例游戏：只做游戏对计费SDK做的事，每个结果显示在屏幕上。
 */
public class ExampleActivity extends Activity {

    /**
     * Set once in onCreate; every button handler and every lifecycle forward below uses it.
     */
    private BillingSDK sdk;
    private TextView result;
    /**
     * One listener instance is shared by every SDK call, so all results land in the same view in
     * the order they arrive.
     */
    private final Results results = new Results();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = BillingSDK.getInstance(this);
        sdk.init(this);
        sdk.isSoundEnabled();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        result = new TextView(this);
        layout.addView(result);
        // Pay, query and unsubscribe all pass the same code "1", so their results in the view
        // refer to the same item.
        addButton(layout, "支付", v -> sdk.startPay(this, "1", results));
        addButton(layout, "登录", v -> sdk.doLogin(this, results));
        addButton(layout, "查询订阅", v -> sdk.query(this, "1", results));
        addButton(layout, "取消订阅", v -> sdk.unsubscribe(this, "1", results));
        addButton(layout, "更多游戏", v -> sdk.moreGames(this));
        addButton(layout, "退出", v -> sdk.onExit(this, results));
        setContentView(layout);
    }

    /**
     * Each button is appended after the result view, so buttons appear top to bottom in the order
     * of the addButton calls in onCreate.
     */
    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    private void show(String line) {
        // Appends rather than replaces, so the view keeps a running log with one line per result;
        // this lets a reader split it on newlines.
        result.append(line + "\n");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK learns of resume, pause and activity results only through these forwards;
        // removing one hides that event from it.
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    private class Results implements PaymentStatusListener, BillingSDKLoginListener, ExitListener {

        @Override
        public void onTransactionFinished(PaymentMethod method, String payCode, double price) {
            show("支付成功：" + payCode + "，" + price + "元");
        }

        @Override
        public void onTransactionError(int code, String message) {
            show("错误：" + code + " " + message);
        }

        @Override
        public void onQueryFinishedWithResult(PaymentMethod method, String payIndexCode, int status, Map<String, String> params) {
            show("订阅状态：" + payIndexCode + " " + status);
        }

        @Override
        public void onQueryFinished(PaymentMethod method, String payIndexCode) {
            show("查询完成：" + payIndexCode);
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            show("登录成功：" + userInfo.getName() + "（" + userInfo.getId() + "）");
        }

        @Override
        public void onLoginFail(int code, String message) {
            show("登录失败：" + code + " " + message);
        }

        @Override
        public void onConfirmExit() {
            // On confirm the SDK is told first and then the activity finishes; on cancel the game
            // only logs the choice and keeps running.
            sdk.exit(ExampleActivity.this);
            finish();
        }

        @Override
        public void onCancelExit() {
            show("取消退出");
        }
    }
}
