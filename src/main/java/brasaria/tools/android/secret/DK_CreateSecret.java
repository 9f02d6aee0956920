package brasaria.tools.android.secret;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES(ECB, PKCS5) 加解密，密文以 Base64 文本传递。
 */
public class DK_CreateSecret {

	public static String EncryptByDESFromStringKey(String text, String key) throws Exception {
		byte[] data = des(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String DecryptByDESFromStringKey(String text, String key) throws Exception {
		byte[] data = des(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text.trim(), Base64.NO_WRAP));
		return new String(data, "UTF-8");
	}

	private static Cipher des(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), 0, 8, "DES"));
		return cipher;
	}
}
