/*
 * Gets the response after makeServerRequest finishes, either filled from the server or left
 * failed.
 */
package mobi.zendanix.sdk.android.server;

/**
 * 服务器请求的回调，在主线程中调用一次。
 */
public interface ServerCallback {

    void onResponse(ServerResponse response);
}
