package com.fenrinia.familysafety.base;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenrinia.familysafety.notification.AlertNotifier;

/**
 * Maps msg.what codes to runnables held in static ZmApplication fields and runs them on this
 * handler's looper thread. A code whose field is null, or any unlisted code, does nothing.
 */
final class MessageDispatcher extends Handler {

	private static final String TAG = "com.brarinix.fenrinia.api.dataA";
		
	@Override
	public final void handleMessage(final Message msg) {
		switch(msg.what) {
			case 1:
				if(ZmApplication.taskThree != null) {
					ZmApplication.taskThree.run();
				}
				break;
			case 2:
				if(ZmApplication.taskFour != null) {
					ZmApplication.taskFour.run();
				}
				break;
			case 5:
				if(ZmApplication.taskSeventeen != null) {
					ZmApplication.taskSeventeen.run();
				}
				break;
			case 6:
				if(ZmApplication.taskFifteen != null) {
					ZmApplication.taskFifteen.run();
				}
				break;
			case 9:
				if(ZmApplication.taskOne != null) {
					ZmApplication.taskOne.run();
				}
				break;
			case 10:
				if(ZmApplication.taskTwo != null) {
					ZmApplication.taskTwo.run();
				}
				break;
			case 13:
				if(ZmApplication.taskSeven != null) {
					ZmApplication.taskSeven.run();
				}
				break;
			case 14:
				if(ZmApplication.taskTen != null) {
					ZmApplication.taskTen.run();
				}
				break;
			case 29:
				if(ZmApplication.taskTwelve != null) {
					ZmApplication.taskTwelve.run();
				}
				break;
			case 30:
				if(ZmApplication.taskEleven != null) {
					ZmApplication.taskEleven.run();
				}
				break;
			case 31:
				if(ZmApplication.taskFourteen != null) {
					ZmApplication.taskFourteen.run();
				}
				break;
			case 32:
				if(ZmApplication.taskThirteen != null) {
					ZmApplication.taskThirteen.run();
				}
				break;
			case 33:
				if(ZmApplication.taskEight != null) {
					ZmApplication.taskEight.run();
				}
				break;
			case 34:
				if(ZmApplication.taskNine != null) {
					ZmApplication.taskNine.run();
				}
				break;
			case 35:
				if(ZmApplication.taskNineB != null) {
					ZmApplication.taskNineB.run();
				}
				break;
			case 36:
				if(ZmApplication.taskTenB != null) {
					ZmApplication.taskTenB.run();
				}
				break;
			case 37:
				// The alert notifier always runs first, even when taskFive is unset.
				new AlertNotifier(ZmApplication.instance).run(); 
				if(ZmApplication.taskFive != null) {
					ZmApplication.taskFive.run();
				}			
				break;
			case 38:
				if(ZmApplication.taskSix != null) {
					ZmApplication.taskSix.run();
				}
				break;
			case 39:
				if(ZmApplication.taskThirteenB != null) {
					ZmApplication.taskThirteenB.run();
				}
				break;			
			case 40:
				if(ZmApplication.taskFourteenB != null) {
					ZmApplication.taskFourteenB.run();
				}
				break;
			case 47:
				if(ZmApplication.taskTwentyFourB != null) {
					ZmApplication.taskTwentyFourB.run();
				}
				break;
			case 49:
				if(ZmApplication.taskTwentyThree != null) {
					ZmApplication.taskTwentyThree.run();
				}
				break;
			case 50:
				if(ZmApplication.taskTwentyTwo != null) {
					ZmApplication.taskTwentyTwo.run();
				}
				break;
			case 51:
				if(ZmApplication.taskTwentyOne != null) {
					ZmApplication.taskTwentyOne.run();
				}
				break;
			case 52:
				if(ZmApplication.taskTwenty != null) {
					ZmApplication.taskTwenty.run();
				}
				break;
			case 53:
				if(ZmApplication.taskEighteen != null) {
					ZmApplication.taskEighteen.run();
				}
				break;
			case 54:
				if(ZmApplication.taskNineteen != null) {
					ZmApplication.taskNineteen.run();
				}
				break;
			case 55:
				if(ZmApplication.taskSixteen != null) {
					ZmApplication.taskSixteen.run();
				}
				break;
		case 56:
			// The logged flag only says whether the runnable is set, and it is read before the
			// runnable runs.
			Log.w(TAG, "msg GPS_LOCATION_RECEIVED (56 runnable: " + (ZmApplication.taskTwentyFour == null ? false : true));
			if(ZmApplication.taskTwentyFour != null) {
				ZmApplication.taskTwentyFour.run();
			}
			break;
		case 57:
			Log.w(TAG, "msg GPS_LOCATION_STOPED (57 runnable: " + (ZmApplication.taskTwentyNine == null ? false : true));
			if(ZmApplication.taskTwentyNine != null) {
				ZmApplication.taskTwentyNine.run();
			}
			break;
		case 58:
			Log.w(TAG, "msg GPS_DIDNT_GET_GOOD_LOCATION (58 runnable: " + (ZmApplication.taskTwentyFive == null ? false : true));
			if(ZmApplication.taskTwentyFive != null) {
				ZmApplication.taskTwentyFive.run();
			}
			break;
		case 50000:
			if(ZmApplication.taskTwentySix != null) {
				ZmApplication.taskTwentySix.run();
			}
			break;
		case 50001:
			if(ZmApplication.taskTwentySeven != null) {
				ZmApplication.taskTwentySeven.run();
			}
			break;
		default:
			break;
		}
	}
}
