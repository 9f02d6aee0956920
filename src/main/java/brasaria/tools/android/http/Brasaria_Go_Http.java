package brasaria.tools.android.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import brasaria.tools.android.logs.Logs;

public class Brasaria_Go_Http {

	public Brasaria_Go_Http(Context context) {
	}

	/**
	 * 发送请求，返回应答的内容，出错时返回 null。
	 * @param isGet true: 参数接在 url 后以 GET 发送；false: 以 POST 发送
	 * @param timeout 连接与读取的超时(毫秒)，0 为不限
	 */
	public String Get_HttpString(String url, String params, boolean isGet, boolean useCaches, Map<String, String> header, int timeout) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(isGet ? url + "?" + params : url).openConnection();
			conn.setUseCaches(useCaches);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			for (Map.Entry<String, String> e : header.entrySet()) {
				conn.setRequestProperty(e.getKey(), e.getValue());
			}
			if (!isGet) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(params.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Logs.e("info", "Get_HttpString is error, e == " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
