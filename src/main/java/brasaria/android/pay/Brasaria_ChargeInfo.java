package brasaria.android.pay;

/**
 * 游戏的一次支付：金额(按分)、道具，联网支付时还有服务器的订单号。
 */
public class Brasaria_ChargeInfo {

	private String orderId;
	private String currencyPrice;
	private String currencyType;
	private String propId;
	private String propName;
	private String propDes;
	private String virtualCoinUnit;
	private String virtualCoin;

	public Brasaria_ChargeInfo(String currencyPrice, String currencyType, String propId, String propName,
			String propDes, String virtualCoinUnit, String virtualCoin) {
		this.currencyPrice = currencyPrice;
		this.currencyType = currencyType;
		this.propId = propId;
		this.propName = propName;
		this.propDes = propDes;
		this.virtualCoinUnit = virtualCoinUnit;
		this.virtualCoin = virtualCoin;
	}

	public String getOrderId() {
		return orderId;
	}

	void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCurrencyPrice() {
		return currencyPrice;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public String getPropId() {
		return propId;
	}

	public String getPropName() {
		return propName;
	}

	public String getPropDes() {
		return propDes;
	}

	public String getVirtualCoinUnit() {
		return virtualCoinUnit;
	}

	public String getVirtualCoin() {
		return virtualCoin;
	}
}
