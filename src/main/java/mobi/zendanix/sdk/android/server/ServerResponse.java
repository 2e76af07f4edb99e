/*
 * Base for server replies: read fills code and message from JSON, and isOK counts only code 0 as
 * success. A new instance starts at CODE_FAILED, so a response that was never read counts as
 * failed.
 */
package mobi.zendanix.sdk.android.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器应答：{"code":0,"message":"..."}，code为0表示成功。
 * 子类覆盖{@link #read(JSONObject)}读取自己的字段。
 */
public class ServerResponse {

    /**
     * 服务器无法连接或应答有误时的代码。
     */
    public static final int CODE_FAILED = -1;

    private int code = CODE_FAILED;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 缺少code时抛出JSONException，应答保持失败。
     */
    public void read(JSONObject json) throws JSONException {
        message = json.optString("message");
        // message is read first and optionally. If code is missing, getInt throws and code stays
        // CODE_FAILED, though message may already be set.
        code = json.getInt("code");
    }

    public static boolean isOK(ServerResponse response) {
        return response != null && response.code == 0;
    }
}
