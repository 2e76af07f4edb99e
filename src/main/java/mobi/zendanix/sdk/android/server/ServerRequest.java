/*
 * Describes one GET request: a path, ordered parameters added by chaining addParam, and the
 * response class that newResponse creates by reflection. ZendaNixSDK calls getPathWithQuery to
 * build the URL and newResponse to get the object it fills.
 */
package mobi.zendanix.sdk.android.server;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务器请求：相对于服务器地址的路径、参数，以及应答的类型。
 */
public class ServerRequest {

    private String path;
    private Class<? extends ServerResponse> responseType;
    /**
     * LinkedHashMap keeps parameters in insertion order in the query; adding a name again replaces
     * its value but keeps its first position.
     */
    private Map<String, String> params = new LinkedHashMap<String, String>();

    public ServerRequest(String path, Class<? extends ServerResponse> responseType) {
        this.path = path;
        this.responseType = responseType;
    }

    public ServerRequest addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    /**
     * 路径加上编码后的参数，例如“/time/verify?packageName=com.example.game”。
     */
    public String getPathWithQuery() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder(path);
        char separator = '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            separator = '&';
        }
        return builder.toString();
    }

    /**
     * 新的应答对象，读取前为失败状态。
     */
    public ServerResponse newResponse() {
        try {
            // The response type needs a public no-argument constructor; otherwise an
            // IllegalStateException wrapping the cause is thrown.
            return responseType.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
