package brasaria.android.pay;

public class Brasaria_Sixtytwo {

	private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**十进制转为六十二进制*/
	public static String TentoN(long value) {
		StringBuilder sb = new StringBuilder();
		do {
			sb.insert(0, DIGITS.charAt((int) (value % 62)));
			value /= 62;
		} while (value > 0);
		return sb.toString();
	}
}
