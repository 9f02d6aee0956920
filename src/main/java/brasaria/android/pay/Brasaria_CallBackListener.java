package brasaria.android.pay;

/**
 * 游戏实现的回调，由 Brasaria_Entry.Init 传入。
 */
public interface Brasaria_CallBackListener {

	void Brasaria_InitSuccess();

	void Brasaria_PaymentSuccess();

	/**@param code 102 支付失败，103 取消支付，-4 计费代码错误*/
	void Brasaria_PaymentFail(int code);
}
