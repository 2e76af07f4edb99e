/*
 * Adds the status field to what the base response reads from the server's JSON answer.
 */
package mobi.zendanix.sdk.billing.methods.plain;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.zendanix.sdk.android.server.ServerResponse;

/**
 * 测试计费包时间验证的应答：{"code":0,"message":"...","status":1}，status为1表示有效。
 */
public class TimeVerifyResponse extends ServerResponse {

	private int status;

	public int getStatus() {
		return status;
	}

	@Override
	public void read(JSONObject json) throws JSONException {
		super.read(json);
		// optInt gives 0 for a missing or non-numeric status, which counts as not valid.
		status = json.optInt("status");
	}
}
