/* Stand-in for the China Telecom Egame statistics agent (it ships with the game): counts the lifecycle calls. */
package cn.egame.terminal.sdk.log;

import android.content.Context;

public class EgameAgent {

	public static int resumed, paused;

	public static void onResume(Context context) {
		resumed++;
	}

	public static void onPause(Context context) {
		paused++;
	}
}
