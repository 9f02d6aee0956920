package brasaria.android.pay;

import android.app.Activity;

/**
 * 框架运行时的数据：游戏的 Activity、本次支付、配置文件的初始化数据和用户信息。
 */
public class Brasaria_Entry_Model {

	public static Activity mActivity;

	private static final Brasaria_Entry_Model mInstance = new Brasaria_Entry_Model();

	public Brasaria_ChargeInfo mChargeInfo;
	public LocalInitData localInitData = new LocalInitData();
	public UserInfo userInfo = new UserInfo();

	public static Brasaria_Entry_Model getInstance() {
		return mInstance;
	}

	public static class LocalInitData {
		public String serviceId;
		public String channelId;
		public String deviceGroupId;
		public String localeId;
	}

	/**渠道登录后的用户；不登录的渠道(如 4C)为空*/
	public static class UserInfo {
		String userID;
		String userToken;

		public String getUserID() {
			return userID;
		}

		public String getUserToken() {
			return userToken;
		}
	}
}
