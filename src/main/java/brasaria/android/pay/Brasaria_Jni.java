package brasaria.android.pay;

import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.secret.DK_CreateSecret;

/**
 * 框架密钥的解密(离线计费点文件、服务器下发的 feeStr)，以 Java 实现。
 */
public class Brasaria_Jni {

	/**解密失败时返回 null*/
	public String DecryptByDESFromKey(String text) {
		try {
			return DK_CreateSecret.DecryptByDESFromStringKey(text, Brasaria_Statics.SecretKey);
		} catch (Exception e) {
			Logs.e("info", "DecryptByDESFromKey is error, e == " + e);
			return null;
		}
	}
}
