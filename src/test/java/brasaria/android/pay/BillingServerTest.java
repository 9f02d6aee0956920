package brasaria.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import billing.BillingServer;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;

import java.util.Arrays;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The fee update, online payments and payment records, against the billing server's stand-in. */
public class BillingServerTest extends GameTest {

	private BillingServer server;

	@Before
	public void startServer() throws Exception {
		server = new BillingServer(activity);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void initFetchesANewerFeeFileOnlyOnce() throws Exception {
		start("46000");
		pay("400", "p1"); // a price that only the server's fee file has
		assertEquals("30000000040001", SMSPurchase.payCode);
		start("46000");
		assertEquals(Arrays.asList("0009", "0010", "0009"), server.interfaces);
	}

	@Test
	public void onlineOrdersBringTheServersCodes() throws Exception {
		start("46000");
		network(true);
		String order = pay("100", "p1").getOrderId().substring(2);
		assertEquals("30000000010001", SMSPurchase.payCode);
		assertEquals(Brasaria_Sixtytwo.TentoN(Long.parseLong(order.substring(0, 10)))
				+ Brasaria_Sixtytwo.TentoN(Long.parseLong(order.substring(10))), SMSPurchase.extra);
		order = pay("200", "p1").getOrderId().substring(2);
		assertEquals("201", GameInterface.billingIndex);
		assertEquals(order, GameInterface.cpParam);
		pay("999", "p1"); // no order for a price that the server lacks
		assertEquals("fail 102", lastResult());
		sim("46001");
		pay("200", "p1");
		assertEquals("202", Utils.payCode);
		sim("46003");
		pay("100", "p1");
		assertEquals("TOOL105", EgamePay.params.get("toolsAlias"));
	}

	@Test
	public void paidUnicomAndTelecomOrdersAreRecorded() throws Exception {
		start("46001");
		network(true);
		Utils.answer = EgamePay.answer = 1;
		String unicom = pay("100", "p1").getOrderId();
		sim("46003");
		String egame = pay("100", "p1").getOrderId();
		await(() -> server.records.size() == 2);
		for (String[] paid : new String[][] { { unicom, "104" }, { egame, "105" } }) {
			assertTrue(server.records.stream().anyMatch(r -> r.optString("orderId").equals(paid[0])
					&& r.optString("chargeunitId").equals(paid[1]) && r.optString("sdkOrderId").length() == 16));
		}
	}
}
