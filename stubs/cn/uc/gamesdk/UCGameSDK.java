package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the UC game SDK, a sign-in and billing service that is not rebuilt here. Sign-in
 * answers at once with a fresh session id, billing always answers unpaid, and the exit dialog lets
 * the player choose. What each call does is written to the Android log under the tag "UCGameSDK".
 */
public class UCGameSDK {
	private static final String TAG = "UCGameSDK";

	private static UCGameSDK sdk = new UCGameSDK();

	private UCOrientation orientation;
	private UCLoginFaceType loginFaceType;
	private UCCallbackListener<String> logoutListener;
	private String sid;
	private Button floatButton;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setLoginUISwitch(UCLoginFaceType loginFaceType) {
		this.loginFaceType = loginFaceType;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) {
		this.logoutListener = listener;
	}

	public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo gameParamInfo,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		requireListener(listener);
		Log.i(TAG, "initSDK gameId=" + gameParamInfo.getGameId() + " logLevel=" + logLevel + " debug=" + debugMode
				+ " orientation=" + orientation + " loginUI=" + loginFaceType + " logoutListener=" + (logoutListener != null));
		listener.callback(0, "init");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		requireListener(listener);
		// This sign-in succeeds at once with a random UUID as the session id. The UC SDK instead
		// lets the player sign in through its own login screen before answering.
		sid = UUID.randomUUID().toString();
		Log.i(TAG, "login sid=" + sid);
		listener.callback(0, "login");
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		requireListener(logoutListener);
		Log.i(TAG, "logout sid=" + sid);
		sid = null;
		logoutListener.callback(0, "logout");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		requireListener(listener);
		floatButton = new Button(activity);
		floatButton.setText("UC");
		floatButton.setVisibility(View.GONE);
		activity.addContentView(floatButton, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void showFloatButton(Activity activity, int x, int y, boolean visible) throws UCCallbackListenerNullException {
		if (floatButton == null) {
			// No button was created, so there is no listener for it.
			throw new UCCallbackListenerNullException();
		}
		Log.i(TAG, "showFloatButton x=" + x + " y=" + y + " visible=" + visible);
		floatButton.setX(x);
		floatButton.setY(y);
		floatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void destoryFloatButton(Activity activity) {
		Log.i(TAG, "destoryFloatButton");
		if (floatButton != null && floatButton.getParent() != null) {
			((ViewGroup) floatButton.getParent()).removeView(floatButton);
		}
		floatButton = null;
	}

	/** Quit answers -702, back to the game -703. */
	public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
		Log.i(TAG, "exitSDK: quit or back to the game?");
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				boolean quit = which == DialogInterface.BUTTON_POSITIVE;
				listener.callback(quit ? -702 : -703, quit ? "quit" : "back");
			}
		};
		new AlertDialog.Builder(activity).setMessage("Quit the game?")
				.setPositiveButton("Quit", answer).setNegativeButton("Back to game", answer).show();
	}

	/** Billing is not to be had here: every payment is answered unpaid (-1, no order). */
	public void pay(Context context, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		requireListener(listener);
		Log.i(TAG, "pay order=" + paymentInfo.getTransactionNumCP() + " amount=" + paymentInfo.getAmount()
				+ " notifyUrl=" + paymentInfo.getNotifyUrl() + " customInfo=" + paymentInfo.getCustomInfo());
		listener.callback(-1, null);
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData " + type + " " + data);
	}

	private static void requireListener(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}
}
