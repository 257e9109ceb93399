package com.fenrinia.familysafety.base;

import android.app.Application;

import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.fenrinia.familysafety.ui.FamilyMessengerScreen;

/**
 * The app: holds the settings, the main-thread MessageDispatcher that runs the task runnables
 * below by message code, and the sync engine, started on its own thread.
 */
public class ZmApplication extends Application {

	public static ZmApplication instance;
	/** The sync engine; built by initSyncEngine. */
	public static SyncEngine syncEngine;
	/** True while the sync engine is started. */
	public static boolean running = false;
	static FamilyMessengerScreen messengerScreen;
	private static MessageDispatcher dispatcher;

	/** Run by MessageDispatcher on the main thread for their message codes. */
	static Runnable taskOne;
	static Runnable taskTwo;
	static Runnable taskThree;
	static Runnable taskFour;
	static Runnable taskFive;
	static Runnable taskSix;
	static Runnable taskSeven;
	static Runnable taskEight;
	static Runnable taskNine;
	static Runnable taskNineB;
	static Runnable taskTen;
	static Runnable taskTenB;
	static Runnable taskEleven;
	static Runnable taskTwelve;
	static Runnable taskThirteen;
	static Runnable taskThirteenB;
	static Runnable taskFourteen;
	static Runnable taskFourteenB;
	static Runnable taskFifteen;
	static Runnable taskSixteen;
	static Runnable taskSeventeen;
	static Runnable taskEighteen;
	static Runnable taskNineteen;
	static Runnable taskTwenty;
	static Runnable taskTwentyOne;
	static Runnable taskTwentyTwo;
	static Runnable taskTwentyThree;
	static Runnable taskTwentyFour;
	static Runnable taskTwentyFourB;
	static Runnable taskTwentyFive;
	static Runnable taskTwentySix;
	static Runnable taskTwentySeven;
	static Runnable taskTwentyNine;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		dispatcher = new MessageDispatcher();
		ConfigAccess.dispatcher = dispatcher;
		PreferenceStore settings = getSettings();
		if (settings.get("deviceSignupURL") == null) {
			new AccountSession(this);
			settings.set("deviceSignupURL", AccountSession.getApiUrl());
		}
		new Thread(new SyncStarter(this)).start();
	}

	public PreferenceStore getSettings() {
		return SettingsFactory.create(this);
	}

	/**
	 * Builds the sync engine with the stored intervals; an engine from before is stopped.
	 */
	final void initSyncEngine() {
		if (syncEngine != null) {
			syncEngine.stop();
		}
		syncEngine = new SyncEngine(this);
		syncEngine.setup(getSettings());
	}

	public static void setMessengerScreen(FamilyMessengerScreen screen) {
		messengerScreen = screen;
	}

	public static void setTaskOne(Runnable task) { taskOne = task; }
	public static void setTaskTwo(Runnable task) { taskTwo = task; }
	public static void setTaskThree(Runnable task) { taskThree = task; }
	public static void setTaskFour(Runnable task) { taskFour = task; }
	public static void setTaskSeven(Runnable task) { taskSeven = task; }
	public static void setTaskEight(Runnable task) { taskEight = task; }
	public static void setTaskNine(Runnable task) { taskNine = task; }
	public static void setTaskTen(Runnable task) { taskTen = task; }
	public static void setTaskEleven(Runnable task) { taskEleven = task; }
	public static void setTaskTwelve(Runnable task) { taskTwelve = task; }
	public static void setTaskThirteen(Runnable task) { taskThirteen = task; }
	public static void setTaskFourteen(Runnable task) { taskFourteen = task; }
	public static void setTaskEighteen(Runnable task) { taskEighteen = task; }
	public static void setTaskNineteen(Runnable task) { taskNineteen = task; }
	public static void setTaskTwentyTwo(Runnable task) { taskTwentyTwo = task; }
	public static void setTaskTwentyThree(Runnable task) { taskTwentyThree = task; }
	// Main's names for the codes it listens to.
	public void setShowGpsDialogCallback(Runnable task) { taskTwentyNine = task; } // 57: location stopped, ask for the GPS
	public void setRemoteDateCallback(Runnable task) { taskSeven = task; } // 13: a requested day's readings arrived
	public void setReadingsSuccessCallback(Runnable task) { taskOne = task; } // 9: the readings were synced
	public void setResetViewCallback(Runnable task) { taskTwo = task; } // 10: the device list was synced
	public void setResetDateCallback(Runnable task) { taskTwentyFour = task; } // 56: a location fix was taken
	public void setGpsTimeoutCallback(Runnable task) { taskTwentyFive = task; } // 58: no good location fix
}
