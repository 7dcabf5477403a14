/*
 * Plays one session the way the game would: it launches the activity, signs in through
 * _initTGameSDK, then sends role info, reads device info, buys, opens the site, signs out and asks
 * to leave, all on one activity. It asserts nothing, so it only shows the log and standard output.
 * It leaves the exit dialog by its negative button, which keeps the activity running.
 */
package com.evtavia.iuugame.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the Unity game's part and no more. It launches MainActivity from the launcher
 * intent and calls its methods as the game would, printing what the game and the SDK stand-in get.
 * Run it with: mvn test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void play() throws Exception {
		// Robolectric captures Log calls. Streaming them to standard output as they happen is what
		// makes the game's messages and the SDK's log lines appear in the run's output.
		ShadowLog.stream = System.out;
		MainActivity activity = MainActivityTest.launch();
		activity._initTGameSDK();
		activity._setUserInfo("1001,Hero,12,3,East");
		activity._getDeviceInfo();
		activity._buyTGameSDK("{\"id\":\"A-17\",\"price\":\"6\",\"notifyurl\":\"http://localhost/notify\"}");
		activity._openOfficeUrl();
		System.out.println("started: " + shadowOf(activity).getNextStartedActivity());
		activity._logoutTGameSDK();
		activity._escapeTGameSDK();
		// Never "Quit": it ends the process, and with it this JVM.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The dialog's click is handled through queued main-looper work. Running that work lets
		// the listener get its "back" answer (-703) before the last line is printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("back in the game");
	}
}
