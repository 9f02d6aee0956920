/* Stand-in for the China Telecom Egame payment SDK's listener (the SDK ships with the game): the members the channel calls. */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {

	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorInt);

	void payCancel(Map<String, String> params);
}
