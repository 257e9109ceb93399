package com.fenrinia.familysafety.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.eventdao.AlertOccurrenceManager;
import com.brarinix.fenrinia.api.eventdao.EventDao;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.storage.AlertOccurrence;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.AppConstants;
import com.fenrinia.familysafety.base.ViewUtils;
import com.fenrinia.familysafety.base.ZmApplication;
import com.fenrinia.familysafety.ui.AlertOccurrenceDetail;
import com.fenrinia.familysafety.ui.AlertsOccurrences;
import com.fenrinia.familysafety.ui.DeviceAvatar;

import java.util.ArrayList;
import java.util.List;

/**
 * The responsibility of this class is to create the notification for any kind
 * of alerts for the alert center
 * 
 */
public final class AlertNotifier implements Runnable {

	/**
	 * These fields are package-private because NotificationPoster reads them on the main thread
	 * after run() has filled them in.
	 */
	int occurrenceCount;
	ZmApplication app;
	int iconResId;
	String notificationTitle, notificationText;
	PendingIntent contentIntent;
	long notificationTime;
	Bitmap largeIcon;
	private List occurrences = null;
	PreferenceStore prefs;
	private AccountSession helper;

	/**
	 * 
	 * @param app
	 *            an application context
	 */
	public AlertNotifier(ZmApplication app) {
		this.app = app;
		this.prefs = SettingsFactory.create(this.app.getApplicationContext());
		// Default time shown on the notification; it is replaced by the last occurrence's time
		// whenever a notification is posted.
		this.notificationTime = System.currentTimeMillis();
		this.helper = new AccountSession(this.app.getApplicationContext()); 
	}

	/**
	 * Only reads the last alerts and issue notifications for them.
	 */
	@Override
	public final void run() {
		// Nothing is read or posted while alerts are disabled for the account.
		if (helper.isAlertsEnabled()) {
			String prefTime = this.prefs.get("uiLastAlertOccurReadTime");
			int prefTimeInt = 0;
			// A missing or empty value counts as 0; a non-numeric value makes parseInt throw.
			if (prefTime != null && !TextUtils.isEmpty(prefTime)) {
				prefTimeInt = Integer.parseInt(prefTime);
			}
			String uiSignTime = this.prefs.get("uiSignTime");
			int signTime = 0;
			if (uiSignTime != null && !TextUtils.isEmpty(uiSignTime)) {
				signTime = Integer.parseInt(uiSignTime);
			}
			// The cutoff is the later of the two times, e.g. last read 1500 and sign time 1200
			// give a cutoff of 1500.
			if (prefTimeInt > signTime) {
				signTime = prefTimeInt;
			}
			//First, get the records since the later of the last read time and the sign time
			EventDao dao = AlertOccurrenceManager.getInstance(this.app.getApplicationContext());
			//Add only those alert occurrences which are at least the sign time
			List keptOccurrences = new ArrayList();
			List foundOccurrences = dao.findAfter(signTime);
			if (foundOccurrences != null && foundOccurrences.size() != 0) {
				AlertOccurrence occurrence = null;
				//allow in out and get close away to bypass this condition and to always appear in notification
				String[] nameByPass = {"alertInOut", "getCloseAway"};
				Alert alert = null;
				for (Object object: foundOccurrences) {
					occurrence = (AlertOccurrence) object;
					if (occurrence == null) {
						continue;
					}
					alert = occurrence.getAlert(this.app);
					if (alert == null) {
						continue;
					}
					// Occurrences in the bypass categories are kept even if they started before
					// the cutoff; all others need a start time at or after it.
					if (ViewUtils.containsIgnoreCase(alert.getCategory(), nameByPass)) {
						keptOccurrences.add(occurrence);
					} else {
						if (occurrence.getStartTime() >= signTime) {
							keptOccurrences.add(occurrence);
						}
					}
				}
				// When the query returns nothing, occurrences keeps its earlier value, which is
				// null unless run() already ran on this instance; keptOccurrences itself may be empty.
				this.occurrences = keptOccurrences;
			}
			if (this.occurrences != null) {
				boolean hasNewOccurrences = false;
				int lastNotification = 0;
				if (this.occurrences != null && this.occurrences.size() > 0) {
					//only the first occurrence is compared with the last notification time
					AlertOccurrence firstOccurrence = (AlertOccurrence) this.occurrences.get(0);
					if (firstOccurrence != null) {
						// Only the first occurrence decides; if it is not newer than the last
						// notification, nothing is posted even when later ones are.
						int startTime = firstOccurrence.getTimestamp();
						String notificationPrefTime = this.prefs.get("uiLastAlertOccurNotificationTime");
						if (notificationPrefTime != null && !TextUtils.isEmpty(notificationPrefTime)) {
							lastNotification = Integer.parseInt(notificationPrefTime);
						}
						// Strictly greater, e.g. timestamp 1000 against a stored 1000 posts
						// nothing.
						if (startTime > lastNotification) {
							hasNewOccurrences = true;
						} else {
							//there are no occurrences to notify
							hasNewOccurrences = false;
						}
					} else {
						hasNewOccurrences = false;
					}
				} else {
					//the list itself is empty.
					hasNewOccurrences = false;
				}
				if (hasNewOccurrences) {
					//has new unviewed alerts
					//1: sets the text and the title
					if (this.occurrences != null) {
						if (this.occurrences.size() > 1) {
							//plural
							int ocurrCount = this.occurrences.size();
							String pluralText = this.app.getResources().getString(R.string.ao_notification_detail_text_plural);
							if (pluralText != null) {
								// The "|qtt|" placeholder is replaced by the count, e.g. 3
								// occurrences give "3".
								String replaced = pluralText.replace("|qtt|", "" + ocurrCount);
								this.notificationText = replaced;
							}
						} else {
							//singular
							this.notificationText = ((AlertOccurrence) this.occurrences.get(0)).getAlert(app.getApplicationContext()).getTitle();
						}
					}
					if (this.occurrences != null) {
						if (this.occurrences.size() > 1) {
							this.notificationTitle = app.getResources().getString(R.string.ao_notification_title_plural);
						} else {
							this.notificationTitle = app.getResources().getString(R.string.ao_notification_title_sing);
						}
					}
					//2: icon
					this.iconResId = R.drawable.not_l_occurence;
					//3: avatar
					if (this.occurrences != null) {

						// The avatar always comes from the first occurrence's device, even when
						// several occurrences are listed.
						AlertOccurrence occur = (AlertOccurrence) this.occurrences.get(0);
						//get the device config instance for this occurrence
						DeviceConfig deviceOfAlert = ApiHandleFactory.getInstance(this.app).getByDevice(occur.getDeviceId());
						LayoutInflater inflater = (LayoutInflater) this.app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						FrameLayout imgFrame = (FrameLayout) inflater.inflate(R.layout.device_avatar_notification_picture, null);
						if (imgFrame != null) {
							//setup the picture
							DeviceAvatar avatar = (DeviceAvatar) inflater.inflate(R.layout.device_avatar, null); 
							if (avatar != null) {
								//set the picture
								avatar.setDevice(deviceOfAlert);
								//and the frame
								imgFrame.addView(avatar);
								// The drawing cache must be enabled before buildDrawingCache and
								// getDrawingCache can return a bitmap.
								imgFrame.setDrawingCacheEnabled(true);
								//measures and lays out the frame to render it into a bitmap
								final int measureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
								imgFrame.measure(measureSpec, measureSpec);
								// Layout must follow measure so the frame has a non-zero size; an
								// unlaid-out frame yields no cache bitmap.
								imgFrame.layout(0, 0, imgFrame.getMeasuredWidth(), imgFrame.getMeasuredHeight());
								imgFrame.buildDrawingCache(true);
								Bitmap b = imgFrame.getDrawingCache();
								if (b != null) {
									//creates a copy of it
									this.largeIcon = Bitmap.createBitmap(b);
									imgFrame.destroyDrawingCache();
									imgFrame.setDrawingCacheEnabled(false);
								}
							}
						}
					}
					//4: sets the intent
					if (this.occurrences != null) {
						Intent intent = new Intent(this.app, AlertsOccurrences.class);
						// Several occurrences always open the list screen; a single one whose
						// category matches no command group also does.
						if (this.occurrences.size() == 1) {
							//a single occurrence opens its detail screen directly
							AlertOccurrence occurrence = (AlertOccurrence) this.occurrences.get(0);
							Alert alert = occurrence.getAlert(this.app.getApplicationContext());
							if (alert != null) {
								if (ViewUtils.containsIgnoreCase(alert.getCategory(), AppConstants.alertCommands)) {
									intent = new Intent(this.app, AlertOccurrenceDetail.class);
									intent.putExtra("localOccurrenceId", occurrence.getId());
									// For an alertInOut occurrence that has ended with an end
									// reading, the detail screen shows the end reading instead of
									// the start.
									if ("alertInOut".equalsIgnoreCase(alert.getCategory())
											&& occurrence.getEndTime() > occurrence.getStartTime()
											&& occurrence.getEndReading() != null) {
										intent.putExtra("readingToUse", AlertOccurrenceDetail.READING_END);
									}
								} else if (ViewUtils.containsIgnoreCase(alert.getCategory(), AppConstants.locationCommands)) {
									intent = new Intent(this.app, AlertOccurrenceDetail.class);
									intent.putExtra("localOccurrenceId", occurrence.getId());
									if ("getCloseAway".equalsIgnoreCase(alert.getCategory())
											&& occurrence.getEndTime() > occurrence.getStartTime()
											&& occurrence.getEndReading() != null) {
										intent.putExtra("readingToUse", AlertOccurrenceDetail.READING_END);
									}
								} else if (ViewUtils.containsIgnoreCase(alert.getCategory(), AppConstants.speedCommands)) {
									//just add the occurrence id
									intent = new Intent(this.app, AlertOccurrenceDetail.class);
									intent.putExtra("localOccurrenceId", occurrence.getId());
								} else if (ViewUtils.containsIgnoreCase(alert.getCategory(), AppConstants.smsCommands)) {
									//just add the occurrence id
									intent = new Intent(this.app, AlertOccurrenceDetail.class);
									intent.putExtra("localOccurrenceId", occurrence.getId());
								}
							}
						}
						this.contentIntent = PendingIntent.getActivity(this.app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					}
					//5: notification time
					if (this.occurrences != null && this.occurrences.size() != 0) {
						// Timestamps are in seconds; the long multiply avoids int overflow, e.g.
						// 1400000000 s becomes 1400000000000 ms.
						this.notificationTime = ((AlertOccurrence) this.occurrences.get(this.occurrences.size() - 1)).getTimestamp() * 1000L;
					}
					//6: occurrence count
					if (this.occurrences != null) {
						this.occurrenceCount = this.occurrences.size();
					}
					//posts the notification on the main thread
					Handler mHandler = new Handler(Looper.getMainLooper());
					// NotificationPoster reads this object's fields when it runs, so they must not
					// be changed before then.
					mHandler.post(new NotificationPoster(this));
				}
				
			}
		}
	}

}
