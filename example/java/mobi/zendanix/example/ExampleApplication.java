package mobi.zendanix.example;

import mobi.zendanix.sdk.billing.BillingApplication;

/**
 * 示例游戏的Application，继承BillingApplication。
 */
public class ExampleApplication extends BillingApplication {
}
