/* Stand-in for the China Mobile MM SMS purchase SDK's listener (the SDK ships with the game): the members the channel calls. */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {

	void onBillingFinish(int code, HashMap arg1);

	void onInitFinish(int code);
}
