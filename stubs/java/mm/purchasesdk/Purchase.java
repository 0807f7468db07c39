package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for China Mobile's MM billing SDK (not here): init answers 100, and every order answers unpaid (401)
 * with a new trade id. Only a test's own call to answerPaid(true) makes orders answer paid.
 */
public class Purchase {

	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int ORDER_CANCELLED = 401;

	public interface OnPurchaseListener {
		void onInitFinish(int code);

		void onBillingFinish(int code, HashMap info);
	}

	private static final Purchase instance = new Purchase();
	private static boolean paid = false;
	private int trades = 0;

	public static Purchase getInstance() {
		return instance;
	}

	/** For tests only. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		case ORDER_CANCELLED:
			return "用户取消";
		default:
			return "未知错误(" + code + ")";
		}
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public String order(Context context, String payCode, OnPurchaseListener listener) {
		String tradeId = "MM" + payCode + "-" + (++trades);
		HashMap info = new HashMap();
		info.put("Paycode", payCode);
		info.put("TradeID", tradeId);
		// The listener runs at once inside order, and no billing screen is shown, unlike the MM
		// SDK.
		listener.onBillingFinish(paid ? ORDER_OK : ORDER_CANCELLED, info);
		return tradeId;
	}
}
