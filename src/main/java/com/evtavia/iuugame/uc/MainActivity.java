/*
 * Connects this Unity activity to the UC game SDK: onCreate starts SDK setup on the UI thread, and
 * the underscore-prefixed methods run login, logout, payment, exit and role reporting. Data
 * reaches Unity only through UnityPlayer.UnitySendMessage calls to the object "MyMsgObj".
 * Multi-field data goes as a "start" message, one "set" message per key and a "done" message, each
 * split into three fields by SPLITSTR. Login starts when _initTGameSDK or _loginTGameSDK is
 * called. SDK exceptions are caught and either printed or ignored.
 */
package com.evtavia.iuugame.uc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.UUID;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerNativeActivity {

	private final static String TAG = "CQKG_UC";
	/**
	 * Inside the anonymous Runnable and listener classes `this` names the inner object, so SDK
	 * calls that need the Activity pass `me` instead.
	 */
	final MainActivity me = this;
	
	/**
	 * These four values go to Unity from _initTGameSDK; SdkVersion is also sent by _getDeviceInfo,
	 * and Version is sent under the key "VersonCode" on logout.
	 */
	private String SdkVersion = "3.5.3.1";
	private String Version = "1.0.2.CN.AN.UC";
	private String PartnerId = "androiduc";
	private String MainServerURL = "http://api.game-studio.example/api2/";
	//分割标记
	private static final String SPLITSTR = "IUU1024IUU";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen-on flag is set before SDK setup and stays on for the activity's whole life.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ucSdkInit();
	}
	/**
	 * 初始化UC SDK
	 */
	private void ucSdkInit() {
		// The setters and initSDK run on the UI thread; the comments below require the
		// orientation, logout listener and login style to be set before initSDK.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					GameParamInfo gpi = new GameParamInfo();
					gpi.setGameId(630190);//用上了联运申请的游戏ID
					gpi.setFeatureSwitch(new FeatureSwitch(true,false));
					//放在初始化前
					UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
					//放在初始化前
					UCGameSDK.defaultSDK().setLogoutNotifyListener(logoutListener);
					//放在初始化前
					UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);//有门户用  WIDGET，中间悬浮用 DIALOG
					
					// The init callback is empty, so Unity never learns whether init succeeded,
					// and nothing makes later login calls wait for it.
					UCGameSDK.defaultSDK().initSDK(me, UCLogLevel.DEBUG, false, gpi, new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
						}
					});
				}
				catch(UCCallbackListenerNullException e) {

				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	protected void _initTGameSDK() {
        // Each value is joined to "" before sending, so a null device ID or MAC address reaches
        // Unity as the text "null".
        TelephonyManager telephonyManager =((TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE)); 
		UnityPlayer.UnitySendMessage("MyMsgObj", "MainServerURL", MainServerURL);
		UnityPlayer.UnitySendMessage("MyMsgObj", "SdkVersion", SdkVersion);
		UnityPlayer.UnitySendMessage("MyMsgObj", "Version", Version);
		UnityPlayer.UnitySendMessage("MyMsgObj", "PartnerId", PartnerId);
		UnityPlayer.UnitySendMessage("MyMsgObj", "IDFA", ""+telephonyManager.getDeviceId());
		UnityPlayer.UnitySendMessage("MyMsgObj", "MACAddress", ""+this.getLocalMacAddress());
		UnityPlayer.UnitySendMessage("MyMsgObj", "Device", ""+android.os.Build.BRAND);
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceVersion", ""+android.os.Build.MODEL);
		// "InitFinished" is sent after all configuration values, and login starts right after it.
		UnityPlayer.UnitySendMessage("MyMsgObj", "InitFinished", "");
		_loginTGameSDK();
	}
	protected void _loginTGameSDK() {		
		//开始登录
		ucSdkLogin();
	}
	protected void _logoutTGameSDK() {
		ucSdkLogout();
		UnityPlayer.UnitySendMessage("MyMsgObj", "Logout", "");
	}
	protected void _buyTGameSDK(String _json) {
		// The keys are read in the order id, price, notifyurl. A missing key throws and stops the
		// reading there, so later fields keep these defaults.
		String order_id	= " ";
		String price	= " ";
		String notifyurl= "";
		try {
			JSONObject data = new JSONObject(_json);
			order_id	= data.getString("id");
			price		= data.getString("price");
			notifyurl	= data.getString("notifyurl");
		} catch(Exception e) {
			System.out.println("rechargeJson Exception");
		}
		PaymentInfo pInfo = new PaymentInfo();
		//这里的值都不是固定的，由游戏父CP定义
		pInfo.setCustomInfo("自定义参数");
		try {
			// If the JSON could not be read, price stays " ", which parseFloat trims to an empty
			// string and rejects, so the method returns with no payment.
			pInfo.setAmount(Float.parseFloat(price));
		} catch(NumberFormatException e) {
			return;
		}
		pInfo.setNotifyUrl(notifyurl);
		pInfo.setTransactionNumCP(order_id);
		try {
			// The pay call is skipped when the price is not a number, or when order_id is exactly
			// the empty string.
			if(!"".equals(order_id)) {
				UCGameSDK.defaultSDK().pay(getApplicationContext(), pInfo,payResultListener);
			}
		}
		catch(UCCallbackListenerNullException e) {

		}
	}
	protected void _showCenterTGameSDK() {   
	}
	protected void _openOfficeUrl() {
		Uri uri = Uri.parse("http://www.game-studio.example");  
		Intent it = new Intent(Intent.ACTION_VIEW, uri);  
		startActivity(it);
	} 
    //退出游戏
	protected void _escapeTGameSDK() {
		ucSdkExit();
	}
	protected void _getDeviceInfo() {
        // The ID is built from hashes, not raw values: androidId's hash fills the high 64 bits,
        // and the device ID and SIM serial hashes fill the upper and lower halves of the low 64
        // bits.
        TelephonyManager tm = ((TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE));  
		final String tmDevice, androidId, tmSerial;  
        tmDevice = "" + tm.getDeviceId();  
        tmSerial = "" + tm.getSimSerialNumber();  
        androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);  
        // The mask keeps the serial hash to 32 bits. A serial hash of -1 becomes
        // 0x00000000FFFFFFFF, so sign extension cannot overwrite the device hash in the upper
        // half.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        String uniqueId = deviceUuid.toString();
		// "start" and "done" carry "0" placeholders, so every message has the same three fields:
		// action, key, value.
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr", "start" + SPLITSTR + "0" + SPLITSTR + "0");
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr","set"+SPLITSTR+"deviceid"+SPLITSTR+uniqueId);
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr","set"+SPLITSTR+"mac"+SPLITSTR+this.getLocalMacAddress());
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr","set"+SPLITSTR+"device"+SPLITSTR+android.os.Build.BRAND);
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr","set"+SPLITSTR+"deviceversion"+SPLITSTR+android.os.Build.MODEL);
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr","set"+SPLITSTR+"os"+SPLITSTR+"Android");
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr","set"+SPLITSTR+"osversion"+SPLITSTR+android.os.Build.VERSION.RELEASE);
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr","set"+SPLITSTR+"sdkversion"+SPLITSTR+this.SdkVersion);
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr", "done" + SPLITSTR + "0" + SPLITSTR + "0");
	}
	protected void _setUmengTag() {
		//umeng 未集成
	}

	/**
	 * Returns null when the Wi-Fi service or its connection info is unavailable.
	 */
	private String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();
		return (info == null) ? null : info.getMacAddress();
	}
	
	/**
	 * 退出
	 */
	private void ucSdkExit() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only -702 ends the process: it queues the float-button release, then calls
				// System.exit(0). -703 and any other code leave the game running.
				UCGameSDK.defaultSDK().exitSDK(me, new UCCallbackListener<String>() {
					@Override
					public void callback(int statuscode, String data) {
						if (-703 == statuscode) {
							//返回游戏，不做处理
						}else if(-702 == statuscode){
							ucSdkDestoryFloatButton();
							System.exit(0);
						}
					}
				});
			}
		});
	}
	/**
	 * 登录
	 */
	private void ucSdkLogin() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {   
					UCGameSDK.defaultSDK().login(me, new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							// Only code 0 acts. It shows the float button and sends the session id
							// to Unity; the sandbox flag is always "0", and other codes send
							// nothing.
							switch(code) {
							case 0: // 登录成功
								ucSdkCreateFloatButton();
								ucSdkShowFloatButton();
								String sid = UCGameSDK.defaultSDK().getSid();
								UnityPlayer.UnitySendMessage("MyMsgObj", "TokenArr", "start" + SPLITSTR + "0" + SPLITSTR + "0");
								UnityPlayer.UnitySendMessage("MyMsgObj", "TokenArr", "set" + SPLITSTR + "sid" + SPLITSTR + sid);
								UnityPlayer.UnitySendMessage("MyMsgObj", "TokenArr", "set" + SPLITSTR + "sandbox" + SPLITSTR + "0");
								UnityPlayer.UnitySendMessage("MyMsgObj", "TokenArr", "done" + SPLITSTR + "0" + SPLITSTR + "0");
								break;
							default:
								break;
							}
						}
					});
				}
				catch(UCCallbackListenerNullException e) {
					
				}
			}
		});
	}

	/**
	 * 登出
	 */
	private void ucSdkLogout() {
		// Unlike the other SDK calls, this runs on the caller's thread. _logoutTGameSDK sends
		// "Logout" only after this returns.
		try {
			UCGameSDK.defaultSDK().logout();
			UnityPlayer.UnitySendMessage("MyMsgObj", "VersonCode", this.Version);
		}
		catch(UCCallbackListenerNullException e) {
			
		}
	}
	
	/**
	 * 创建悬浮按钮
	 */
	private void ucSdkCreateFloatButton() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(me,
							new UCCallbackListener<String>() {
								@Override
								public void callback(int statuscode, String data) {
									
								}
							});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 显示悬浮按钮 参数x,y设置悬浮按钮初始位置
	 */

	private void ucSdkShowFloatButton() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().showFloatButton(me, 100, 50, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 释放悬浮按钮
	 */

	private void ucSdkDestoryFloatButton() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(me);
			}
		});
	}
	
	/**
	 * 支付回调接口
	 */
	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
		@Override
		public void callback(int statuscode, OrderInfo orderInfo) {
			// Only a successful payment with order data is logged, to standard output. Nothing
			// from this callback reaches Unity.
			if (statuscode == 0 && orderInfo != null) {
				String orderId = orderInfo.getOrderId();// 获取订单号
				float orderAmount = orderInfo.getOrderAmount();// 获取订单总金额(单位：元)
				int payWay = orderInfo.getPayWay();// 获取支付方式标志
				String payWayName = orderInfo.getPayWayName();// 获取支付方式名称
				System.out.print(orderId + "," + orderAmount + "," + payWay + "," + payWayName);
			}
		}
	};
	
	/**
	 * 退出接口
	 */
	UCCallbackListener<String> logoutListener = new UCCallbackListener<String>() {
		@Override
		public void callback(int statuscode, String data) {
			// This listener is registered before initSDK, but every status code falls through with
			// no action.
			switch (statuscode) {
			case 0: // 成功注销
				break;
			default:
				break;
			}
		}
	};
	
	protected void _setUserInfo(String _userInfo) {
		// Expects "roleId,roleName,roleLevel,zoneId,zoneName". For example, "r1,Hero,10,3,East"
		// submits zoneId as the integer 3. A comma inside a name shifts later fields.
		String[] infosGet = _userInfo.split(",");
		
		try {
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", 		infosGet[0]);
			jsonExData.put("roleName", 		infosGet[1]);
			jsonExData.put("roleLevel", 	infosGet[2]);
			// Fewer than five fields or a zone that is not an integer throws here. The catch
			// ignores it, so no role data is submitted.
			jsonExData.put("zoneId", 		Integer.parseInt(infosGet[3]));
			jsonExData.put("zoneName",	 	infosGet[4]);
			ucSdkSubmitExtendData("loginGameRole", jsonExData);
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * 提交游戏扩展数据
	 */
	private void ucSdkSubmitExtendData(String type, JSONObject jsonExData) {
		// The type string "loginGameRole" from _setUserInfo is passed to the SDK unchanged.
		UCGameSDK.defaultSDK().submitExtendData(type, jsonExData);
	}
}
