/*
 * Holds the channel id read from the properties asset; the constructor sets it once and afterwards
 * it is only read.
 */
package mobi.zendanix.sdk.android.app;

/**
 * 应用信息，由{@link mobi.zendanix.sdk.ZendaNixSDK}从assets目录中的“zendanix.properties”读取。
 */
public class AppInfo {

    private String channelId;

    public AppInfo(String channelId) {
        this.channelId = channelId;
    }

    /**
     * 渠道号，即配置文件中的channelId，未配置时为null。
     */
    public String getChannelId() {
        return channelId;
    }
}
