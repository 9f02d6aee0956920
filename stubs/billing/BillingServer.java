/* Stand-in for the framework's billing server (outside code, not part of this plug-in): a small HTTP server on the
 * address that the settings file's initBillingUrl names. It reads jsonStr and dk as Brasaria_Go_Http posts them,
 * decrypts jsonStr with the framework's key and answers, encrypted the same way, each interface that the code calls:
 * 0009 the id of its fee file, 0010 the fee file (feeStr), 0003 an order with the codes of the SIM's carrier,
 * 0004 a payment record, which it keeps. Its fee file is the game's (assets/offline_fee.cfg) and one price more. */
package billing;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

import brasaria.android.pay.Brasaria_Statics;
import brasaria.tools.android.secret.DK_CreateSecret;

public class BillingServer {

	private static final int FEE_FILE_ID = 2;
	/**charge point, the param of its charge unit and the field of the order that carries it*/
	private static final String MM = "YIDONGMMSDK paycode mm_pay_code", BASE = "YOUXIJIDIDANJISDK consumecode cmcc_pay_code",
			UNICOM = "UNIPAYSDK customCode vac_custom_code", EGAME = "DIANXINAIYOUXIDANJISDK prop_alias egame_prop_alias";
	/**SIM operators, then the charge points that serve them, in the order the server offers them*/
	private static final String[][] CARRIERS = { { "46000 46002 46007", MM, BASE, UNICOM }, { "46001 46006", UNICOM },
			{ "46003 46005 46011", EGAME, UNICOM } };

	/**the interfaceId of each request, in the order they came*/
	public final List<String> interfaces = Collections.synchronizedList(new ArrayList<String>());
	/**the payment records (0004) it got*/
	public final List<JSONObject> records = Collections.synchronizedList(new ArrayList<JSONObject>());
	private final JSONArray fees;
	private final AtomicInteger orders = new AtomicInteger();
	private final HttpServer server;

	public BillingServer(Context context) throws Exception {
		Properties cfg = new Properties();
		cfg.load(context.getAssets().open("brasaria.cfg"));
		fees = new JSONArray(des(Cipher.DECRYPT_MODE, new String(context.getAssets().open("offline_fee.cfg").readAllBytes(), StandardCharsets.UTF_8)));
		fees.put(new JSONObject("""
				{"price":"400","operators":[
				{"payShortName":"YIDONGMMSDK","chargeUnits":[{"gamepropId":"p1","chargeunitId":"401","params":[{"name":"paycode","value":"30000000040001"}]}]},
				{"payShortName":"UNIPAYSDK","chargeUnits":[{"gamepropId":"p1","chargeunitId":"402","params":[{"name":"customCode","value":"90000000402"}]}]}]}"""));
		URI url = URI.create(cfg.getProperty("initBillingUrl"));
		server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext("/gameClient/main.do", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				form.put(pair.split("=", 2)[0], pair.split("=", 2)[1]);
			}
			if (!Brasaria_Statics.SecretDK.equals(form.get("dk"))) {
				throw new IllegalArgumentException("unknown dk " + form.get("dk"));
			}
			JSONObject request = new JSONObject(des(Cipher.DECRYPT_MODE, form.get("jsonStr")));
			String id = request.getJSONObject("common").getString("interfaceId");
			interfaces.add(id);
			answer = new JSONObject().put("common", new JSONObject().put("status", 0).put("reset", 21000))
					.put("options", answer(id, request.getJSONObject("options"))).toString();
		} catch (Exception e) {
			answer = "{\"common\":{\"status\":1,\"reset\":0,\"error\":" + JSONObject.quote(e.toString()) + "}}";
		}
		byte[] body = des(Cipher.ENCRYPT_MODE, answer).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject answer(String id, JSONObject options) throws Exception {
		switch (id) {
		case "0009":
			return new JSONObject().put("feeFileId", String.valueOf(FEE_FILE_ID));
		case "0010":
			return new JSONObject().put("feeStr", des(Cipher.ENCRYPT_MODE, fees.toString()));
		case "0003":
			return order(options.getString("currencyPrice"), options.getString("propId"), options.getString("simOperator"));
		case "0004":
			records.add(options);
			return new JSONObject();
		default:
			throw new IllegalArgumentException("unknown interfaceId " + id);
		}
	}

	/**an order for the price and prop, with the codes of the first charge point that serves the SIM's carrier*/
	private JSONObject order(String price, String propId, String simOperator) throws Exception {
		String digits = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
				+ String.format(Locale.US, "%02d", orders.incrementAndGet() % 100);
		for (String[] carrier : CARRIERS) {
			for (int i = 1; Arrays.asList(carrier[0].split(" ")).contains(simOperator) && i < carrier.length; i++) {
				String[] code = carrier[i].split(" ");
				JSONObject unit = chargeUnit(price, code[0], propId);
				if (unit != null) {
					JSONObject order = new JSONObject().put("orderId", "BR" + digits)
							.put("chargeunit_id", unit.getString("chargeunitId")).put(code[2], param(unit, code[1]));
					return carrier[i].equals(BASE) ? order.put("cmcc_order_id", digits) : order;
				}
			}
		}
		throw new IllegalArgumentException("no charge point for " + price + ", " + propId + ", " + simOperator);
	}

	/**the charge unit of a price and charge point: the only one, or the prop's*/
	private JSONObject chargeUnit(String price, String payShortName, String propId) {
		for (int i = 0; i < fees.length(); i++) {
			JSONObject fee = fees.optJSONObject(i);
			JSONArray operators = price.equals(fee.optString("price")) ? fee.optJSONArray("operators") : null;
			for (int j = 0; operators != null && j < operators.length(); j++) {
				JSONObject operator = operators.optJSONObject(j);
				JSONArray units = payShortName.equals(operator.optString("payShortName")) ? operator.optJSONArray("chargeUnits") : null;
				for (int k = 0; units != null && k < units.length(); k++) {
					if (units.length() == 1 || propId.equals(units.optJSONObject(k).optString("gamepropId"))) {
						return units.optJSONObject(k);
					}
				}
			}
		}
		return null;
	}

	private static String param(JSONObject unit, String name) {
		JSONArray params = unit.optJSONArray("params");
		for (int i = 0; i < params.length(); i++) {
			if (name.equals(params.optJSONObject(i).optString("name"))) {
				return params.optJSONObject(i).optString("value");
			}
		}
		return "";
	}

	/**DES with the framework's key, as the framework's DK_CreateSecret does it*/
	private static String des(int mode, String text) {
		try {
			return mode == Cipher.ENCRYPT_MODE ? DK_CreateSecret.EncryptByDESFromStringKey(text, Brasaria_Statics.SecretKey)
					: DK_CreateSecret.DecryptByDESFromStringKey(text, Brasaria_Statics.SecretKey);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
