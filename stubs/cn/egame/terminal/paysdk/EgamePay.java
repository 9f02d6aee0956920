/* Stand-in for the China Telecom Egame payment SDK (it ships with the game): keeps what it was called with and answers
 * at once; a payment is unpaid (failed with answer as its error) unless a test's own call sets answer to 1 (paid) or
 * 3 (cancelled). */
package cn.egame.terminal.paysdk;

import android.content.Context;

import java.util.Map;

public class EgamePay {

	public static int answer = 2;
	public static Context initContext;
	public static Map<String, String> params;

	public static void init(Context context) {
		initContext = context;
	}

	public static void pay(Context context, Map<String, String> params, EgamePayListener listener) {
		EgamePay.params = params;
		if (answer == 1) {
			listener.paySuccess(params);
		} else if (answer == 3) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, answer);
		}
	}
}
