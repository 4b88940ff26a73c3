/*
 * Tracks whether the app as a whole, across all its processes, is in the foreground or background,
 * and announces each change with a broadcast intent and calls to registered observers. Each
 * process counts its started activities through lifecycle callbacks and reports a first start
 * (flag 1), a resume (flag 2) and a last stop (flag 4). The main process handles its own reports
 * directly, while other processes send theirs as a content provider update. updateProcessActivity
 * sums the counts per process. A total that rises from zero stores a pending foreground, which a
 * later resume announces, and a total that falls to zero announces background. Screen and home-key
 * state choose the reason text and hold back any change made while the screen was, and still is,
 * off or locked.
 */
package org.velreren.context.monitor;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.context.QyContext;
import org.velreren.context.adapter.ContextProviderMgr;
import org.velreren.context.error.ErrorHandler;
import org.velreren.context.provider.QyContextProvider;
import org.velreren.video.util.FileUtil;

public class AppStatusMonitor implements Application.ActivityLifecycleCallbacks {
	/**
	 * The label is what appears when screenState is joined into log text.
	 */
	enum SCREEN_STATE {
		SCREEN_OFF("screen off"), SCREEN_ON_LOCKED("screen on locked"), SCREEN_ON_UNLOCK("screen on unlocked");

		SCREEN_STATE(String label) {
			this.label = label;
		}

		String label;

		public String toString() {
			return label;
		}
	}


	/**
	 * Snapshot taken after each dispatch or suppressed change; it starts null, so the first change
	 * is never suppressed.
	 */
	private SCREEN_STATE lastScreenState;
	/**
	 * Refreshed on every process report and on each screen broadcast.
	 */
	private SCREEN_STATE screenState;

	private Context appContext;
	private String processName;

	/**
	 * Started-but-not-stopped activities in this process only; sent to the main process as
	 * activity_cnt.
	 */
	private volatile AtomicInteger activityCount = new AtomicInteger(0);
	private boolean inBackground = true;
	/**
	 * Set by a home-key broadcast and cleared by any activity start or by a report that leaves
	 * activities visible. If it is still set when the total reaches zero, the background reason
	 * becomes the home key.
	 */
	private boolean homeKeyPressed = false;

	/**
	 * A foreground already detected (total rose from zero) but not yet announced; it keeps the
	 * reason until a resume report arrives.
	 */
	private PendingResult pendingResult = null;

	/**
	 * When true, screen events are handled on the receiver's thread; otherwise they are posted
	 * through ContextProviderMgr.
	 */
	public static boolean dispatchDirectly = false;

	/**
	 * Latest activity count reported by each process name; their sum is the app-wide total.
	 */
	private volatile ConcurrentHashMap<String, Integer> processActivityCounts = new ConcurrentHashMap<String, Integer>();

	private List<AppStatusObserver> observers = new ArrayList<AppStatusObserver>();

	AppStatusMonitor() {
	}

	public interface AppStatusObserver {
		public void onEnterForeground(String reason, String activityName);

		public void onEnterBackground(String reason);
	}

	static class PendingResult {

		String reason;
		String activityName;
	}

	/**
	 * Example: {"main"=1, "main:push"=0} gives 1.
	 */
	private int getTotalActivityCount() {
		int total = 0;
		for (Map.Entry<String, Integer> entry : processActivityCounts.entrySet()) {
			total += entry.getValue();
		}
		return total;
	}

	/**
	 * True only when both snapshots are off or locked. For example, last SCREEN_OFF and now
	 * SCREEN_ON_LOCKED gives true, while a null last state gives false.
	 */
	private boolean isScreenOffOrLocked() {
		return ((lastScreenState == SCREEN_STATE.SCREEN_OFF || lastScreenState == SCREEN_STATE.SCREEN_ON_LOCKED) && (screenState == SCREEN_STATE.SCREEN_OFF || screenState == SCREEN_STATE.SCREEN_ON_LOCKED));
	}

	/**
	 * Forwards to monitor, which must be assigned before any broadcast arrives.
	 */
	public class ScreenOrHomeKeyReceiver extends BroadcastReceiver {

		AppStatusMonitor monitor;

		@Override
		public void onReceive(Context context, final Intent intent) {
			if (dispatchDirectly) {
				monitor.handleScreenEvent(intent);
			} else {
				ContextProviderMgr.postRunnable(new Runnable() {
					@Override
					public void run() {
						monitor.handleScreenEvent(intent);
					}
				}, "AppStatusMonitor-handleScreenEvent");
			}
		}

	}

	@Override
	public void onActivityCreated(Activity arg0, Bundle arg1) {
		DebugLog.log("AppStatusMonitor", "activity onCreated(): " + arg0.getClass().getName());
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		DebugLog.log("AppStatusMonitor", "activity onActivityDestroyed(): " + activity.getClass().getName());
	}

	@Override
	public void onActivityPaused(Activity arg0) {
		DebugLog.log("AppStatusMonitor", "activity onPaused(): " + arg0.getClass().getName());
	}

	/**
	 * The main process reports every resume, but other processes report only while their local
	 * count is 2 or less; for example, a count of 3 in a secondary process sends nothing.
	 */
	@Override
	public void onActivityResumed(Activity activity) {
		int count = activityCount.get();
		if (QyContext.isMainProcess(activity)) {
			notifyActivityState(activity, 2);
		}else {
			if (count <= 2) {
			notifyActivityState(activity, 2);
			}
		}
		DebugLog.log("AppStatusMonitor", "activity onResumed(): " + activity.getClass().getName() + ", resume count=" + count);
	}

	@Override
	public void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {
		DebugLog.log("AppStatusMonitor", "activity onActivitySaveInstanceState(): " + arg0.getClass().getName());
	}

	@Override
	public void onActivityStarted(Activity activity) {
		int count = 0;
		// Only the first start in this process (count 0 to 1) reports flag 1, which is what lets
		// the main process see the total leave zero; later starts only raise the counter.
		if (activityCount.get() == 0) {
			count = activityCount.addAndGet(1);
			notifyActivityState(activity, 1);
		} else {
			count = activityCount.addAndGet(1);
		}
		// A start means the user came back, so a home-key press no longer explains a later
		// background change.
		homeKeyPressed = false;
		DebugLog.log("AppStatusMonitor", "activity onStarted(): " + activity.getClass().getName() + ", count=" + count);
	}

	@Override
	public void onActivityStopped(Activity arg0) {
		int count = activityCount.get();
		// Guards against a stop with no matching start, keeping the counter from going below zero.
		if (count == 0) {
			DebugLog.logError("AppStatusMonitor", "activity onStopped(): activity cnt already zero");
		} else {
			count = activityCount.decrementAndGet();
			if (count == 0) {
				// The last visible activity in this process has stopped, so flag 4 lets the total
				// drop.
				notifyActivityState(arg0, 4);

			}
		}
		DebugLog.log("AppStatusMonitor", "activity onStopped(): " + arg0.getClass().getName() + ", count=" + count);
	}

	/**
	 * Holder idiom: class initialization creates the instance once, on the first getInstance call.
	 */
	private static class INNER_HOLDER {
		private static final AppStatusMonitor instance = new AppStatusMonitor();
	}

	public static AppStatusMonitor getInstance() {
		return INNER_HOLDER.instance;
	}


	/**
	 * A RuntimeException from sendBroadcast is printed and dropped, so the observers that follow
	 * are still notified.
	 */
	private void sendBroadcastSafely(Intent intent) {
		try {
			appContext.sendBroadcast(intent);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized because direct calls from the main process and provider updates from others can
	 * arrive together. The values must carry "activity_cnt" and "activity_flag", because a missing
	 * one unboxes a null Integer and throws.
	 */
	public synchronized void updateProcessActivity(Context context, ContentValues values) {

		String process = values.getAsString("process");
		int activityCount = values.getAsInteger("activity_cnt");
		String activityName = values.getAsString("activity_name");
		int flag = values.getAsInteger("activity_flag");
		DebugLog.logDebug("AppStatusMonitor", "updateProcessActivity called");

		// Example: pre-total 0, and this process reports 1, so the total is now 1 and the
		// foreground branch runs.
		int totalActivityCountPre = getTotalActivityCount();
		processActivityCounts.put(process, activityCount);
		int totalActivityCountNow = getTotalActivityCount();

		if (appContext == null) {
			appContext = context.getApplicationContext();
		}
		screenState = getScreenState(appContext);

		if (totalActivityCountPre == 0 && totalActivityCountNow > totalActivityCountPre) {
			String reason = "unknown reason";

			homeKeyPressed = false;

			if ((lastScreenState == SCREEN_STATE.SCREEN_OFF || lastScreenState == SCREEN_STATE.SCREEN_ON_LOCKED) && screenState == SCREEN_STATE.SCREEN_ON_UNLOCK) {
				reason = "screen on, user unlock the screen";
			}
			// With flag 1 this only stores the pending result; the broadcast waits for a resume
			// report.
			if (!isScreenOffOrLocked()) {
				dispatchPendingForeground(reason, activityName, flag);
			} else {
				// A suppressed foreground drops any pending result and takes a new snapshot, so
				// the next change is compared with the current screen.
				pendingResult = null;
				lastScreenState = screenState;
				DebugLog.logError("AppStatusMonitor", "always screen off, illegal state, do not dispatchEnterForeground");
			}
		} else if (totalActivityCountNow == 0 && totalActivityCountNow < totalActivityCountPre) {
			String reason = "unknown reason";

			if (homeKeyPressed) {
				reason = "home key pressed by user";
			} else if (lastScreenState == SCREEN_STATE.SCREEN_ON_UNLOCK && (screenState == SCREEN_STATE.SCREEN_OFF || screenState == SCREEN_STATE.SCREEN_ON_LOCKED)) {
				reason = "screen off, user lock the screen";
			}
			if (!isScreenOffOrLocked()) {
				dispatchEnterBackground(reason);
			} else {
				lastScreenState = screenState;
				DebugLog.logError("AppStatusMonitor", "always screen off, illegal state, do not dispatchEnterBackground");
			}
		} else if (totalActivityCountNow > 0) {
			if (shouldDispatchPendingForeground(flag)) {
				dispatchPendingForeground(pendingResult.reason, activityName, flag);
			}
			homeKeyPressed = false;
		}
	}

	/**
	 * A resume while the screen is locked keeps the pending result until a later resume comes
	 * after unlock.
	 */
	private boolean shouldDispatchPendingForeground(int flag) {
		return pendingResult != null && flag == 2 && // activity is resumed
											screenState == SCREEN_STATE.SCREEN_ON_UNLOCK;

	}

	private void notifyActivityState(Activity activity, int state) {

		// Read after the caller's increment or decrement, so the report carries the updated count.
		int count = activityCount.get();
		if (appContext == null) {
			appContext = activity.getApplicationContext();
		}
		if (processName == null) {
			processName = FileUtil.getCurrentProcessName(appContext);
		}
		ContentResolver contentResolver = appContext.getContentResolver();
		Uri uri = QyContextProvider.buildUri(appContext, "appstatus");
		ContentValues values = new ContentValues();
		values.put("process", this.processName);
		values.put("activity_cnt", count);
		values.put("activity_name", activity.getClass().getName());
		values.put("activity_flag", state);

		// The main process skips the provider round trip; other processes' updates are expected to
		// reach updateProcessActivity there, and an IllegalArgumentException from update is
		// ignored.
		if (QyContext.isMainProcess(activity)){
			updateProcessActivity(activity, values);
		}else{
			try {
				contentResolver.update(uri, values, null, null);
			} catch (IllegalArgumentException e) {
			}
		}
	}

	/**
	 * State 1 stores the reason and activity; state 2 with a pending result announces the
	 * foreground and clears it; any other case only logs. Example: flag 1 stores "unknown reason",
	 * then flag 2 broadcasts ENTER_FOREGROUND with that reason.
	 */
	private void dispatchPendingForeground(String reason, String activityName, int state) {
		if (state == 1) {
			pendingResult = new PendingResult();
			pendingResult.reason = reason;
			pendingResult.activityName = activityName;
		} else {
			if (pendingResult != null && state == 2) {
				inBackground = false;
				DebugLog.logInfo("AppStatusMonitor", "dispatchEnterForeground reason=" + reason + ", homekey: " + homeKeyPressed + ", screen state: " + screenState + ", activityName: " + activityName);

				Intent intent = new Intent("org.velreren.video.action.ENTER_FOREGROUND");
				intent.putExtra("reason", reason);
				sendBroadcastSafely(intent);

				for (AppStatusObserver observer : observers) {
					observer.onEnterForeground(reason, activityName);
				}

				pendingResult = null;
				// New snapshot, so the next transition's reason and suppression compare against
				// the screen as it was at this dispatch.
				lastScreenState = getScreenState(appContext);
			} else {
				DebugLog.logDebug("AppStatusMonitor", "no pending result or not in resume");
			}
		}
	}

	private void dispatchEnterBackground(String reason) {
		inBackground = true;

		DebugLog.logInfo("AppStatusMonitor", "dispatchEnterBackground reason=" + reason + ", homekey: " + homeKeyPressed + ", screen state: " + screenState);

		Intent intent = new Intent("org.velreren.video.action.ENTER_BACKGROUND");
		intent.putExtra("reason", reason);
		sendBroadcastSafely(intent);

		for (AppStatusObserver observer : observers) {
			observer.onEnterBackground(reason);
		}

		lastScreenState = getScreenState(appContext);
	}

	/**
	 * The screen counts as on if PowerManager is missing or throws. An on screen with keyguard
	 * restricted input gives SCREEN_ON_LOCKED, and a missing KeyguardManager gives
	 * SCREEN_ON_UNLOCK.
	 */
	private SCREEN_STATE getScreenState(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = true;

		if (null != powerManager) {
			try {
				// Newer platforms use isInteractive; versions up to 19 use isScreenOn.
				if (Build.VERSION.SDK_INT > 19) { //4.4
					isScreenOn = powerManager.isInteractive();
				} else {
					isScreenOn = powerManager.isScreenOn();
				}
			} catch (RuntimeException e) {
				ErrorHandler.handle(e);
			}
		}

		SCREEN_STATE state = SCREEN_STATE.SCREEN_ON_UNLOCK;
		if (isScreenOn) {
			KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			if (null != km) {
				if (km.inKeyguardRestrictedInputMode()) {
					// Phone is lock
					state = SCREEN_STATE.SCREEN_ON_LOCKED;
				} else {
					// Phone is not locked
					state = SCREEN_STATE.SCREEN_ON_UNLOCK;
				}
			} else {
				state = SCREEN_STATE.SCREEN_ON_UNLOCK;
			}
		} else {
			state = SCREEN_STATE.SCREEN_OFF;
		}
		return state;
	}

	/**
	 * Only updates fields and never dispatches; the next process report uses them. appContext must
	 * already be set by an earlier activity report.
	 */
	private void handleScreenEvent(Intent intent) {
		String action = intent.getAction();

		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
			String reason = intent.getStringExtra("reason");
			// Only the "homekey" reason sets the flag; other system-dialog closes are ignored.
			if ("homekey".equals(reason)) {
				DebugLog.logInfo("AppStatusMonitor", "Home key is pressed");
				homeKeyPressed = true;
			}
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			DebugLog.logInfo("AppStatusMonitor", "action screen off");
			screenState = getScreenState(appContext);
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			DebugLog.logInfo("AppStatusMonitor", "action screen on");
			screenState = getScreenState(appContext);
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			DebugLog.logInfo("AppStatusMonitor", "action user present");
			screenState = getScreenState(appContext);
		}

	}
}
