package brasaria.android.pay;

import billing.BillingServer;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;

/**
 * The example (README): a game on the SIM -Dsim, its network -Dnet=on|off (on: the billing server's stand-in
 * answers), pays for one item of -Dprice with -Dprop and prints what its listener and the SDK stand-ins got.
 */
public class ExampleGame extends GameTest {

	@Test
	public void run() throws Exception {
		boolean online = "on".equals(System.getProperty("net", "off"));
		BillingServer server = online ? new BillingServer(activity) : null;
		try {
			start(System.getProperty("sim", "46000"));
			network(online);
			pay(System.getProperty("price", "100"), System.getProperty("prop", "p1"));
		} finally {
			if (server != null) {
				server.stop();
			}
		}
		System.out.println("listener: " + results);
		System.out.println("MM smsOrder: " + SMSPurchase.payCode + " " + SMSPurchase.extra);
		System.out.println("game base doBilling: " + GameInterface.billingIndex + " " + GameInterface.cpParam);
		System.out.println("Unicom pay: " + Utils.payCode);
		System.out.println("Egame pay: " + EgamePay.params);
	}
}
