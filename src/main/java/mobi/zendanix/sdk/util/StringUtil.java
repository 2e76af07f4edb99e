/*
 * Static string checks; isEmpty counts whitespace-only text as not empty.
 */
package mobi.zendanix.sdk.util;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 字符串为null或""时返回true。
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
