package brasaria.tools.android.phoneinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DK_GetPhoneInfo {

	private Context mContext;

	private DK_GetPhoneInfo(Context context) {
		mContext = context;
	}

	public static DK_GetPhoneInfo getInstance(Context context) {
		return new DK_GetPhoneInfo(context);
	}

	/**是否有可用的网络连接*/
	public boolean NetworkIsAvailable() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
