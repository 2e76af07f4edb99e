/*
 * Sends the time check directly through ZendaNixSDK's request path and checks what comes back,
 * once with the server running and once with nothing listening.
 */
package mobi.zendanix.sdk.billing;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.example.ExampleActivity;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.android.server.ServerRequest;
import mobi.zendanix.sdk.android.server.ServerResponse;
import mobi.zendanix.sdk.billing.methods.plain.TimeVerifyResponse;
import mobi.zendanix.sdk.billing.request.ServerRequestFactory;
import mobi.zendanix.server.TimeCheckServer;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The time check over HTTP, with the server stand-in where the example's manifest points, and without it. */
public class TimeCheckTest extends SdkTestBase {

    private final List<ServerResponse> responses = new ArrayList<>();

    private ServerResponse ask(ServerRequest request) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared on each call so ask can be used twice in one test and still require exactly one
        // answer.
        responses.clear();
        ZendaNixSDK.getInstance(app).makeServerRequest(request, response -> {
            // Every answer, including a failed one, must be delivered on the main thread.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            responses.add(response);
        });
        // If no answer arrives within the ten-second wait, the size check below fails.
        awaitMainThread(() -> !responses.isEmpty());
        assertEquals(1, responses.size());
        return responses.get(0);
    }

    @Test
    public void theStandInAnswersThatTheTimeIsNotValid() throws Exception {
        HttpServer server = TimeCheckServer.start(TimeCheckServer.PORT);
        try {
            TimeVerifyResponse answer = (TimeVerifyResponse) ask(
                    ServerRequestFactory.createTimeVerifyRequest(RuntimeEnvironment.getApplication()));
            assertTrue(ServerResponse.isOK(answer));
            // The request succeeds, but status 0 means the time is not valid, which is why
            // payments elsewhere end as expired.
            assertEquals(0, answer.getStatus());
            // a path the server doesn't serve is a bad answer
            assertFalse(ServerResponse.isOK(ask(new ServerRequest("/unknown", TimeVerifyResponse.class))));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withNoServerTheAnswerFailsAndPaymentIsRefused() throws Exception {
        // No server is started here, so the request cannot connect.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        awaitTimeCheck();
        ServerResponse answer = ask(ServerRequestFactory.createTimeVerifyRequest(activity));
        // Even a failed request yields the requested response class, carrying CODE_FAILED.
        assertTrue(answer instanceof TimeVerifyResponse);
        assertEquals(ServerResponse.CODE_FAILED, answer.getCode());
        assertFalse(ServerResponse.isOK(answer));
        BillingSDK.getInstance().startPay(activity, "1", recorder);
        // With no answer saying the time is valid, payment is refused the same way as when the
        // server is running.
        assertEquals(singletonList("-300 本计费包已过期，请检查网络连接或重新申请！"), answers);
    }
}
