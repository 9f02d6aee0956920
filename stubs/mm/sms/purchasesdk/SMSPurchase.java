/* Stand-in for the China Mobile MM SMS purchase SDK (it ships with the game): keeps what it was called with and
 * answers at once; a purchase is unpaid unless a test's own call sets answer to 1001. */
package mm.sms.purchasesdk;

import android.content.Context;

public class SMSPurchase {

	private static final SMSPurchase mInstance = new SMSPurchase();

	/**the code that a purchase answers*/
	public static int answer = 0;
	public static String appId, appKey, payCode, extra;
	public static Context initContext;

	public static SMSPurchase getInstance() {
		return mInstance;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
		SMSPurchase.appId = appId;
		SMSPurchase.appKey = appKey;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		initContext = context;
		listener.onInitFinish(0);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener, String extra) {
		SMSPurchase.payCode = payCode;
		SMSPurchase.extra = extra;
		listener.onBillingFinish(answer, null);
	}
}
