package brasaria.android.channels;

import android.content.res.Configuration;

import org.json.JSONObject;

/**
 * 渠道计费的基类：框架按 Brasaria_Channels_Info 加载其子类，并经由这些方法调用渠道。
 */
public abstract class Brasaria_Base_Charging {

	public abstract void Init();

	/**按 Analysis_ChargrInfo 取得的计费点支付*/
	public abstract boolean Pay();

	public abstract boolean Login();

	public abstract void Destroyed();

	public abstract void SwitchAccount();

	public abstract void Goto_UserCenter();

	public abstract void logout();

	/**取出本次支付的计费点：离线时查离线计费点，联网时读服务器订单的数据*/
	public abstract boolean Analysis_ChargrInfo(JSONObject data);

	public abstract String GetEnableInterface();

	public abstract void ShowFloatFrame();

	public abstract void CloseFloatFrame();

	public abstract void onStart();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStop();

	public abstract void onRestart();

	public abstract void onConfigurationChanged(Configuration newConfig);
}
