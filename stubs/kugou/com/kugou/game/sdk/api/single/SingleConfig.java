// Stand-in for the KuGou platform SDK, which can't be had here: it only holds the values set.
package com.kugou.game.sdk.api.single;

public class SingleConfig {

    private int merchantId;
    private int appId;
    private int gameId;
    private String appKey;
    private String code;
    private boolean supportForceUpdate;
    private int activityOrientation;

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSupportForceUpdate(boolean supportForceUpdate) {
        this.supportForceUpdate = supportForceUpdate;
    }

    public void setActivityOrientation(int activityOrientation) {
        this.activityOrientation = activityOrientation;
    }
}
