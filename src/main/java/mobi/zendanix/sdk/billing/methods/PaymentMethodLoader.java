/*
 * Reads sdk_config.xml from the app's assets with an XML pull parser, keeps the text of the first
 * class element, and passes that name to PaymentMethodFactory to build the payment method. A
 * missing or empty class name gives null, and so does any exception while opening, parsing or
 * creating, after it is logged.
 */
package mobi.zendanix.sdk.billing.methods;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.util.StringUtil;

import org.xmlpull.v1.XmlPullParser;

/**
 * 支付方式加载器，通过assets目录中的“sdk_config.xml”进行配置，
 * 支付SDK库是根据此类对计费通道进行动态加载。
 */
public class PaymentMethodLoader {
	public static final String CONFIG_FILE = "sdk_config.xml";

	/**
	 * 根据CONFIG_FILE文件所配置的内容加载支付方式，如果配置文件有误，则直接返回null。
	 * 
	 * @param context
	 *            Android应用上下文。
	 * @return 支付方式接口，如果配置有误，则直接返回null。
	 */
	public static PaymentMethodInterface loadPaymentMethod(Context context) {
		PaymentMethodInterface method = null;
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			// 根据配置文件中第一个class标签的内容判断使用哪一个接口
			String tagName = null;
			String className = null;
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					break;
				case XmlPullParser.TEXT:
					// tagName keeps the last opened tag, so text is taken while inside class, and
					// only the first such text is kept because className is then non-null.
					if ("class".equals(tagName) && className == null) {
						className = parser.getText();
					}
				}
				event = parser.next();
			}
			in.close();
			// A null or empty name skips the factory, so method stays null.
			if (!StringUtil.isEmpty(className)) {
				method = PaymentMethodFactory.createPaymentMethod(className);
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return method;
	}
}
