package brasaria.android.pay;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.channels.Info.Brasaria_Channels_Info;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.phoneinfo.DK_GetPhoneInfo;

/**
 * 游戏调用框架的入口：Init 加载渠道，Pay 支付，getCharging 取得渠道以转达生命周期等调用。
 */
public class Brasaria_Entry {

	private static Brasaria_Entry mInstance;

	public Brasaria_Jni brasaria_jni = new Brasaria_Jni();
	private Brasaria_Base_Charging mCharging;

	public static synchronized Brasaria_Entry getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new Brasaria_Entry();
		}
		return mInstance;
	}

	/**加载 Brasaria_Channels_Info 所指的渠道并初始化，结果经 listener 返回*/
	public void Init(Activity activity, Brasaria_CallBackListener listener) throws Exception {
		Brasaria_Entry_Model.mActivity = activity;
		Brasaria_Statics.mCallBackListener = listener;

		Brasaria_Entry_Model.LocalInitData data = Brasaria_Entry_Model.getInstance().localInitData;
		data.serviceId = Brasaria_Statics.get_cfg_value("serviceId");
		data.channelId = Brasaria_Statics.get_cfg_value("channelId");
		data.deviceGroupId = Brasaria_Statics.get_cfg_value("deviceGroupId");
		data.localeId = Brasaria_Statics.get_cfg_value("localeId");
		try {
			WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			Brasaria_Statics.mMapPhoneInfo.put("p_info_mac", wifi.getConnectionInfo().getMacAddress());
			Brasaria_Statics.mMapPhoneInfo.put("p_info_number", telephony().getLine1Number());
		} catch (SecurityException e) {
			Logs.e("info", "phone info is not allowed, e == " + e);
		}

		Brasaria_Channels_Info info = new Brasaria_Channels_Info();
		mCharging = (Brasaria_Base_Charging) Class.forName(info.getPackageName() + "." + info.getClassName()).newInstance();
		mCharging.Init();
	}

	/**已加载的渠道*/
	public Brasaria_Base_Charging getCharging() {
		return mCharging;
	}

	/**支付：没有网络时按离线计费点，有网络时先向计费服务器下单；结果经 listener 返回*/
	public void Pay(final Brasaria_ChargeInfo chargeInfo) {
		Brasaria_Entry_Model.getInstance().mChargeInfo = chargeInfo;
		final Activity activity = Brasaria_Entry_Model.mActivity;
		if (!DK_GetPhoneInfo.getInstance(activity).NetworkIsAvailable()) {
			Pay(new JSONObject());
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject order = null;
				try {
					order = Brasaria_Statics.Request("0003", new JSONObject().put("currencyPrice", chargeInfo.getCurrencyPrice())
							.put("currencyType", chargeInfo.getCurrencyType()).put("propId", chargeInfo.getPropId())
							.put("propName", chargeInfo.getPropName()).put("simOperator", telephony().getSimOperator()));
				} catch (Exception e) {
					Logs.e("info", "order is error, e == " + e);
				}
				final JSONObject data = order;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (data == null) {
							Brasaria_Statics.PaymentFail(102);
						} else {
							chargeInfo.setOrderId(data.optString("orderId"));
							Pay(data);
						}
					}
				});
			}
		}).start();
	}

	private void Pay(JSONObject data) {
		if (mCharging.Analysis_ChargrInfo(data)) {
			mCharging.Pay();
		} else {
			Brasaria_Statics.PaymentFail(102);
		}
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) Brasaria_Entry_Model.mActivity.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
