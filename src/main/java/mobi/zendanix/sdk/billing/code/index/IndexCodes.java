/*
 * Loads pairs of payment index and billing code from an XML asset. It works like
 * DefaultBillingCodes but takes the BillingSDK and reaches the context through getCoreSDK. It
 * returns a full list or null.
 */
package mobi.zendanix.sdk.billing.code.index;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.billing.BillingSDK;

/**
 * assets目录中“index_codes.xml”配置的支付索引，例如：
 * &lt;indexCode index="1" code="001"/&gt;
 */
public class IndexCodes {
    public static final String CONFIG_FILE = "index_codes.xml";

    private List<IndexCode> codes = new ArrayList<IndexCode>();

    /**
     * 在BillingSDK的构造方法中调用，因此通过参数而不是BillingSDK.getInstance()取得上下文。
     * 配置文件不存在或有误时返回null。
     */
    public static IndexCodes parse(BillingSDK sdk) {
        try {
            InputStream in = sdk.getCoreSDK().getContext().getAssets().open(CONFIG_FILE);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            IndexCodes result = new IndexCodes();
            // Only indexCode start tags are read, in file order; duplicate indexes are all kept,
            // since no lookup or merging happens here.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "indexCode".equals(parser.getName())) {
                    // A missing or non-integer index makes parseInt throw, which drops every entry
                    // and yields null.
                    result.codes.add(new IndexCode(Integer.parseInt(parser.getAttributeValue(null, "index")),
                            parser.getAttributeValue(null, "code")));
                }
            }
            in.close();
            return result;
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }

    public List<IndexCode> getCodes() {
        return codes;
    }
}
