/*
 * Implements channel billing for three SIM operator groups, choosing among the SMSPurchase,
 * GameInterface, Unipay Utils and EgamePay SDKs by the SIM operator code. Init sets up the SDK for
 * the detected operator. On a background thread it then refreshes an encrypted offline fee table
 * from the server and parses it into a price-keyed map. Analysis_ChargrInfo must run before Pay:
 * it picks mPayType and the codes Pay needs, from the server's charge data when the network is up
 * or from the offline map when it is not. Pay then builds order extras, calls the chosen SDK and
 * reports outcomes through Brasaria_Statics.PaymentSuccess and PaymentFail.
 */
package brasaria.android.channels.m4c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.pay.Brasaria_Entry;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_SSID_Info;
import brasaria.android.pay.Brasaria_Sixtytwo;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.view.Brasaria_Toast;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.phoneinfo.DK_GetPhoneInfo;
import brasaria.tools.android.secret.DK_CreateSecret;

/**
 * The fields below are instance state. Analysis_ChargrInfo writes them, and Pay and its SDK
 * callbacks read them. None is reset between purchases, so a value from an earlier analysis stays
 * until it is overwritten.
 */
public class Brasaria_4C_Charging extends Brasaria_Base_Charging {
	
	/**
	 * Pay code handed to SMSPurchase.smsOrder on the PayType_cmcc route; it comes from
	 * 'mm_pay_code' online or from the 'paycode' param offline.
	 */
	private String mm_Pay_Code= "";
	/**
	 * Consume code for the PayType_jscmcc route; Pay sends only its last three characters to
	 * GameInterface.doBilling and rejects it when it is shorter than three.
	 */
	private String mBillingIndex = "";
	/**
	 * Online-only ext value for GameInterface.doBilling, read from 'cmcc_order_id'.
	 */
	private String mPayCpParam = "";
	/**
	 * Unipay custom code; Pay passes only its last three characters, so 'ABCDEF' is sent as 'DEF'.
	 */
	private String mVacCustomCode = "";
	/**
	 * Prop alias that EgamePay.pay receives as 'toolsAlias'.
	 */
	private String mEgame_Prop_Alias = "";
	/**
	 * Read from manifest meta-data in Init; mmAppId has its first three characters removed before
	 * both are given to SMSPurchase.setAppInfo.
	 */
	private String mmAppId;
	private String mmAppKey;
	/**
	 * sdkOrderId and chargeTime are regenerated at the start of every Pay call and read by the
	 * SynSSID background threads in the success callbacks.
	 */
	private String sdkOrderId;
	private String chargeTime;
	/**
	 * Charge unit id of the selected fee point. It is used in the offline extras and in SynSSID.
	 */
	private String chargeunitId;
	/**
	 * 0 means no route was chosen; Pay then falls to its default branch, charges nothing and still
	 * returns true. Only Analysis_ChargrInfo assigns it.
	 */
	private int mPayType = 0;
	/**
	 * Route ids stored in mPayType: PayType_cmcc is the SMSPurchase route, PayType_cum Unipay,
	 * PayType_ctm EgamePay and PayType_jscmcc GameInterface.doBilling.
	 */
	private static final int PayType_cmcc = 1;
	private static final int PayType_cum = 2;
	private static final int PayType_ctm = 3;
	private static final int PayType_jscmcc = 4;
	/**
	 * True when Analysis_ChargrInfo found a network and parsed server data; Pay then builds extras
	 * from the server order data instead of the channel and charge unit ids.
	 */
	private boolean isNet;//是否是网络连接
	/**
	 * Written by checkUpdateOfflineFee when the server has a newer fee file and saved by
	 * updateOffLineFee, so the two must run in that order on the same instance.
	 */
	private int offlineFeeId;
	
	/**
	 * One listener serves both SMSPurchase.smsInit and smsOrder; only billing code 1001 counts as
	 * a purchase, and every other code reports PaymentFail(102).
	 */
	private OnSMSPurchaseListener mBrasaria_MMSmslistener = new OnSMSPurchaseListener(){
	      
		// 订购结果，返回码：OnPurchaseListener.PAYCASH_SUCCESS ，表示购买成功.更多注释见SDK文档.
		@Override
		public void onBillingFinish(int code, HashMap arg1) {
			Logs.i("info", "4C Pay mm result, code == "+code);
			if(code == 1001){
				Brasaria_Statics.PaymentSuccess(true, code, 1001);
				
			}else{
				Brasaria_Statics.PaymentFail(102);
			}
		}
		
		// 初始化结果，返回码：SMS_INIT_SUCCESS ，表示初始化成功.更多注释见SDK文档.
		@Override
		public void onInitFinish(int code) {
			// The init result is only logged; Pay does not check it before ordering.
			Logs.i("info", "4C Init mm result, code == "+code);
		}
	};
	
	/**
	 * One fee point from the offline table: its 'params' name/value pairs (paycode, customCode,
	 * consumecode or prop_alias, depending on the SDK section) and its chargeunitId.
	 */
	class chargeUnit{
		
		/**参数*/
		private HashMap<String , String> mMap_params = new HashMap<String ,String>();
		/**计费id*/
		String chargeunitId;
	}

	/**计费点   金额, 计费点*/
	private HashMap<String, Object> mMap = new HashMap<String ,Object>();

	/**
	 * Runs synchronously on the caller's thread up to Brasaria_InitSuccess and then starts a
	 * thread for the offline table. Any exception before the success callback, such as missing
	 * meta-data or an asset that fails to decrypt or parse, is caught and logged, and the success
	 * callback is then never made.
	 */
	@Override
	public void Init() {
		
		try {
			
			ApplicationInfo appInfo = Brasaria_Entry_Model.mActivity.getPackageManager().getApplicationInfo(Brasaria_Entry_Model.mActivity.getPackageName(), PackageManager.GET_META_DATA);
			if( appInfo != null){
				
				// The asset table is decrypted here only to decide whether to initialize
				// SMSPurchase; the full parse into mMap happens in the background thread below.
				String offline_payment_cfg = null;
				JSONObject j = new JSONObject();
				
				//检查时候有离线计费点文件，优先使用
				if(Brasaria_Statics.FileIsExist_Assets("offline_fee.cfg")){
					String fileContent =Brasaria_Statics.getFile_Assets("offline_fee.cfg");
					offline_payment_cfg = Brasaria_Entry.getInstance(Brasaria_Entry_Model.mActivity).brasaria_jni.DecryptByDESFromKey(fileContent);
					Logs.i("msg", "offline_payment_cfg, b == "+offline_payment_cfg);
					// The decrypted text must be a JSON array. It is wrapped as {"data": [...]}
					// because Analysis_Default_CheckMM and Analysis_Default read the 'data' key.
					JSONArray arr = new JSONArray(offline_payment_cfg);
					j.put("data",arr);
				}
				
				if("CMCC".equals(getSimType())){
					// SMSPurchase is initialized only on a CMCC SIM, and only when the first price
					// entry of the asset table lists a YIDONGMMSDK section.
					if( offline_payment_cfg != null && Analysis_Default_CheckMM(j) ){
						// Example: meta-data 'xyz1234' gives mmAppId '1234'. A value shorter than
						// three characters throws, which skips the rest of Init.
						mmAppId = appInfo.metaData.getString("mmAppId").substring(3);
						mmAppKey = appInfo.metaData.getString("mmAppKey");
						Logs.i("info", "mmAppId == "+mmAppId);
						SMSPurchase.getInstance().setAppInfo(mmAppId, mmAppKey, 1);
						SMSPurchase.getInstance().smsInit(Brasaria_Entry_Model.mActivity, mBrasaria_MMSmslistener);
					}
				}
			}
			
			// Per-operator SDK setup: a CUM SIM needs none here, and an unrecognized SIM (empty
			// type) initializes nothing yet still reports success.
			if("CMCC".equals(getSimType())){
				GameInterface.initializeApp(Brasaria_Entry_Model.mActivity);
			}else if("CTM".equals(getSimType())){
				EgamePay.init(Brasaria_Entry_Model.mActivity);
			}
			// Success is reported before the offline table is parsed, so an offline
			// Analysis_ChargrInfo called right after can find mMap empty and return false.
			Brasaria_Statics.mCallBackListener.Brasaria_InitSuccess();
			
			//更新离线计费点
			new Thread(new Runnable(){

				@Override
				public void run() {
					// Downloads only when the server reports a newer fee file id;
					// checkUpdateOfflineFee sets offlineFeeId, which updateOffLineFee then saves.
					if(checkUpdateOfflineFee()){
						updateOffLineFee();
					}
					
					//优先读取本地存盘离线计费点，查看是否有数据
					byte[] data = Brasaria_Statics.GetDataFromPhone(Brasaria_Entry_Model.mActivity, "offlinefeeFile");
					String tmp = null;
					if(data != null){
						Logs.i("info", "use offlinedata from phone");
						tmp = new String(data);
					}else{
						Logs.i("info", "use offlinedata from assets");
						if(Brasaria_Statics.FileIsExist_Assets("offline_fee.cfg")){
							tmp =Brasaria_Statics.getFile_Assets("offline_fee.cfg");
						}
					}
					
					// If neither source exists, mMap stays empty. JSON errors in the array are
					// caught here, while Analysis_Default catches its own errors and keeps
					// whatever price entries it added before the failure.
					if(tmp != null){
						String d = Brasaria_Entry.getInstance(Brasaria_Entry_Model.mActivity).brasaria_jni.DecryptByDESFromKey(tmp);
						Logs.i("info", "offline_payment_cfg, data == "+d);
						try{
							JSONObject json = new JSONObject();
							JSONArray array = new JSONArray(d);
							json.put("data", array);
							Analysis_Default(json);
							Logs.i("info", "Analysis_Default is ok");
						}catch(JSONException e ) {
							e.printStackTrace();
						}
					}
				}
			}).start();
			
		} catch (Exception e) {e.printStackTrace();Logs.e("info", "4c sdk init fail");}
		
	}

	/**
	 * Always returns true, even on errors; the outcome is reported only through PaymentSuccess or
	 * PaymentFail, from the SDK callbacks or the catch block below. It relies on mPayType and the
	 * codes set by the last Analysis_ChargrInfo.
	 */
	@Override
	public boolean Pay() {
		// The order id is the time text with '-', ' ' and ':' removed plus two random characters;
		// for example '01-02 03:04' with random 'xy' gives '01020304xy'.
		sdkOrderId = Brasaria_Statics.getTimeDate().replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "") + Brasaria_Statics.CreateRandomString(2);
		Logs.i("info", "sdkOrderId == "+sdkOrderId);
		chargeTime = Brasaria_Statics.getTimeDate();
		Logs.i("info", "chargeTime == "+chargeTime);
		try {
			switch (mPayType) {
			case PayType_cmcc:
				final String extra;
				if(isNet){
					// Online extra: drop the first two characters of the server order id, convert
					// the next ten digits and the remainder separately with TentoN, and join the
					// results. Example: 'AB1234567890987' splits into '1234567890' and '987'. An
					// id shorter than twelve characters, or one with non-digits there, throws and
					// ends in PaymentFail(102).
					String tmp = Brasaria_Entry_Model.getInstance().mChargeInfo.getOrderId().substring(2);
					String tmp1 = tmp.substring(0, 10);
					String tmp2 = tmp.substring(10);
					Logs.i("info", "orderId tmp1 == "+tmp1+", tmp2 == "+tmp2);
					tmp1 = Brasaria_Sixtytwo.TentoN(Long.parseLong(tmp1));
					tmp2 = Brasaria_Sixtytwo.TentoN(Long.parseLong(tmp2));
					extra = tmp1 + tmp2;
					Logs.i("info", "extra == "+extra);
				}else{
					// Offline extra: the channel id converted by TentoN, followed by the
					// unconverted charge unit id.
					extra = Brasaria_Sixtytwo.TentoN(Long.parseLong(Brasaria_Entry_Model.getInstance().localInitData.channelId)) + chargeunitId;
					Logs.i("info", "extra == "+extra);
				}
				SMSPurchase.getInstance().smsOrder(Brasaria_Entry_Model.mActivity, mm_Pay_Code, mBrasaria_MMSmslistener, extra);
				break;

			case PayType_cum:
				// A custom code shorter than three characters throws and is reported as
				// PaymentFail(102) by the catch below.
				String customcode=mVacCustomCode.substring(mVacCustomCode.length()-3,mVacCustomCode.length());
				Logs.i("info", "Pay, PayType_cum, customcode == "+customcode);
				Utils.getInstances().pay(Brasaria_Entry_Model.mActivity,customcode,new Utils.UnipayPayResultListener(){

					@Override
					public void PayResult(String paycode, int flag1, int flag2,
							String desc) {
						Logs.i("info", "paycode == "+paycode+", flag1 == "+flag1+", flag2 == "+flag2+", desc == "+desc);
						// flag1 1 is success and 3 maps to PaymentFail(103); any other value shows
						// the SDK's description in a toast and reports PaymentFail(102).
						switch (flag1) {
						case 1:
							Brasaria_Statics.PaymentSuccess(true, flag1, 1);
							
							if (1 == flag1) {
								// Success is reported to the game first. The purchase record is
								// then sent by SynSSID on a separate thread, using the order id,
								// time and charge unit captured for this Pay call.
								new Thread(new Runnable(){
									@Override
									public void run() {
										new Brasaria_SSID_Info().SynSSID(
												Brasaria_Entry_Model.getInstance().mChargeInfo.getCurrencyPrice(),
												Brasaria_Entry_Model.getInstance().mChargeInfo.getCurrencyType(),
												Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId(), 
												Brasaria_Entry_Model.getInstance().mChargeInfo.getPropName(),
												Brasaria_Entry_Model.getInstance().userInfo.getUserID(), 
												Brasaria_Entry_Model.getInstance().mChargeInfo.getVirtualCoinUnit(),
												Brasaria_Entry_Model.getInstance().mChargeInfo.getVirtualCoin(), 
												Brasaria_Entry_Model.getInstance().mChargeInfo.getOrderId(), 
												sdkOrderId, 
												chargeTime, 
												chargeunitId, 
												true);
									}
								}).start();
								
							}
							break;
						case 3:
							Brasaria_Statics.PaymentFail(103);
							break;

						default:
							Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity,
									Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_pay_fail")+"["+desc+"]",
									Toast.LENGTH_SHORT
									);
							Brasaria_Statics.PaymentFail(102);
							break;
						}
					}
					
				});
				
				break;

			case PayType_ctm:
				HashMap<String , String> payParams = new HashMap<String, String>();
				payParams.put("toolsAlias", mEgame_Prop_Alias);//必填参数 道具别名
				payParams.put("toolsDesc", Brasaria_Entry_Model.getInstance().mChargeInfo.getPropDes());//可选参数 道具描述
				
				EgamePay.pay(Brasaria_Entry_Model.mActivity, payParams, new EgamePayListener() {
					
					@Override
					public void paySuccess(Map<String, String> params) {
						// Reports success without codes and then syncs the purchase in the
						// background, as the Unipay route does; failure maps to 102 and cancel to
						// 103.
						Brasaria_Statics.PaymentSuccess();
						
						new Thread(new Runnable(){
							@Override
							public void run() {
								new Brasaria_SSID_Info().SynSSID(
										Brasaria_Entry_Model.getInstance().mChargeInfo.getCurrencyPrice(),
										Brasaria_Entry_Model.getInstance().mChargeInfo.getCurrencyType(),
										Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId(), 
										Brasaria_Entry_Model.getInstance().mChargeInfo.getPropName(), 
										Brasaria_Entry_Model.getInstance().userInfo.getUserID(), 
										Brasaria_Entry_Model.getInstance().mChargeInfo.getVirtualCoinUnit(),
										Brasaria_Entry_Model.getInstance().mChargeInfo.getVirtualCoin(), 
										Brasaria_Entry_Model.getInstance().mChargeInfo.getOrderId(), 
										sdkOrderId, 
										chargeTime, 
										chargeunitId,
										true);
							}
						}).start();
					}
					
					@Override
					public void payFailed(Map<String, String> params, int errorInt) {
						Brasaria_Statics.PaymentFail(102);
					}
					
					@Override
					public void payCancel(Map<String, String> params) {
						Brasaria_Statics.PaymentFail(103);
					}
				});
				
				break;
			case PayType_jscmcc:
				Logs.i("info", "mBillingIndex = "+mBillingIndex);
				// A missing or too-short consume code fails at once with -4 and returns without
				// calling the SDK.
				if(mBillingIndex == null || mBillingIndex.length() < 3){
					Logs.i("info", "paycode is error");
					Brasaria_Statics.PaymentFail(-4);
					return true;
				}
				
				String ext;
				// Online, ext is the server's cmcc_order_id. Offline, it is the configured opid
				// followed by the charge unit id left-padded to eight digits; for example opid 'P'
				// and id '123' give 'P00000123'.
				if(isNet){
					ext = mPayCpParam;
				}else{
					String opid = Brasaria_Statics.get_cfg_value("opid");
					ext = opid + padLeftZeros(chargeunitId);
				}
				
				Logs.i("info", "jscmcc pay ext == "+ext);
			
				// Example: consume code '0001005' gives subCode '005'.
				String subCode = mBillingIndex.substring(mBillingIndex.length() - 3, mBillingIndex.length());
				
				Logs.i("info", "doBilling subCode = "+subCode);

				GameInterface.doBilling(Brasaria_Entry_Model.mActivity, true, true, subCode, ext, new GameInterface.IPayCallback() { 
					
				@Override
				public void onResult(int resultCode, String billingIndex, Object obj) { 
					// 1 reports success, 2 maps to PaymentFail(102), 3 to 103 (the code the
					// EgamePay cancel callback also uses), and anything else to -4.
					switch (resultCode) { 
						case 1: 
							Brasaria_Statics.PaymentSuccess(true, resultCode, 1);
						break; 
						case 2: 
							Brasaria_Statics.PaymentFail(102);
						break; 
						case 3: 
							Brasaria_Statics.PaymentFail(103);
						break; 
						default: 
							Brasaria_Statics.PaymentFail(-4);
						break; 
					} 
				} 
				}); 
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any exception while building the request or calling an SDK reports PaymentFail(102)
			// and shows the generic failure toast.
			e.printStackTrace();
			Logs.e("info", "4C Pay is error, e == "+e);
			Brasaria_Statics.PaymentFail(102);
			Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity,
					Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_pay_fail"),
					Toast.LENGTH_SHORT
				);
		}
		return true;
	}

	@Override
	public boolean Login() {
		return false;
	}

	/**
	 * Only the GameInterface SDK gets an exit call. The SIM type is read afresh here rather than
	 * reusing the value seen in Init.
	 */
	@Override
	public void Destroyed() {
		// 该方法建议在程序退出前调用
		if("CMCC".equals(getSimType())){
			GameInterface.exitApp();
		}
	}

	@Override
	public void SwitchAccount() {
		
	}

	@Override
	public void Goto_UserCenter() {
		
	}

	@Override
	public void logout() {

	}

	/**
	 * Chooses the payment route and its codes for the current charge. With no network, data is
	 * ignored and the choice comes from mMap for the current price and SIM type; with a network,
	 * it comes from the keys of data. Returns false when nothing usable is found, but mPayType is
	 * not cleared, so a route from an earlier call can remain.
	 */
	@Override
	public boolean Analysis_ChargrInfo(JSONObject data) {
		
		boolean isok = false;
		if( !DK_GetPhoneInfo.getInstance(Brasaria_Entry_Model.mActivity).NetworkIsAvailable()){
			
			isNet = false;
			Logs.i("info", "offine analysis");
			
			// mMap stays empty until the background thread in Init has parsed a table.
			if(mMap.size() <= 0){
				Logs.i("info", "4C, mPayType == "+mPayType);
				return false;
			}
			
			//取出该金额计费点
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map_payShortNames = (HashMap<String, Object>) mMap.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getCurrencyPrice());
			if(map_payShortNames == null){
				Logs.i("info", "price is not found in offline_fee.cfg");
				return false;
			}
			//如果是CMCC网络类型
			if("CMCC".equals(getSimType())){
				
				@SuppressWarnings("unchecked")
				HashMap<String, chargeUnit> map_chargeUnits = (HashMap<String, chargeUnit>) map_payShortNames.get("YIDONGMMSDK");
				// The SMSPurchase section is used only if it is present and IsJscmccPay is false.
				// If that section exists but has no matching unit, no other section is tried.
				if( map_chargeUnits != null  && !Brasaria_Statics.IsJscmccPay(Brasaria_Entry_Model.mActivity)){
					
					chargeUnit mchargeUnit = null;
					
					// A section built from a single-unit array is keyed by the literal
					// 'gamepropId' (see Analysis_Default), so it matches any prop; otherwise the
					// current prop id must be a key.
					if(map_chargeUnits.size() == 1){
						mchargeUnit = map_chargeUnits.get("gamepropId");
					}else{
						mchargeUnit = map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
					}
					
					if(mchargeUnit != null){
						try {
							// A missing 'paycode' makes trim throw. The catch then leaves isok
							// false and mPayType unchanged, because mPayType is assigned after the
							// trim.
							mm_Pay_Code = mchargeUnit.mMap_params.get("paycode");
							mm_Pay_Code = mm_Pay_Code.trim();
							mPayType = PayType_cmcc;
							chargeunitId = mchargeUnit.chargeunitId;
							chargeunitId = chargeunitId.trim();
							isok = true;
						} catch (Exception e) {e.printStackTrace();}
					}
				}else{
					// CMCC fallback order: YOUXIJIDIDANJISDK selects the doBilling route, and only
					// when that section is absent does UNIPAYSDK select Unipay.
					map_chargeUnits = (HashMap<String, chargeUnit>) map_payShortNames.get("YOUXIJIDIDANJISDK");
				
					if(map_chargeUnits == null){
						
						map_chargeUnits = (HashMap<String, chargeUnit>) map_payShortNames.get("UNIPAYSDK");
						if( map_chargeUnits != null && map_chargeUnits.size() > 0){
							
							chargeUnit mchargeUnit = null;
							if(map_chargeUnits.size() == 1){
								mchargeUnit = map_chargeUnits.get("gamepropId");
							}else{
								mchargeUnit = map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
							}
							if(mchargeUnit != null){
								try {
									mVacCustomCode = mchargeUnit.mMap_params.get("customCode");
									mVacCustomCode = mVacCustomCode.trim();
									chargeunitId = mchargeUnit.chargeunitId;
									chargeunitId = chargeunitId.trim();
									isok = true;
									mPayType = PayType_cum; 
								} catch (Exception e) {e.printStackTrace();}
							}
						}
					
					}else{
						
						chargeUnit mchargeUnit = null;
						if(map_chargeUnits.size() == 1){
							mchargeUnit = map_chargeUnits.get("gamepropId");
						}else{
							mchargeUnit = map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
						}
						if(mchargeUnit != null){
							try {
								mBillingIndex = mchargeUnit.mMap_params.get("consumecode");
								mBillingIndex = mBillingIndex.trim();
								mPayType = PayType_jscmcc; 
								chargeunitId = mchargeUnit.chargeunitId;
								chargeunitId = chargeunitId.trim();
								isok = true;
							} catch (Exception e) {e.printStackTrace();}
						}
					}
				}
				
			}else if("CUM".equals(getSimType())){
				
				@SuppressWarnings("unchecked")
				HashMap<String, chargeUnit> map_chargeUnits = (HashMap<String, chargeUnit>) map_payShortNames.get("UNIPAYSDK");
				if( map_chargeUnits != null && map_chargeUnits.size() > 0){
					
					chargeUnit mchargeUnit = null;
					if(map_chargeUnits.size() == 1){
						mchargeUnit = map_chargeUnits.get("gamepropId");
					}else{
						mchargeUnit = map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
					}
					if(mchargeUnit != null){
						try {
							mVacCustomCode = mchargeUnit.mMap_params.get("customCode");
							mVacCustomCode = mVacCustomCode.trim();
							chargeunitId = mchargeUnit.chargeunitId;
							chargeunitId = chargeunitId.trim();
							isok = true;
							mPayType = PayType_cum; 
						} catch (Exception e) {e.printStackTrace();}
					}
				}
			}else if("CTM".equals(getSimType())){
				
				@SuppressWarnings("unchecked")
				HashMap<String, chargeUnit> map_chargeUnits = (HashMap<String, chargeUnit>) map_payShortNames.get("DIANXINAIYOUXIDANJISDK");
				if(map_chargeUnits == null){
					
					map_chargeUnits = (HashMap<String, chargeUnit>) map_payShortNames.get("UNIPAYSDK");
					if( map_chargeUnits != null && map_chargeUnits.size() > 0){
						chargeUnit mchargeUnit = null;
						
						if(map_chargeUnits.size() == 1){
							mchargeUnit = map_chargeUnits.get("gamepropId");
						}else{
							mchargeUnit = map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
						}
						
						if(mchargeUnit != null){
							try {
								mVacCustomCode = mchargeUnit.mMap_params.get("customCode");
								mVacCustomCode = mVacCustomCode.trim();
								chargeunitId = mchargeUnit.chargeunitId;
								chargeunitId = chargeunitId.trim();
								isok = true;
								mPayType = PayType_cum; 
							} catch (Exception e) {e.printStackTrace();}
						}
					}
					
				}else{
					
					chargeUnit mchargeUnit = null;
					if(map_chargeUnits.size() == 1){
						mchargeUnit = map_chargeUnits.get("gamepropId");
					}else{
						mchargeUnit = map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
					}
					if(mchargeUnit != null){
						try {
							mEgame_Prop_Alias = mchargeUnit.mMap_params.get("prop_alias");
							mEgame_Prop_Alias = mEgame_Prop_Alias.trim();
							mPayType = PayType_ctm;
							chargeunitId = mchargeUnit.chargeunitId;
							chargeunitId = chargeunitId.trim();
							isok = true;
						} catch (Exception e) {e.printStackTrace();}
					}
					
				}
			}	
		}else{
			
			isNet = true;
			Logs.i("info", "online analysis");
			// optString yields an empty string, rather than throwing, when chargeunit_id is
			// absent.
			chargeunitId = data.optString("chargeunit_id");
			
			// Each online key that is found overwrites mPayType, so later keys win: cmcc_pay_code
			// with cmcc_order_id, then mm_pay_code, then vac_custom_code, then egame_prop_alias.
			// Example: data holding both vac_custom_code and mm_pay_code selects PayType_cmcc.
			try {
				mEgame_Prop_Alias = data.getString("egame_prop_alias");
				mEgame_Prop_Alias = mEgame_Prop_Alias.trim();
				isok = true;
				mPayType = PayType_ctm;
			} catch (Exception e) {e.printStackTrace();Logs.e("info", "Analysis_ChargrInfo is error, ctm e = "+e);}
			
			try {
				mVacCustomCode = data.getString("vac_custom_code");
				mVacCustomCode = mVacCustomCode.trim();
				isok = true;
				mPayType = PayType_cum;
			} catch (Exception e) {e.printStackTrace();Logs.e("info", "Analysis_ChargrInfo is error, cum e = "+e);}
			
			try {
				mm_Pay_Code = data.getString("mm_pay_code");
				mm_Pay_Code = mm_Pay_Code.trim();
				isok = true;
				mPayType = PayType_cmcc;
			} catch (Exception e) {e.printStackTrace();Logs.e("info", "Analysis_ChargrInfo is error, cmcc e = "+e);}
			try {
				// This route needs both keys. If only cmcc_pay_code exists, mBillingIndex is
				// updated but mPayType keeps the earlier choice.
				mBillingIndex = data.getString("cmcc_pay_code");
				mBillingIndex = mBillingIndex.trim();
				mPayCpParam = data.getString("cmcc_order_id");
				mPayCpParam = mPayCpParam.trim();
				isok = true;
				mPayType = PayType_jscmcc;
			} catch (Exception e) {e.printStackTrace();Logs.e("info", "Analysis_ChargrInfo is error, cmcc e = "+e);}
		}	
		
		Logs.i("info", "4C, mPayType == "+mPayType);
		return isok;
	}

	@Override
	public String GetEnableInterface() {
		return Brasaria_Statics.GetEnableInterface(false, false, false);
	}

	@Override
	public void ShowFloatFrame() {
		
	}

	@Override
	public void CloseFloatFrame() {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onResume() {
		// Lifecycle calls go to EgameAgent for CTM and to Unipay Utils for CUM; CMCC or an unknown
		// SIM gets nothing. onPause below follows the same rule.
		if("CTM".equals(getSimType())){
			EgameAgent.onResume(Brasaria_Entry_Model.mActivity);
		}
		else if("CUM".equals(getSimType())){
			Utils.getInstances().onResume(Brasaria_Entry_Model.mActivity);
		}
	}

	@Override
	public void onPause() {
		if("CTM".equals(getSimType())){
			EgameAgent.onPause(Brasaria_Entry_Model.mActivity);
		}
		else if("CUM".equals(getSimType())){
			Utils.getInstances().onPause(Brasaria_Entry_Model.mActivity);
		}
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onRestart() {
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}
	
	/**
	 * Maps the SIM operator code (MCC plus MNC) to 'CMCC', 'CUM' or 'CTM'; for example '46001'
	 * gives 'CUM'. Any other code, and any exception such as a null operator, yields an empty
	 * string, which no caller matches.
	 */
	private String getSimType() {
		String simtype = "";
		try {
			TelephonyManager mTelephonyManager = (TelephonyManager)Brasaria_Entry_Model.mActivity.getSystemService(Context.TELEPHONY_SERVICE);
			String SimOperator = mTelephonyManager.getSimOperator();
			if (SimOperator.equals("46000") || SimOperator.equals("46002") || SimOperator.equals("46007")) {
				simtype = "CMCC";
			} 
			else if (SimOperator.equals("46001") || SimOperator.equals("46006")) {
				simtype = "CUM";
			}
			else if(SimOperator.equals("46003") || SimOperator.equals("46005") || SimOperator.equals("46011")){
				simtype = "CTM";
			}
		} catch (Exception e) {}
		
		return simtype;
	}
	
	/**
	 * Builds mMap as price, then payShortName, then charge-unit key, then chargeUnit, from
	 * data:[{price, operators:[{payShortName, chargeUnits:[{gamepropId, chargeunitId,
	 * params:[{name, value}]}]}]}]. mMap is not cleared first, so a reparse overwrites prices it
	 * shares with earlier parses and keeps the rest. A malformed entry stops the loop, and prices
	 * added before it stay.
	 */
	private void Analysis_Default(JSONObject data){
		
		try{
			JSONArray array1 = data.getJSONArray("data");
			for (int i= 0;i<array1.length();i++) {
				JSONObject json1 = array1.getJSONObject(i);
				String price = json1.getString("price");
				
				JSONArray array2 = json1.getJSONArray("operators");
				HashMap<String, Object> map_payShortNames = new HashMap<String, Object>();
				
				for(int j = 0;j<array2.length();j++){
					JSONObject json2 = array2.getJSONObject(j);
					String payShortName = json2.getString("payShortName");
					
					JSONArray array3 = json2.getJSONArray("chargeUnits");
					HashMap<String, Object> map_chargeUnits = new HashMap<String, Object>();
					
					for (int k = 0;k<array3.length();k++) {
						JSONObject json3 = array3.getJSONObject(k);
						String gamepropId = json3.getString("gamepropId");
						
						JSONArray array4 = json3.getJSONArray("params");
						chargeUnit mchargeUnit = new chargeUnit();
						mchargeUnit.chargeunitId = json3.getString("chargeunitId");
						
						
						for (int m = 0;m<array4.length();m++) {
							
							JSONObject json4 = array4.getJSONObject(m);
							String name = json4.getString("name");
							String value = json4.getString("value");
							
							mchargeUnit.mMap_params.put(name, value);
						}
					
						// A single-unit array is stored under the literal key 'gamepropId', so
						// Analysis_ChargrInfo can use it for any prop. With several units, each is
						// keyed by its own gamepropId, and a duplicate id keeps the last unit.
						if(array3.length() == 1){
							map_chargeUnits.put("gamepropId", mchargeUnit);
						}else{
							map_chargeUnits.put(gamepropId, mchargeUnit);
						}
					}

					map_payShortNames.put(payShortName, map_chargeUnits);
				}
				
				mMap.put(price, map_payShortNames);
			}
		}catch(Exception e ){
			e.printStackTrace();
			Logs.e("info", "Analysis_Default is error, e == "+e);
		}
	}
	
	/**检查是否有移动mm计费点*/
	private boolean Analysis_Default_CheckMM( JSONObject data ){
		// Only the first price entry is inspected. Returns true if any of its operators is
		// YIDONGMMSDK, and false when none is or on any parse error, including an empty data
		// array.
		try{
			JSONArray array1 = data.getJSONArray("data");
			JSONObject json1 = array1.getJSONObject(0);
			JSONArray array2 = json1.getJSONArray("operators");
			
			for(int j = 0;j<array2.length();j++){
				
				JSONObject json2 = array2.getJSONObject(j);
				String payShortName = json2.getString("payShortName");
				Logs.i("msg", "payShortName == "+payShortName);
				
				if("YIDONGMMSDK".equals(payShortName)){
					return true;
				}
			}
		}catch(Exception e ){
			e.printStackTrace();
			Logs.e("info", "Analysis_Default is error, e == "+e);
		}
		
		return false;
	}
	
	/**检查是否需要更新离线计费点*/
	private boolean checkUpdateOfflineFee() {
		// Sends interface '0009' with empty options, DES-encrypted with SecretKey, as jsonStr plus
		// dk, and decrypts the reply the same way. Returns true only when status is 0, reset is
		// 21000 and feeFileId is positive and greater than the stored id (or none is stored); for
		// example stored '5' and server '7' give true and offlineFeeId 7. A null reply, a zero or
		// negative id, a lower or equal id, or any error gives false.
		try {
			String url = Brasaria_Statics.get_cfg_value("initBillingUrl") + "/gameClient/main.do";
			
			String reqdata = new JSONObject().put("common", ReqData_head("0009")).put("options", new JSONObject()).toString();
			Logs.i("info", "checkUpdateOfflineFee, reqdata == "+reqdata);
			String desreqdata = DK_CreateSecret.EncryptByDESFromStringKey(reqdata, Brasaria_Statics.SecretKey);
			String response = new Brasaria_Go_Http(Brasaria_Entry_Model.mActivity).Get_HttpString(
					url,
					"jsonStr=" + desreqdata + "&dk=" + Brasaria_Statics.SecretDK,
					false,
					true,
					Brasaria_Statics.getHeader(),
					0);
			
			if(response != null){
				String result = DK_CreateSecret.DecryptByDESFromStringKey(response, Brasaria_Statics.SecretKey);
				Logs.i("info", "checkUpdateOfflineFee des result == "+result);
				JSONObject json = new JSONObject(result);
				JSONObject json2 = json.getJSONObject("common");
				int status = json2.getInt("status");
				int reset = json2.getInt("reset");
				
				if(status == 0 && reset == 21000){
					JSONObject json3 = json.getJSONObject("options");
					int id = Integer.parseInt(json3.getString("feeFileId"));
					
					if(id == 0){
						return false;
					}else if(id > 0){
						//判断该id 是否比存盘id要大，条件成立则提取feestr
						byte[] idBytes = Brasaria_Statics.GetDataFromPhone(Brasaria_Entry_Model.mActivity, "offlinefeeId");
						if(idBytes == null){
							offlineFeeId = id;
							return true;
						}else{
							int tmpid = Integer.parseInt(new String(idBytes));
							if( id > tmpid){
								offlineFeeId = id;
								return true;
							}
						}
					}
				}
			}
		}catch (Exception e) {
			Logs.e("info", "checkUpdateOfflineFee is error, e == "+e);
		}
		return false;
	}
	
	/**更新离线计费点*/
	private void updateOffLineFee() {
		// Uses the same request and reply handling as checkUpdateOfflineFee, with interface
		// '0010'. On status 0 and reset 21000 it saves offlineFeeId and then feeStr as received,
		// which Init's thread later decrypts. Failures are only logged and leave the previously
		// saved file and id in place.
		try {
			String url = Brasaria_Statics.get_cfg_value("initBillingUrl") + "/gameClient/main.do";
			
			String reqdata = new JSONObject().put("common", ReqData_head("0010")).put("options", new JSONObject()).toString();
			Logs.i("info", "updateOffLineFee, reqdata == "+reqdata);
			String desreqdata = DK_CreateSecret.EncryptByDESFromStringKey(reqdata, Brasaria_Statics.SecretKey);
			String response = new Brasaria_Go_Http(Brasaria_Entry_Model.mActivity).Get_HttpString(
					url,
					"jsonStr=" + desreqdata + "&dk=" + Brasaria_Statics.SecretDK,
					false,
					true,
					Brasaria_Statics.getHeader(),
					0);
			
			if(response != null){
				String result = DK_CreateSecret.DecryptByDESFromStringKey(response, Brasaria_Statics.SecretKey);
				Logs.i("info", "updateOffLineFee des result == "+result);
				JSONObject json = new JSONObject(result);
				JSONObject json2 = json.getJSONObject("common");
				int status = json2.getInt("status");
				int reset = json2.getInt("reset");
				
				if(status == 0 && reset == 21000){
					JSONObject json3 = json.getJSONObject("options");
					String data = json3.getString("feeStr");
					
					if(data!=null){
						Brasaria_Statics.SaveDataToPhone("offlinefeeId", String.valueOf(offlineFeeId));
						Brasaria_Statics.SaveDataToPhone("offlinefeeFile", data);
					}
				}
			}
		}catch (Exception e) {
			Logs.e("info", "updateOffLineFee is error, e == "+e);
		}
	}
	
    private JSONObject ReqData_head( String id )
    {
        // Builds the 'common' block used by both fee requests. Null model or phone-info values are
        // sent as empty strings, and idfa and deviceUniqueId are always empty. On a JSONException
        // the partly filled object is still returned.
        JSONObject commonObject = new JSONObject();
        try {
            JSONObject deviceObject = new JSONObject();
            commonObject.put("interfaceId", id);
            commonObject.put("serviceId", emptyIfNull( Brasaria_Entry_Model.getInstance().localInitData.serviceId ));
            commonObject.put("channelId", emptyIfNull( Brasaria_Entry_Model.getInstance().localInitData.channelId ));
            commonObject.put("deviceGroupId", emptyIfNull( Brasaria_Entry_Model.getInstance().localInitData.deviceGroupId ));
            commonObject.put("localeId", emptyIfNull( Brasaria_Entry_Model.getInstance().localInitData.localeId ));
            commonObject.put("tokenId", emptyIfNull( Brasaria_Entry_Model.getInstance().userInfo.getUserToken() ));
            deviceObject.put("mac",  emptyIfNull( Brasaria_Statics.mMapPhoneInfo.get( "p_info_mac" ) ) );
            deviceObject.put("idfa", "" );
            deviceObject.put("deviceUniqueId", "" );
            deviceObject.put("phoneNum", emptyIfNull( Brasaria_Statics.mMapPhoneInfo.get( "p_info_number" ) ));
            
            commonObject.put("device",deviceObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commonObject;
    }
    
    private String emptyIfNull( String arg )
    {
        if( arg == null )
            return "";
        
        return arg;
    }
	
	//左补零至8位
	private String padLeftZeros(String addstring){
		
		// Adds leading zeros to reach eight characters for lengths 1 to 7; a string of eight or
		// more, or an empty one (shortfall 8), comes back unchanged. Example: '123' has a
		// shortfall of 5 and becomes '00000123'.
		int addstrleng = addstring.length();
		int i = 8 - addstrleng;

		switch (i) {

		case 1:
			addstring = "0" + addstring;
			break;
		case 2:
			addstring = "00" + addstring;
			break;
		case 3:
			addstring = "000" + addstring;
			break;
		case 4:
			addstring = "0000" + addstring;
			break;
		case 5:
			addstring = "00000" + addstring;
			break;
		case 6:
			addstring = "000000" + addstring;
			break;
		case 7:
			addstring = "0000000" + addstring;
			break;

		default:
			break;
		}
		return addstring;
	}

}
