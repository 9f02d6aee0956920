package brasaria.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.unicom.dcLoader.Utils;

import java.util.Arrays;

import mm.sms.purchasesdk.SMSPurchase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import brasaria.android.channels.Brasaria_Base_Charging;

/** Offline payments from the asset's fee table (no billing server), the listener's answers, lifecycle. */
public class PayOfflineTest extends GameTest {

	@Test
	public void mmPicksTheChargeUnitByPropAndFailsWhatTheTableLacks() throws Exception {
		start("46000");
		pay("100", "p2");
		assertEquals("30000000010002", SMSPurchase.payCode);
		assertEquals("2DJ102", SMSPurchase.extra); // base 62 of channelId 10151, then the charge unit
		SMSPurchase.answer = 1001;
		pay("100", "p1");
		assertEquals("30000000010001", SMSPurchase.payCode);
		pay("100", "p3");
		pay("400", "p1"); // only the billing server's fee file has it
		assertEquals("30000000010001", SMSPurchase.payCode);
		assertEquals(Arrays.asList("init", "fail 102", "success", "fail 102", "fail 102"), results);
	}

	@Test
	public void gameBaseServesCmccWhereThePriceHasNoMm() throws Exception {
		start("46000");
		pay("200", "p1");
		assertEquals("201", GameInterface.billingIndex);
		assertEquals("10151001" + "00000201", GameInterface.cpParam); // opid, then the charge unit
		GameInterface.answer = 3;
		pay("200", "p1");
		GameInterface.answer = 1;
		pay("200", "p1");
		pay("200", "p2"); // its consumecode is too short
		assertEquals(Arrays.asList("init", "fail 102", "fail 103", "success", "fail -4"), results);
	}

	@Test
	public void unicomPaysCumAndShowsItsFailure() throws Exception {
		start("46001");
		pay("100", "p1");
		assertEquals("104", Utils.payCode);
		assertEquals("支付失败[unpaid: stand-in SDK]", ShadowToast.getTextOfLatestToast());
		Utils.answer = 3;
		pay("100", "p1");
		Utils.answer = 1;
		pay("100", "p1");
		assertEquals(Arrays.asList("init", "fail 102", "fail 103", "success"), results);
	}

	@Test
	public void egamePaysCtm() throws Exception {
		start("46003");
		pay("100", "p1");
		assertEquals("TOOL105", EgamePay.params.get("toolsAlias"));
		assertEquals("a bag of gems", EgamePay.params.get("toolsDesc"));
		EgamePay.answer = 3;
		pay("100", "p1");
		EgamePay.answer = 1;
		pay("100", "p1");
		assertEquals(Arrays.asList("init", "fail 102", "fail 103", "success"), results);
	}

	@Test
	public void unicomServesCmccAndCtmWherePricesLackTheirPoints() throws Exception {
		start("46000");
		pay("300", "p1");
		assertEquals("301", Utils.payCode);
		sim("46003");
		pay("200", "p1");
		assertEquals("202", Utils.payCode);
	}

	@Test
	public void lifecycleReachesTheSimsSdkAndTheChannelOffersNoInterface() throws Exception {
		start("46003");
		Brasaria_Base_Charging channel = entry.getCharging();
		channel.onResume();
		channel.onPause();
		channel.Destroyed();
		sim("46001");
		channel.onResume();
		channel.onPause();
		sim("46000");
		channel.onResume();
		channel.onPause();
		assertEquals(Arrays.asList(1, 1, 1, 1), Arrays.asList(EgameAgent.resumed, EgameAgent.paused, Utils.resumed, Utils.paused));
		assertFalse(GameInterface.exited);
		channel.Destroyed();
		assertTrue(GameInterface.exited);

		JSONObject enabled = new JSONObject(channel.GetEnableInterface());
		assertFalse(enabled.getBoolean("login") || enabled.getBoolean("switchAccount") || enabled.getBoolean("userCenter"));
		assertFalse(channel.Login());
	}
}
