/* Stand-in for the China Mobile game base billing SDK (it ships with the game): keeps what it was called with and
 * answers at once; a billing is unpaid (2) unless a test's own call sets answer to 1 (paid) or 3 (cancelled). */
package cn.cmgame.billing.api;

import android.content.Context;

public class GameInterface {

	public static int answer = 2;
	public static Context initContext;
	public static String billingIndex, cpParam;
	public static boolean exited;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Context context) {
		initContext = context;
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex, String cpParam,
			IPayCallback callback) {
		GameInterface.billingIndex = billingIndex;
		GameInterface.cpParam = cpParam;
		callback.onResult(answer, billingIndex, null);
	}

	public static void exitApp() {
		exited = true;
	}
}
