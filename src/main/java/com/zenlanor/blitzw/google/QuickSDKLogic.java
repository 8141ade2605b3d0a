/*
 * Bridges Unity and the QuickGame SDK. Unity sends JSON strings to UnityMsgQuick, whose integer
 * funcType picks login, logout, payment, role submission or the user center. SDK results go back
 * as JSON objects whose "func" field names the event, through UnitySendMessage to method
 * "AndroidMsg" on object "BlitzSDKListiner". Init must store the activity before InitSdk or any
 * command runs, since every SDK call passes _activity. InitSdk registers one callback for init,
 * login and logout, while each Pay call registers its own payment callback.
 */
package com.zenlanor.blitzw.google;

import android.util.Log;

import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;
import com.quickgame.android.sdk.utils.log.QGLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickSDKLogic
{
	/**
	 * funcType codes read in UnityMsgQuick; any other value matches no case and is ignored without
	 * a reply to Unity.
	 */
	public static final int LoginType = 1;
    public static final int LogoutType = 2;
    public static final int PayType = 3;
    public static final int SubmitType = 4;
    public static final int OpenUserCenterType = 5;
    
    private static final int InitRetryLimit = 3;
    
    private MainActicity _activity = null;
    /**
     * Counts failed init retries across every InitSdk call on this instance; nothing shown here
     * resets it.
     */
    private int _initRetries = 0;
	public void Init(MainActicity activity) 
	{
		_activity = activity;
	}
	
	public void UnityMsgQuick(String msg) {
		// A missing or non-integer funcType, or invalid JSON, throws JSONException. It is only
		// printed and nothing is dispatched. Pay and SubmitRoleInfo parse the same string again
		// for their own fields.
		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject(msg);
			int funcType  = jsonObject.getInt("funcType");
			
			Log.i("UnityMsgQuick",msg);
			
			 switch (funcType) {
	            case LoginType:
	                Login();
	                break;
	            case LogoutType:
	                Logout();
	                break;
	            case PayType:
	                Pay(msg);
	                break;
	            case SubmitType:
	                SubmitRoleInfo(msg);
	                break;
	            case OpenUserCenterType:
	                EnterUserCenter();
	                break;
	        }
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	private static final String TAG = "**********QuickSDKLogic****";
	public void InitSdk()
	{
		QGLog.setDebugMod(false);
        //初始化SDK
        QuickGameManager.getInstance().init(this._activity, "YOUR_QUICKGAME_PRODUCT_CODE", new QuickGameManager.SDKCallback() {

            @Override
            public void onInitFinished(boolean success) {
           		Log.e("TAG"," onInitFinished:"+success);
            	// 初始化失败时重试
            	if (!success && _initRetries < InitRetryLimit) {
            		// At most InitRetryLimit retries, so an init that always fails stops re-initialising.
            		_initRetries++;
            		// Each retry calls init again with a new callback. Example: with constant
            		// failure, _initRetries climbs to 1, 2 and 3, and the fourth failure stops, so
            		// there are four init attempts in all.
            		InitSdk();
            	}
            }

            //登录结果回调
            @Override
            public void onLoginFinished(QGUserData qgUserData, QGUserHolder qgUserHolder) {
            	// State code 1 is the only success case. Any other code is reported as
            	// OnQKLoginCancel, with no user data.
            	if (qgUserHolder.getStateCode() == 1) {
            		String uid = qgUserData.getUid();
                    String displayUid = qgUserData.getdisplayUid();
                    String token = qgUserData.getToken();
                    String loginType = qgUserData.getOpenType();
                    boolean isGuest = qgUserData.isGuest();

                    try {
                		JSONObject jsonObject = new JSONObject();
                		jsonObject.put("loginType", loginType);
                		jsonObject.put("uid", uid);
                		jsonObject.put("displayUid", displayUid);
                		jsonObject.put("token", token);
                		// isGuest is stored as a JSON boolean; the other fields are strings taken
                		// from QGUserData.
                		jsonObject.put("isGuest", isGuest);
                		jsonObject.put("func", "OnQKLoginFinished");
                        SendMsgToUnity(jsonObject.toString());
                		
                	} catch (JSONException e) {
                		e.printStackTrace();
                	}
            		
            	} else {
            		try {
                		JSONObject jsonObject = new JSONObject();
                		jsonObject.put("func", "OnQKLoginCancel");
                        SendMsgToUnity(jsonObject.toString());
                	} catch (JSONException e) {
                		e.printStackTrace();
                	}
            	}
            }

            @Override
            public void onLogout() {
        		try {
            		JSONObject jsonObject = new JSONObject();
            		jsonObject.put("func", "OnQKLogoutFinished");
                    SendMsgToUnity(jsonObject.toString());
            	} catch (JSONException e) {
            		e.printStackTrace();
            	}
            }
        });
	}
	
	public void Login() 
	{
		QuickGameManager.getInstance().login(_activity);
	}
	
	public void Logout()
	{
		QuickGameManager.getInstance().logout(_activity);
	}
	
	public void EnterUserCenter()
	{
		QuickGameManager.getInstance().enterUserCenter(_activity);
	}
	
	
	public void Pay(String msg) 
	{
		// getString and getDouble throw on any missing or mistyped key. One absent field aborts
		// the payment before pay is called, and Unity gets no reply, only a printed stack trace.
		try {
			JSONObject jsonObject = new JSONObject(msg);
			QGOrderInfo orderInfo = new QGOrderInfo();
	        orderInfo.setOrderSubject(jsonObject.getString("goodsName"));
	        orderInfo.setProductOrderId(jsonObject.getString("orderId"));
	        orderInfo.setExtrasParams(jsonObject.getString("extrasParams")); 
	        orderInfo.setGoodsId(jsonObject.getString("goodsId"));
	        orderInfo.setAmount(jsonObject.getDouble("price"));
	        orderInfo.setCallbackURL(jsonObject.getString("callbackURL"));

			QGRoleInfo role = new QGRoleInfo();
	        role.setRoleId(jsonObject.getString("userId"));
            role.setRoleName(jsonObject.getString("userName"));
            role.setRoleLevel(jsonObject.getString("userLevel"));
            role.setServerName(jsonObject.getString("serverName"));
            role.setVipLevel(jsonObject.getString("vipLevel"));
            role.setServerId(jsonObject.getString("serverId"));
	        // The three callback strings are forwarded by position: first as orderId, second as
	        // orderNo, and third as extrasParams on success or errorMessage on failure or cancel.
	        QuickGameManager.getInstance().pay(_activity, orderInfo, role, new QuickGameManager.QGPaymentCallback() {
	            @Override
	            public void onPaySuccess(String s, String s1, String s2) {
            		try {
                		JSONObject jsonObject = new JSONObject();
                		jsonObject.put("orderId", s);
                		jsonObject.put("orderNo", s1);
                		jsonObject.put("extrasParams", s2);
                		jsonObject.put("func", "OnQKPaySuccess");
                        SendMsgToUnity(jsonObject.toString());
                        
                	} catch (JSONException e) {
                		e.printStackTrace();
                	}
	            	
	            }
	
	            @Override
	            public void onPayFailed(String s, String s1, String s2) {
            		try {
                		JSONObject jsonObject = new JSONObject();
                		jsonObject.put("orderId", s);
                		jsonObject.put("orderNo", s1);
                		jsonObject.put("errorMessage", s2);
                		jsonObject.put("func", "OnQKPayFailed");
                        SendMsgToUnity(jsonObject.toString());
                        
                	} catch (JSONException e) {
                		e.printStackTrace();
                	}
	            }
	
	            @Override
	            public void onPayCancel(String s, String s1, String s2) {
            		try {
                		JSONObject jsonObject = new JSONObject();
                		jsonObject.put("orderId", s);
                		jsonObject.put("orderNo", s1);
                		jsonObject.put("errorMessage", s2);
                		jsonObject.put("func", "OnQKPayCancel");
                        SendMsgToUnity(jsonObject.toString());
                        
                	} catch (JSONException e) {
                		e.printStackTrace();
                	}
	            }
	        });
				
		} catch (JSONException e) {
				e.printStackTrace();
		}
	}
	
	public void SubmitRoleInfo(String msg)
	{
		try {
			// Needs all six role keys; a missing one throws before submitRoleInfo, so nothing is
			// submitted.
			JSONObject jsonObject = new JSONObject(msg);
			QGRoleInfo role = new QGRoleInfo();
	        role.setRoleId(jsonObject.getString("userId"));
            role.setRoleName(jsonObject.getString("userName"));
            role.setRoleLevel(jsonObject.getString("userLevel"));
            role.setServerName(jsonObject.getString("serverName"));
            role.setVipLevel(jsonObject.getString("vipLevel"));
            role.setServerId(jsonObject.getString("serverId"));
            
            // userId is passed both as the first argument and inside the role as its role id.
            QuickGameManager.getInstance().submitRoleInfo(jsonObject.getString("userId"), role);
				
		} catch (JSONException e) {
				e.printStackTrace();
		}
	}
	
	public void SendMsgToUnity(String str) {
		Log.e("TAG"," SendMsgToUnity:"+str);
		// Fire-and-forget: Unity receives the string on its main thread later, and nothing comes
		// back to this method.
		UnityPlayer.UnitySendMessage("BlitzSDKListiner", "AndroidMsg", str);
	}
}
