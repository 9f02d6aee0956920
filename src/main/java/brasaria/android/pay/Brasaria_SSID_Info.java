package brasaria.android.pay;

import org.json.JSONObject;

import brasaria.tools.android.logs.Logs;

/**
 * 支付记录，同步到计费服务器。
 */
public class Brasaria_SSID_Info {

	/**发送支付记录*/
	public void SynSSID(String currencyPrice, String currencyType, String propId, String propName, String userId,
			String virtualCoinUnit, String virtualCoin, String orderId, String sdkOrderId, String chargeTime,
			String chargeunitId, boolean isSuccess) {
		try {
			JSONObject options = new JSONObject().put("currencyPrice", currencyPrice).put("currencyType", currencyType)
					.put("propId", propId).put("propName", propName).put("userId", userId)
					.put("virtualCoinUnit", virtualCoinUnit).put("virtualCoin", virtualCoin).put("orderId", orderId)
					.put("sdkOrderId", sdkOrderId).put("chargeTime", chargeTime).put("chargeunitId", chargeunitId)
					.put("isSuccess", isSuccess);
			Brasaria_Statics.Request("0004", options);
		} catch (Exception e) {
			Logs.e("info", "SynSSID is error, e == " + e);
		}
	}
}
