/*
 * Tests MainActivity as a game and SDK would see it, with three channels of evidence. Each test
 * starts the activity through launch(), which goes through the manifest's launcher entry and runs
 * setup, so the launch-time SDK init has already happened. The test calls the activity's
 * Unity-facing methods and reads the results back. Messages to the game come from Log lines under
 * "Unity" (via game()), SDK calls from lines under "UCGameSDK" (via logged), and payment results
 * from System.out (via printed). One test swaps the SDK's static instance and must restore it.
 */
package com.evtavia.iuugame.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * This separator sits between the parts of a message to the game, such as command, key and
	 * value. The expected strings are built by joining with it, for example "TokenArr: set" +
	 * SPLITSTR + "sid".
	 */
	private static final String SPLITSTR = "IUU1024IUU";

	/** Starts the activity that the manifest's launcher intent names, as the launcher does. */
	static MainActivity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The class comes from the launcher intent rather than from a literal, so launching also
		// checks the manifest. A package with no launcher entry fails with a NullPointerException
		// on the next line. A launcher class other than MainActivity fails the cast.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, post-create, resume and visible, so
		// everything MainActivity does on launch has run before the test uses it.
		return (MainActivity) Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The messages logged under tag that start with prefix, less the prefix. */
	private static List<String> logged(String tag, String prefix) {
		List<String> found = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(prefix)) {
				// Only the text after the prefix is kept. With prefix "MyMsgObj.", the logged
				// "MyMsgObj.Logout: " becomes "Logout: ".
				found.add(item.msg.substring(prefix.length()));
			}
		}
		return found;
	}

	/** What the game received, as "method: text". */
	private static List<String> game() {
		// UnityPlayer logs "object.method: text". Stripping "MyMsgObj." keeps only messages for
		// that object, in the form "method: text".
		return logged("Unity", "MyMsgObj.");
	}

	/** The float button is the view that the SDK adds after the activity's own content. */
	private static View floatButton(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// This relies on the SDK's addContentView coming after the activity's own content. If any
		// view were added later, it would be returned here instead.
		return content.getChildAt(content.getChildCount() - 1);
	}

	/**
	 * Captures what action writes to System.out and puts the real stream back even if action
	 * throws. Autoflush ensures println output is already in the buffer when it is read.
	 */
	private static String printed(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test
	public void launchKeepsScreenOnAndInitsSdk() throws Exception {
		MainActivity activity = launch();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// initSDK logs the orientation, login UI and logout-listener presence it holds when
		// called. This single line therefore proves that MainActivity set all three before
		// initialising, and that init ran exactly once.
		assertEquals(Arrays.asList("gameId=630190 logLevel=DEBUG debug=false orientation=PORTRAIT loginUI=USE_WIDGET"
				+ " logoutListener=true"), logged("UCGameSDK", "initSDK "));
	}

	@Test
	public void startUpSendsConfigurationThenSignsIn() throws Exception {
		launch()._initTGameSDK();
		List<String> got = game();
		// There are 13 messages: nine configuration values, then the sign-in sequence start, set
		// sid, set sandbox and done. Eleven are checked only by prefix because device details and
		// the random sid change per run. Index 11 is not checked.
		assertEquals(13, got.size());
		String[] starts = {"MainServerURL: http://api.game-studio.example/api2/", "SdkVersion: 3.5.3.1",
				"Version: 1.0.2.CN.AN.UC", "PartnerId: androiduc", "IDFA: ", "MACAddress: ", "Device: ",
				"DeviceVersion: ", "InitFinished: ", "TokenArr: start", "TokenArr: set" + SPLITSTR + "sid"};
		for (int i = 0; i < starts.length; i++) {
			assertTrue(got.get(i), got.get(i).startsWith(starts[i]));
		}
		assertEquals("TokenArr: done" + SPLITSTR + "0" + SPLITSTR + "0", got.get(12));
	}

	@Test
	public void signInShowsFloatButtonAndSendsSid() throws Exception {
		MainActivity activity = launch();
		activity._loginTGameSDK();
		assertEquals(View.VISIBLE, floatButton(activity).getVisibility());
		// The SDK makes a random UUID at sign-in and logs it. The game must receive exactly that
		// value.
		String sid = logged("UCGameSDK", "login sid=").get(0);
		assertEquals(Arrays.asList("TokenArr: start" + SPLITSTR + "0" + SPLITSTR + "0", "TokenArr: set" + SPLITSTR + "sid" + SPLITSTR + sid,
				"TokenArr: set" + SPLITSTR + "sandbox" + SPLITSTR + "0", "TokenArr: done" + SPLITSTR + "0" + SPLITSTR + "0"), game());
	}

	@Test
	public void signOutEndsSessionThenTellsGame() throws Exception {
		MainActivity activity = launch();
		activity._loginTGameSDK();
		activity._logoutTGameSDK();
		// Both lists hold "sid=<uuid>", so equality shows that logout ended the very session login
		// opened.
		assertEquals(logged("UCGameSDK", "login "), logged("UCGameSDK", "logout "));
		List<String> got = game();
		// Only the last two messages are checked: the version code first, then Logout.
		assertEquals(Arrays.asList("VersonCode: 1.0.2.CN.AN.UC", "Logout: "), got.subList(got.size() - 2, got.size()));
	}

	@Test
	public void buyAsksSdkToPayTheOrderAndUnpaidPrintsNothing() throws Exception {
		MainActivity activity = launch();
		// An unpaid answer (-1, no order) must print nothing. The second order has no price and
		// must never reach pay, so exactly one pay line is logged.
		assertEquals("", printed(() -> activity._buyTGameSDK(
				"{\"id\":\"A-17\",\"price\":\"6\",\"notifyurl\":\"http://localhost/notify\"}")));
		activity._buyTGameSDK("{\"id\":\"A-20\"}");
		assertEquals(Arrays.asList("order=A-17 amount=6.0 notifyUrl=http://localhost/notify customInfo=自定义参数"),
				logged("UCGameSDK", "pay "));
	}

	@Test
	public void buyWithoutNotifyUrlStillPays() throws Exception {
		launch()._buyTGameSDK("{\"id\":\"A-18\",\"price\":\"3\"}");
		// The log shows "notifyUrl=" and not "notifyUrl=null", so a missing notifyurl reaches the
		// SDK as an empty string. The price text "3" becomes the float 3.0.
		assertEquals(Arrays.asList("order=A-18 amount=3.0 notifyUrl= customInfo=自定义参数"), logged("UCGameSDK", "pay "));
	}

	@Test
	public void paidAnswerPrintsTheOrder() throws Exception {
		MainActivity activity = launch();
		// Only this test makes the SDK answer paid, by putting its own billing in the SDK's place.
		Field sdk = UCGameSDK.class.getDeclaredField("sdk");
		sdk.setAccessible(true);
		Object real = sdk.get(null);
		sdk.set(null, new UCGameSDK() {
			@Override
			public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener) {
				// Answers paid (code 0) with an order built from the request. The id is "UC-" plus
				// the transaction number, the amount is copied, and pay way is 1, "card".
				listener.callback(0, new OrderInfo() {
					@Override public String getOrderId() { return "UC-" + info.getTransactionNumCP(); }
					@Override public float getOrderAmount() { return info.getAmount(); }
					@Override public int getPayWay() { return 1; }
					@Override public String getPayWayName() { return "card"; }
				});
			}
		});
		try {
			// For id A-19 and price 12.5, the printed line is order id, amount, pay way and pay
			// way name, joined by commas. An empty notifyurl does not stop the payment.
			assertEquals("UC-A-19,12.5,1,card", printed(() -> activity._buyTGameSDK(
					"{\"id\":\"A-19\",\"price\":\"12.5\",\"notifyurl\":\"\"}")));
		} finally {
			// Restored in finally so the paying instance cannot answer later calls, even when the
			// assertion fails.
			sdk.set(null, real);
		}
	}

	@Test
	public void officialSiteOpensInBrowser() throws Exception {
		MainActivity activity = launch();
		activity._openOfficeUrl();
		// getNextStartedActivity hands back the intent the activity tried to start, without
		// starting anything.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://www.game-studio.example", started.getDataString());
	}

	@Test
	public void quitDialogBackToGameKeepsGameRunning() throws Exception {
		MainActivity activity = launch();
		// Signing in first creates the float button. Without it, the SDK's showFloatButton throws,
		// so the visibility check at the end would have nothing to test.
		activity._loginTGameSDK();
		activity._escapeTGameSDK();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The negative button is "Back to game", which the SDK answers with -703.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The click and dismissal run as queued main-looper work, so the dialog only closes after
		// idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// After -703 the float button must still be showing and the activity must not be
		// finishing.
		assertEquals(View.VISIBLE, floatButton(activity).getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void deviceInfoSendsUuidAndFields() throws Exception {
		launch()._getDeviceInfo();
		List<String> got = game();
		// There are nine messages: start, seven set messages in the order of fields, and done.
		assertEquals(9, got.size());
		assertEquals("DeviceInfoArr: start" + SPLITSTR + "0" + SPLITSTR + "0", got.get(0));
		String[] fields = {"deviceid", "mac", "device", "deviceversion", "os", "osversion", "sdkversion"};
		for (int i = 0; i < fields.length; i++) {
			assertTrue(got.get(1 + i), got.get(1 + i).startsWith("DeviceInfoArr: set" + SPLITSTR + fields[i] + SPLITSTR));
		}
		// UUID.fromString throws on text that is not a UUID, so this line is itself the check on
		// the deviceid value.
		UUID.fromString(got.get(1).substring(got.get(1).lastIndexOf(SPLITSTR) + SPLITSTR.length()));
		// Index 7 is the sdkversion field, the last of the seven.
		assertTrue(got.get(7).endsWith(SPLITSTR + "3.5.3.1"));
		assertEquals("DeviceInfoArr: done" + SPLITSTR + "0" + SPLITSTR + "0", got.get(8));
	}

	@Test
	public void roleInfoIsSubmittedAsLoginGameRole() throws Exception {
		launch()._setUserInfo("1001,Hero,12,3,East");
		// "1001,Hero,12,3,East" splits into role id, name, level, zone id and zone name. zoneId
		// appears unquoted because it is submitted as a number, while level stays text.
		assertEquals(Arrays.asList("{\"roleId\":\"1001\",\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"zoneId\":3,"
				+ "\"zoneName\":\"East\"}"), logged("UCGameSDK", "submitExtendData loginGameRole "));
	}

	@Test
	public void roleInfoWithTooFewFieldsOrNonNumericZoneSubmitsNothing() throws Exception {
		MainActivity activity = launch();
		// Only four fields.
		activity._setUserInfo("1001,Hero,12,3");
		// A non-numeric zone id. Like the previous call, it must neither throw nor submit
		// anything, so no submitExtendData line is logged.
		activity._setUserInfo("1001,Hero,12,East,East");
		assertEquals(0, logged("UCGameSDK", "submitExtendData ").size());
	}
}
