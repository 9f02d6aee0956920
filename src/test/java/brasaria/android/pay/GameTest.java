package brasaria.android.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.unicom.dcLoader.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The game's part: an Activity, its SIM and network, the framework started with a listener, payments. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	protected Activity activity;
	protected Brasaria_Entry entry;
	/** what the game's listener got: "init", "success", "fail CODE" */
	protected final List<String> results = new ArrayList<>();
	private NetworkInfo network;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		entry = Brasaria_Entry.getInstance(activity);
		network = connectivity().getActiveNetworkInfo();
		network(false);
		SMSPurchase.answer = 0;
		SMSPurchase.appId = SMSPurchase.payCode = SMSPurchase.extra = null;
		SMSPurchase.initContext = GameInterface.initContext = EgamePay.initContext = null;
		GameInterface.answer = Utils.answer = EgamePay.answer = 2;
		GameInterface.billingIndex = GameInterface.cpParam = Utils.payCode = null;
		GameInterface.exited = false;
		EgamePay.params = null;
		Utils.resumed = Utils.paused = EgameAgent.resumed = EgameAgent.paused = 0;
	}

	protected void sim(String simOperator) {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
	}

	protected void network(boolean on) {
		shadowOf(connectivity()).setActiveNetworkInfo(on ? network : null);
	}

	/** starts the framework on the SIM and waits until the channel has loaded its fee table */
	protected void start(String simOperator) throws Exception {
		sim(simOperator);
		int loaded = feesLoaded();
		entry.Init(activity, new Brasaria_CallBackListener() {
			public void Brasaria_InitSuccess() {
				results.add("init");
			}

			public void Brasaria_PaymentSuccess() {
				results.add("success");
			}

			public void Brasaria_PaymentFail(int code) {
				results.add("fail " + code);
			}
		});
		await(() -> feesLoaded() > loaded);
	}

	/** pays and waits for the listener's answer */
	protected Brasaria_ChargeInfo pay(String price, String propId) throws InterruptedException {
		Brasaria_ChargeInfo info = new Brasaria_ChargeInfo(price, "CNY", propId, "gems", "a bag of gems", "gem", "10");
		int answers = results.size();
		entry.Pay(info);
		await(() -> results.size() > answers);
		return info;
	}

	protected String lastResult() {
		return results.get(results.size() - 1);
	}

	protected static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue("waited 4 s in vain", condition.getAsBoolean());
	}

	private static int feesLoaded() {
		return (int) ShadowLog.getLogsForTag("info").stream().filter(l -> l.msg.equals("Analysis_Default is ok")).count();
	}

	private ConnectivityManager connectivity() {
		return activity.getSystemService(ConnectivityManager.class);
	}
}
