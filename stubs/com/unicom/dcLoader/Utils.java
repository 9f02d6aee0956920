/* Stand-in for the China Unicom payment SDK (it ships with the game): keeps what it was called with and answers at
 * once; a payment is unpaid (2, with a message) unless a test's own call sets answer to 1 (paid) or 3 (cancelled). */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {

	private static final Utils mInstances = new Utils();

	public static int answer = 2;
	public static String payCode;
	public static int resumed, paused;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag1, int flag2, String desc);
	}

	public static Utils getInstances() {
		return mInstances;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		Utils.payCode = payCode;
		listener.PayResult(payCode, answer, 0, answer == 1 ? "" : "unpaid: stand-in SDK");
	}

	public void onResume(Context context) {
		resumed++;
	}

	public void onPause(Context context) {
		paused++;
	}
}
