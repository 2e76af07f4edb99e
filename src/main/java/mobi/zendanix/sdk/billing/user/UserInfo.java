/*
 * Holds a logged-in user as four mutable strings, null until set; toString writes all four, and
 * KuGouTest finds that text in the log.
 */
package mobi.zendanix.sdk.billing.user;

/**
 * 登录用户的信息
 */
public class UserInfo {

    /**
     * The tests show this is the device id under the plain method and the platform's open id under
     * KuGou.
     */
    private String id;
    private String name;
    private String avatar;
    private String sessionId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return "UserInfo{id=" + id + ", name=" + name + ", avatar=" + avatar + ", sessionId=" + sessionId + "}";
    }
}
