/*
 * Loads the list of billing points from an XML asset with a pull parser; parse is the only way the
 * list is filled, and it returns either every entry or null.
 */
package mobi.zendanix.sdk.billing.code;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.android.log.Logger;

/**
 * assets目录中“billing_codes.xml”配置的计费点，例如：
 * &lt;billingCode code="001" name="100金币" fee="2.0"/&gt;
 */
public class DefaultBillingCodes {
    public static final String CONFIG_FILE = "billing_codes.xml";

    private List<DefaultBillingCode> codes = new ArrayList<DefaultBillingCode>();

    /**
     * 配置文件不存在或有误时返回null。
     */
    public static DefaultBillingCodes parse(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            DefaultBillingCodes result = new DefaultBillingCodes();
            // Walks every event to the end of the document and takes only billingCode start tags,
            // so other elements are ignored. For example, two billingCode elements give a list of
            // two in file order.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "billingCode".equals(parser.getName())) {
                    // A missing or non-numeric fee makes parseDouble throw, which drops the whole
                    // list and returns null. Missing code or name attributes come through as null.
                    result.codes.add(new DefaultBillingCode(parser.getAttributeValue(null, "code"),
                            parser.getAttributeValue(null, "name"),
                            Double.parseDouble(parser.getAttributeValue(null, "fee"))));
                }
            }
            in.close();
            return result;
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }

    public List<DefaultBillingCode> getCodes() {
        return codes;
    }
}
