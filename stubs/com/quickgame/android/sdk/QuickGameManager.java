// Stand-in for the QuickGame login and billing SDK (a sign-in and billing service, not rebuilt).
// It signs in a guest and keeps what it is given; every payment is answered unpaid. Only a test's
// own call to failNextInit (one call a failing init), answerNextLogin, succeedNextPay or
// cancelNextPay changes the next answer.
package com.quickgame.android.sdk;

import android.app.Activity;

import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Every call is answered at once on the caller's thread, with no screen or network, where the real
 * SDK shows its own sign-in and payment screens.
 */
public class QuickGameManager
{
	public interface SDKCallback
	{
		void onInitFinished(boolean success);

		void onLoginFinished(QGUserData qgUserData, QGUserHolder qgUserHolder);

		void onLogout();
	}

	public interface QGPaymentCallback
	{
		void onPaySuccess(String orderId, String orderNo, String extrasParams);

		void onPayFailed(String orderId, String orderNo, String message);

		void onPayCancel(String orderId, String orderNo, String message);
	}

	private static final QuickGameManager INSTANCE = new QuickGameManager();

	private SDKCallback callback;
	private Activity activity, userCenterActivity;
	private final Map<String, QGRoleInfo> roles = new HashMap<String, QGRoleInfo>();
	private QGOrderInfo order;
	private QGRoleInfo payRole;
	private int logins;
	private int initFailures;
	private boolean succeedNextPay, cancelNextPay;
	private int nextLoginState = 1;

	public static QuickGameManager getInstance()
	{
		return INSTANCE;
	}

	/**
	 * productCode is ignored in this stub, whereas the real SDK uses it to identify the game.
	 */
	public void init(Activity activity, String productCode, SDKCallback callback)
	{
		this.activity = activity;
		this.callback = callback;
		boolean success = initFailures == 0;
		if (!success) {
			initFailures--;
		}
		callback.onInitFinished(success);
	}

	public void login(Activity activity)
	{
		int state = nextLoginState;
		nextLoginState = 1;
		logins++;
		callback.onLoginFinished(new QGUserData("guest" + logins, "G-" + logins,
				UUID.randomUUID().toString(), "guest", true), new QGUserHolder(state));
	}

	public void logout(Activity activity)
	{
		callback.onLogout();
	}

	/**
	 * This only records the activity and prints a line, whereas the real SDK opens its user centre
	 * screen.
	 */
	public void enterUserCenter(Activity activity)
	{
		userCenterActivity = activity;
		System.out.println("QuickGame user centre opened for " + activity);
	}

	public void submitRoleInfo(String roleId, QGRoleInfo role)
	{
		roles.put(roleId, role);
	}

	public void pay(Activity activity, QGOrderInfo order, QGRoleInfo role, QGPaymentCallback payment)
	{
		this.order = order;
		this.payRole = role;
		boolean success = succeedNextPay, cancel = cancelNextPay;
		succeedNextPay = cancelNextPay = false;
		if (success) {
			payment.onPaySuccess(order.getProductOrderId(), "QG" + System.currentTimeMillis(), order.getExtrasParams());
		} else if (cancel) {
			payment.onPayCancel(order.getProductOrderId(), "", "cancelled");
		} else {
			payment.onPayFailed(order.getProductOrderId(), "", "unpaid");
		}
	}

	public Activity getActivity() { return activity; }
	public Activity getUserCenterActivity() { return userCenterActivity; }
	public QGRoleInfo getRole(String roleId) { return roles.get(roleId); }
	public QGOrderInfo getOrder() { return order; }
	public QGRoleInfo getPayRole() { return payRole; }

	public void failNextInit() { initFailures++; }
	public void answerNextLogin(int stateCode) { nextLoginState = stateCode; }
	public void succeedNextPay() { succeedNextPay = true; }
	public void cancelNextPay() { cancelNextPay = true; }
}
