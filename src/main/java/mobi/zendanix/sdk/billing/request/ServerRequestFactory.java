/*
 * Builds the requests the billing SDK sends to its server; each names a path and the response
 * class the answer is parsed into.
 */
package mobi.zendanix.sdk.billing.request;

import android.content.Context;

import mobi.zendanix.sdk.android.server.ServerRequest;
import mobi.zendanix.sdk.billing.methods.plain.TimeVerifyResponse;

/**
 * 计费SDK发往ZendaNix服务器的请求
 */
public class ServerRequestFactory {

    public static final String TIME_VERIFY_PATH = "/time/verify";

    /**
     * 询问服务器测试计费包的使用时间是否有效，应答为{@link TimeVerifyResponse}。
     */
    public static ServerRequest createTimeVerifyRequest(Context context) {
        // Only the package name is sent.
        return new ServerRequest(TIME_VERIFY_PATH, TimeVerifyResponse.class)
                .addParam("packageName", context.getPackageName());
    }
}
