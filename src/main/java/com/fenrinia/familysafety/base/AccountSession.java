package com.fenrinia.familysafety.base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brarinix.fenrinia.api.account.DeviceRegistration;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.appconfig.AppConfig;
import com.fenrinia.appconfig.AppConfigs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONObject;

/**
 * Constructing an instance sets the static context, preferences, appConfig, feature flags and
 * accountState. Static methods must not be called before the first construction, and each later
 * construction replaces all of these.
 */
public final class AccountSession {
	static Context context = null;
	private static PreferenceStore preferences;
	/**
	 * Starts at 2, the same code the register methods return when an exception is thrown.
	 */
	static int signResult = 2;
	private static AppConfig appConfig;
	/**
	 * Index into the per-state arrays of appConfig: 0 free, 1 trial expired, 2 paid.
	 */
	private static int accountState = 0;  
	/**
	 * Exclusive bound for randomChar. With it, the accepted codes are 48–57 and 65–90, which are
	 * '0'–'9' and 'A'–'Z'.
	 */
	private static int maxRandomChar = 91;
	// Default feature availability values
	private static boolean alertsEnabled = true;
	private static boolean localizationEnabled = true;
	private static boolean pictureEnabled = true;
	private static boolean avatarEnabled = true;
	private static boolean callHistoryEnabled = true;
	private static boolean smsHistoryEnabled = true;
	private static EmptyHolder emptyHolder = new EmptyHolder();

	public AccountSession(Context context) {
		this.context 	= context;
		this.preferences = SettingsFactory.create(context);
		DataCache dataCache = ApiHandleFactory.getInstance(context);
		DeviceConfig myDevice = dataCache.getCurrent();
		if(myDevice != null) {
			// A missing property means enabled; any value other than "true" (case ignored)
			// disables the feature.
			alertsEnabled = myDevice.getCfgProperty("enableAlerts") != null ? Boolean.parseBoolean(myDevice.getCfgProperty("enableAlerts")) : true;
			localizationEnabled = myDevice.getCfgProperty("enableLocalization") != null ? Boolean.parseBoolean(myDevice.getCfgProperty("enableLocalization")) : true;
			smsHistoryEnabled = myDevice.getCfgProperty("enableSMSHist") != null ? Boolean.parseBoolean(myDevice.getCfgProperty("enableSMSHist")) : true;
			callHistoryEnabled = myDevice.getCfgProperty("enableCallHist") != null ? Boolean.parseBoolean(myDevice.getCfgProperty("enableCallHist")) : true;
		}
		// Pick the configuration registered for this package, or a default one
		String packageName = context.getPackageName();
		AppConfigs appConfigs = new AppConfigs();
		AppConfig config;
		// Falls back to a default AppConfig when the package name is null, no configs exist, or
		// none is registered for this package.
		if(packageName == null) {
			config = new AppConfig(appConfigs);
		}
		else if(appConfigs.configs == null) {
			config = new AppConfig(appConfigs);
		}
		else if(appConfigs.configs.size() <= 0) {
			config = new AppConfig(appConfigs);
		}
		else {
			config = (AppConfig) appConfigs.configs.get(packageName);
			if(config == null) {
				config = new AppConfig(appConfigs);
			}
		}
		appConfig = config;
		// Checked before isFreeAccount because an expired trial is always a free account too.
		if(isTrialExpired()) {
			accountState = 1;
		}
		else if(isFreeAccount()) {
			accountState = 0;
		}
		else {
			accountState = 2;
		}
	}
	/**
	 * Registers new user
	 * 
	 * @return  the sign result code, or 2 if the registration failed
	 */
	public final int registerNewUser(final String email, final String password) {
		// Handlers with codes 1–4 fill the onSuccess, onError, onExists and onFreeInstall slots,
		// and each records its code in signResult.
		DeviceRegistration deviceRegistration = this.createSignRequest(email, password, new SignResultHandler(this, 1), new SignResultHandler(this, 2), new SignResultHandler(this, 3), new SignResultHandler(this, 4));
		try {
			// Avatar update, push registration and sign time happen only after register returns
			// without throwing. An exception skips them and returns 2.
			deviceRegistration.register("signup");
			this.updateDeviceAvatar();
			this.startDeviceRegistration();
			saveSignTime();
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "registerNewUser() Error: " + e.getMessage());
			return 2;
		}
		return  signResult;
    }
	/**
	 * Sign up to api via web service and invoke anonymous classes when the response is received
	 * @param onSuccess Callback to be invoked when api response is ok
	 * @param onError Callback to be invoked when api response is not ok due to an internal error
	 * @param onExists Callback to be invoked when api response is not ok due to credentials already exists
	 * @param onFreeInstall Callback to be invoked when api response is not ok due to free installs exceeded
	 */
	public final void signUpWithCallbacks(final String email, final String password, final Runnable onSuccess, final Runnable onError, final Runnable onExists, final Runnable onFreeInstall) {
		DeviceRegistration deviceRegistration = this.createSignRequest(email, password, onSuccess, onError, onExists, onFreeInstall);
		try {
			deviceRegistration.register("signup");
			this.updateDeviceAvatar();
			this.startDeviceRegistration();
			saveSignTime();
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "registerNewUser() Error: " + e.getMessage());
			// onError runs here, on the calling thread, whenever any step throws, including after
			// a successful register.
			onError.run();
		}
	}
    /**
     * Signs in an existing user
     * 
     * @param email the email to be registered
     * @param password the password to be registered
     * @return	the sign result code, or 2 if the sign in failed
     */
    public final int registerExistentUser(final String email, final String password) {
    	DeviceRegistration deviceRegistration = this.createSignRequest(email, password, new SignResultHandler(this, 1), new SignResultHandler(this, 2), new SignResultHandler(this, 3), new SignResultHandler(this, 4));
		try {
			deviceRegistration.register("signin");
			this.updateDeviceAvatar();
			this.startDeviceRegistration();
			saveSignTime();
			
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "registerExistentUser() Error: " + e.getMessage());
			return 2;
		}
		return signResult;
    }
    // Starts the device registration on a background thread
    private void startDeviceRegistration() {
    	final DeviceRegistrar registration = new DeviceRegistrar(this);
    	// The thread is not joined, so the caller returns before push registration finishes.
    	Thread t = new Thread(registration);
    	t.start();    	
    }
	// Stores the sign time in seconds
	private static void saveSignTime() {
		// Stores seconds as a decimal string: 12,345,678 ms becomes "12345". isTrialExpired reads
		// a different key.
		preferences.put("uiSignTime", "" + (System.currentTimeMillis() / 1000L));
	}
	//Updates the user avatar for the device.
	private void updateDeviceAvatar(){
		String myDeviceId = this.preferences.get("deviceId");
		if(myDeviceId == null) {
			Log.e(this.getClass().getName(), "updateNewDeviceAvatar() myDeviceId == null");
		}
		else {
			DataCache dataCache = ApiHandleFactory.getInstance(context);
			DeviceConfig myDevice = dataCache.getByDevice(myDeviceId);
			// The avatar is uploaded only when the device exists, has no avatar id yet, and the
			// owner contact has a photo.
			if(myDevice == null) {
				Log.e(this.getClass().getName(), "updateNewDeviceAvatar() myDevice == null");
				
			}
			else if(myDevice.getAvatarId() != null) {
				Log.e(this.getClass().getName(), "updateNewDeviceAvatar() myDevice.getAvatarId() == null");
			}
			else {
				OwnerInfo ownerInfo = this.getOwnerInfo();
				if(ownerInfo.photo == null) {
					Log.e(this.getClass().getName(), "updateNewDeviceAvatar() picture == null");
				}
				else {
					dataCache.saveWithBitmap(myDevice, ownerInfo.photo);
				}
			}
		}
	}
    /**
	 * Generates a random alphanumeric string 10 char long
	 * 
	 * @return
	 *             a random alphanumeric string
	 */
	private static String generateRandomId() {
		Random r = new Random();
		// Ten characters from 36 symbols give 36^10, about 3.7e15, possible ids.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 10; i++) {
			sb.append(randomChar(r));
		}
		return sb.toString();
	}
	/**
	 * Returns a random alphanumeric-uppercase character
	 * 
	 * @return
	 *             a random alphanumeric-uppercase character
	 */
	private static char randomChar(Random rnd) {
		int i = 0;
		do {
			// Rejection sampling: 36 of the 91 values are accepted, so each character takes about
			// 2.5 draws on average.
			i = rnd.nextInt(maxRandomChar);
		} while (!(((48 <= i) && (i <= 57)) || ((65 <= i) && (i < maxRandomChar))));
		return (char) i;
	}
	/**
	 * Builds the sign request for the given credentials
	 */
	private DeviceRegistration createSignRequest(String email, String password,
			Runnable onSuccess, Runnable onError, 
			Runnable onExists, Runnable onFreeInstall) {
		DeviceRegistration deviceRegistration = new DeviceRegistration(context, onSuccess, onError, onExists, onFreeInstall);
    	JSONObject userInfo = new JSONObject();
    	final OwnerInfo ownerInfo = this.getOwnerInfo();
		try {
			// A null contact name removes the key, which leaves userInfo as "{}".
			userInfo.put("name", ownerInfo.contactName);
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "getDeviceRegister() Error: " + e.getMessage());
		}
    	String uid = generateRandomId();
    	deviceRegistration.setEmail(email);
    	deviceRegistration.setPassword(password);
    	deviceRegistration.setUid(uid);
    	deviceRegistration.setPhoneLineNumber(ownerInfo.phoneNumber);
    	deviceRegistration.setPhoneGoogleAccountEmail(ownerInfo.accountEmail);
    	deviceRegistration.putParam("userInfo", userInfo.toString());
    	
    	return deviceRegistration;
    }
	/**
	 * Gets the "owner info" for the current signed in Phone, Gmail Account and Contact.
	 */
	public final OwnerInfo getOwnerInfo() {
		OwnerInfo ownerInfo = new OwnerInfo(this);
    	// Phone Number
    	final TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	// May be null when the SIM does not expose the number.
    	ownerInfo.phoneNumber = tMgr.getLine1Number();
		// Account Mail. If more than one, returns the first one.
		AccountManager manager = AccountManager.get(context); 
		Account[] accounts = manager.getAccountsByType("com.google");
		// Only "com.google" accounts are considered. The first whose name passes isValidEmail
		// wins, and later ones are ignored.
		for(Account account : accounts) {
			if(TimeUtils.isValidEmail(account.name)) {
				ownerInfo.accountEmail = account.name;
				break;
			}
		}
		// Contact Info & photo
        if(ownerInfo.accountEmail != null) {
    		ContentResolver cr = context.getContentResolver();
    		String selection = ContactsContract.CommonDataKinds.Email.DATA + " = ?";
    		Cursor emailCur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
    		         							selection, new String[] { ownerInfo.accountEmail }, null);
    		if(emailCur == null) {
    			Log.e(this.getClass().getName(), "emailCur == null");
    		}
    		else if(emailCur.getCount() == 0) {
    			Log.d(this.getClass().getName(), "emailCur.getCount() == 0: no results found");
    			emailCur.close();
    		}
    		// The last matching record provides the contact id
    		else {
    			// Every matching row overwrites contactId, so the last one wins.
    			emailCur.moveToFirst();
    			while(!emailCur.isAfterLast()) {
    				ownerInfo.contactId = emailCur.getString(emailCur.getColumnIndex(ContactsContract.Data.CONTACT_ID));
    				emailCur.moveToNext();
    			}
    			emailCur.close();
    		}
    		if(ownerInfo.contactId != null) {
            	//Name
            	ownerInfo.contactName = this.getContactName(cr, ownerInfo.contactId);
    			// Photo
            	try {
            		ownerInfo.photo = this.getContactPhoto(cr, ownerInfo.contactId);
            	} catch(Exception e) {
            		ownerInfo.photo = null;
            		Log.d(this.getClass().getName(), "getOwnerInfo(): " + e.getMessage());
            	}
    		}
        }
		return ownerInfo;
	}
	public static boolean isDeviceIdMissing() {
		String deviceId = preferences.get("deviceId");
		// A null or empty id counts as missing.
		if(deviceId == null || deviceId.equalsIgnoreCase("")) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean isFreeAccount() {
		final String isFreeAccount = preferences.get("isFreeAccount");
		// Only the value "no" (case ignored) marks a paid account; null, empty or anything else
		// means free.
		if(isFreeAccount == null || isFreeAccount.equalsIgnoreCase("") || !isFreeAccount.equalsIgnoreCase("no"))  {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * @return
	 * 			true 	if the device is not paying or if the trial is expired
	 * 			false 	if the device is paying
	 */
	public static boolean isFreeOrTrial() {
		// isTrialExpired is only true for free accounts, so this equals isFreeAccount().
		return isFreeAccount() || isTrialExpired();
	}
	/**
	 * Checks if the trial period is expired
	 * @return
	 * 			true 	if the app version is "no paying" and the trial has expired
	 * 			false 	if the app version is paying and/or the trial has not expired
	 */
	public static boolean isTrialExpired() {
		boolean isTrialExpired = false;
		// Paid accounts never expire. The creation time is in seconds; with the default 7 days the
		// limit is 7 * 86,400 = 604,800 s.
		if(isFreeAccount()) { 
			final String strSignTime = preferences.get("accountCTime");
			//Get the total trial days
			String trialDays = preferences.get("accountTrialDays");
			//Fill with default value if can't get it
			trialDays = trialDays == null ? "7" : trialDays;
			// A non-numeric trial-days value throws NumberFormatException here.
			int iTrialDays = Integer.valueOf(trialDays);
			if(strSignTime != null) {
				final Calendar gc = Calendar.getInstance();
				final long totalTime = TimeUtils.getTimestamp(gc) - Integer.parseInt(strSignTime);
				isTrialExpired = totalTime > iTrialDays * 24 * 60 * 60;
			}
		}
		return isTrialExpired;
	}
	public static boolean isLocalizationEnabled() {
		// A -1 in the entry for the current accountState turns the feature off, whatever the
		// device config says.
		return appConfig.widths[accountState] == -1 ? false : localizationEnabled;
	}
	public static boolean isAlertsEnabled() {
		return appConfig.xPositions[accountState] == -1 ? false : alertsEnabled;
	}
	public static boolean isPictureEnabled() {
		return pictureEnabled;
	}
	public static boolean isAvatarEnabled() {
		return appConfig.heights[accountState] == -1 ? false : avatarEnabled;
	}
	public static boolean isLimitedAccount() {
		return isFreeAccount() || isTrialExpired();
	}
	public static boolean isCallHistoryEnabled() {
		// Turns off once the trial expires, regardless of the device setting.
		return callHistoryEnabled && !isTrialExpired();
	}
	public static boolean isSmsHistoryEnabled() {
		return smsHistoryEnabled && !isTrialExpired();
	}
	public static boolean isNotTrialExpired() {
		return !isTrialExpired();
	}
	public static boolean isNotExpired() {
		return !isTrialExpired();
	}
	public static String getApiUrl() {
		return appConfig.apiUrl;
	}
	public static boolean hasYPosition() {
		return appConfig.yPositions[accountState] != -1;
	}
	public static boolean hasPrimaryColor() {
		return appConfig.primaryColors[accountState] != -1;
	}
	public static boolean hasSecondaryColor() {
		return appConfig.secondaryColors[accountState] != -1;
	}
	public static boolean hasVisibleSlot() {
		return appConfig.visibleSlots[accountState] != -1;
	}
	public static String getSubscriptionProductId() {
		return appConfig.subscriptionProductId;
	}
	public static boolean hasHiddenSlot() {
		return appConfig.hiddenSlots[accountState] != -1;
	}
	public static boolean hasLayoutSlot() {
		return appConfig.layoutSlots[accountState] != -1;
	}
	public static boolean hasOffset() {
		return appConfig.offsets[accountState] != -1;
	}
	public static int getMaxAlerts() {
		return appConfig.titleSize;
	}
	public static int getMaxContacts() {
		return appConfig.subtitleSize;
	}
	/**
	 * A free account whose trial is still running.
	 */
	public static boolean isTrialAccount() {
		return isFreeAccount() && !isTrialExpired();
	}
	/**
	 * Free accounts are limited to the setting accountMaxDevices.
	 */
	public static boolean hasDeviceLimit() {
		return isFreeAccount();
	}
	/**
	 * The trial countdown shows for a free account that has a trial start.
	 */
	public static boolean isExpiryVisible() {
		return isFreeAccount() && preferences.get("accountCTime") != null;
	}
	public static boolean isUpgradeNeeded() {
		return isFreeOrTrial();
	}
	public static boolean hasUpgradeOption() {
		return isFreeOrTrial();
	}
	public static boolean showsAds() {
		return isFreeOrTrial();
	}
	public static boolean isPremium() {
		return !isFreeOrTrial();
	}
	public static boolean isFreeLicense() {
		return isFreeAccount();
	}
	public static boolean isTrialLicense() {
		return isFreeAccount() && preferences.get("accountCTime") != null;
	}
	public static boolean isAlertOccurrencesVisible() {
		return isAlertsEnabled();
	}
	public static boolean isSmsHistoryVisible() {
		return smsHistoryEnabled;
	}
	public static boolean isCallsHistoryVisible() {
		return callHistoryEnabled;
	}
	public static boolean isCallbackVisible() {
		return hasVisibleSlot();
	}
	public static boolean isWipeVisible() {
		return hasHiddenSlot();
	}
	public static boolean isFamilyMessengerEnabled() {
		return hasLayoutSlot();
	}
	public static boolean isMonitoringEnabled() {
		return hasOffset();
	}
	public static boolean isPhonePaymentEnabled() {
		return hasPrimaryColor();
	}
	public static boolean isStorePaymentEnabled() {
		return hasSecondaryColor();
	}
	public static boolean isCreditCardEnabled() {
		return hasYPosition();
	}
	/**
	 * The product the payment screens sell: the store's id (sku) of the subscription. The server's
	 * activation id for a device with no free slot travels apart from it (tempServerActivationId).
	 */
	public static String getActivationId() {
		return getSubscriptionProductId();
	}
	//Returns the name of the owner contact by using the id
	private String getContactName(final ContentResolver cr, final String id) {
		String name;
		// The id is parsed as a long. If several rows come back, the last display name is kept; no
		// cursor or no rows gives "".
		Cursor contCur = cr.query(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id)),
		        null, null, null, null);
		if(contCur == null) {
			Log.e(this.getClass().getName(), "contCursor == null");
			name = "";
		}
		else if(contCur.getCount() == 0) {
			Log.d(this.getClass().getName(), "emailCur.getCount() == 0: no results found");
			name = "";
		}
		else {
			name = "";
			contCur.moveToFirst();
			while(!contCur.isAfterLast()) {
				name = contCur.getString(contCur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				contCur.moveToNext();
			}
			contCur.close();
		}
		return name;
	}
	//Returns the owner contact by using the id
	private Bitmap getContactPhoto(final ContentResolver cr, final String id) throws IOException {
		Bitmap bm = null;
		Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
        // Returns null when there is no photo or decoding throws. The stream is closed in every
        // case, and an IOException from close reaches the caller.
        InputStream contactImageStream = ContactsContract.Contacts.openContactPhotoInputStream(cr, contactUri);
        if (contactImageStream != null) {
            try {
                bm = BitmapFactory.decodeStream(contactImageStream);
            } catch (Exception e) { 
            	Log.e(this.getClass().getName(), "Could not read contact image data: " + contactUri.getPath()); 
            } finally {
            	contactImageStream.close();
            }
        }
        return bm;
	}
}
