/*
 * Shows on a map where each monitored device was at a chosen moment of a chosen day, with a date
 * picker (dp) and a slider balloon (sb) to pick that moment. onCreate links the picker and slider,
 * loads devices from the local repository or the server, restores the last selected device and
 * selects today, which sets the day range and loads readings into the ReadingsBuffer. Moving the
 * slider turns a percentage into currentTime through setTimeFromSlider, and
 * refreshSliderAndMarkers then redraws the hour labels, the balloon text and the markers. Much of
 * the state is static (range, currentTime, buffer, markers) and is shared with the helper tasks
 * and listeners, which are all built with this activity. Application callbacks are registered in
 * onCreate and onResume and cleared in onPause; background work runs on plain threads.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockMapActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.google.android.maps.MapController;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.cache.DataCache;
import com.brarinix.fenrinia.api.dataAcquirer.LocationAcquirer;
import com.brarinix.fenrinia.api.readings.ReadingManager;
import com.brarinix.fenrinia.api.readings.ReadingRepository;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.ViewUtils;
import com.fenrinia.familysafety.base.ZmApplication;
import com.fenrinia.familysafety.ui.actionbarutils.ActionBarMainDropDown;
import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;
import com.fenrinia.familysafety.ui.maputils.DeviceStatus;
import com.fenrinia.familysafety.ui.maputils.MapMarkerHandler;
import com.fenrinia.familysafety.ui.maputils.ZmCustomMapview;
import com.fenrinia.familysafety.ui.payment.UpgradeDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extends the action bar map activity so a MapView can be hosted under an action bar;
 * isRouteDisplayed is the override that base class requires.
 */
public class Main extends SherlockMapActivity
{
	Activity activity;
	public ZmCustomMapview mapView;
	ZmSliderDatePicker dp;
	
	private ActionBarMainDropDown actionBarHelper;
	public ActionBarNavigator optionsMenuHelper;
	ZmApplication app;
	AccountSession subscription;
	
	/**
	 * Account creation time in unix seconds, parsed from the "accountCTime" setting; it keeps its
	 * earlier static value, 0 at first, when the setting is absent.
	 */
	static int accountTime = 0;
	
	// UI
	ZmSliderBalloon sb;
	
	boolean gpsWaiting = false;
	
	/**
	 * Device id to DeviceConfig, created lazily by loadDevices; buildMarkersList walks its values,
	 * and selectDevice takes its instances so the selected device can be matched by reference.
	 */
	static Map devicesById = null;
	private static boolean detailedInfoEnabled = true;
	
	public static DataCache deviceRepository;
	public static ReadingRepository sessionInfo;
	private static Main instance;
	/**
	 * Created in onCreate; most slider, marker and date methods return early while it is null, and
	 * the reading lookups are static calls on the ReadingsBuffer class.
	 */
	static ReadingsBuffer readingsBuffer = null;
	private static List markers = null;
	static List visibleMarkers = null;
	
	private LayoutInflater inflater;
	public DevicesList devicesList;
	

	/**
	 * Slider time in unix seconds; 0 means unset, and buildMarkersList replaces it with the
	 * current clock time.
	 */
	static int currentTime = 0;
	/**
	 * Time of the previous marker build: when the new time is at or after it, lookups search
	 * backward (at or before), otherwise forward, so moving the slider right takes the last
	 * reading so far and moving it left takes the next one.
	 */
	private static int lastMarkersTime = 0;
	/**
	 * Both bounds start at 0 because currentTime is still 0 when these initializers run; setRange
	 * gives them real day bounds.
	 */
	static int rangeEnd = currentTime;
	static int rangeStart = currentTime;
	
	// Receives the date picked in the calendar
	static Main dateListener = null;
	
	// Map mode picked in the map type dialog, applied on OK
	String pendingMapMode = null;
	
	private int appOpenCount;
	
	/**
	 * Passed as the interval to SyncCountdownTimer when a sync time is missing.
	 */
	private static int refreshIntervalMs = 300000; // 5 minutos
	/**
	 * Window shown by the slider in detailed mode; 86400 / 10800 splits a day into 8 windows.
	 */
	private static int sliderRangeSeconds = 10800; // 3 horas
	
	
	public static boolean dataLoading = false;
	
	SharedPreferences prefs;
		
	static PreferenceStore settings;
	static Context context;
	
	ZmRefreshButton refreshButton = null;
	
	/**
	 * Rebuilt by updateDevicesList with the ids of devices that have readings; the list shows
	 * these as selected and the rest with the grayscale filter.
	 */
	public List selectedDeviceIds = new ArrayList();
	
	// Sync results, reset once the refresh button is updated
	boolean firstSyncDone = false;
	boolean secondSyncDone = false;
	boolean thirdSyncDone = false;
	boolean fourthSyncDone = false;
	boolean firstSyncFailed = false;
	boolean secondSyncFailed = false;
	boolean thirdSyncFailed = false;
	boolean fourthSyncFailed = false;
	
	/**
	 * hasPendingLoads is true while any of these five is still set; all start pending and this
	 * class never clears them.
	 */
	boolean firstLoadPending = true;
	boolean secondLoadPending = true;
	boolean thirdLoadPending = true;
	boolean fourthLoadPending = true;
	boolean fifthLoadPending = true;
	
	static float tempScale = 0;
		
	DeviceConfig selectedDevice = null;
	Calendar calendar = Calendar.getInstance();
	List loadedDates = null;
	
	boolean dateLoading = false;
	
	boolean tutorialReady = false;
	
	Dialog ratingDialog = null;
	
    private boolean tutorialShown = false;
    
    // OnCheckedChangeListener
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new MainCheckedChangeListener(this);    
    
    /**
     * While true, buildMarkersList still publishes visibleMarkers but does not post the marker
     * task.
     */
    static boolean markersLocked = false;
    
	/**
	 * Last reading found per device id, used by findMarkerData when a lookup at a new time finds
	 * nothing, so a known marker stays on the map.
	 */
	private static HashMap lastKnownMarkers = new HashMap();
    
	private static RelativeLayout devicePicLayout;
	
    // CheckBox
    public CheckBox detailedInfoCheckBox = null;

    // Handlers
    private Runnable resetDateTask = new ResetDateTask(this);
    /**
     * Each task and listener here holds this activity and calls back into it; those handed to the
     * application are cleared in onPause and registered again in onResume.
     */
    private Runnable gpsTimeoutTask = new GpsTimeoutTask(this);
    protected ProgressDialog gpsProgressDialog = null;
    private Runnable dateSelectRunnable = new DateSelectRunnable(this);
    private View.OnClickListener addDeviceClickListener = new MainAddDeviceClickListener(this);
    protected ProgressDialog devicesProgressDialog = null;
    private View.OnLongClickListener addDeviceLongClickListener = new OpenMainActivityListener(this);
    private Runnable bufferLoadStartTask = new BufferLoadStartTask(this);
    private Runnable bufferLoadStopTask = new BufferLoadStopTask(this);
    Runnable refreshDataTask = new RefreshDataTask(this);
    private Runnable bufferDataNotFoundTask = new BufferDataNotFoundTask(this);
    private Runnable resetMapTask = new ResetMapTask(this);
    private View.OnLongClickListener avatarLongClickListener = new AvatarLongClickListener(this);
    private View.OnClickListener showLocationClickListener = new ShowLocationClickListener(this);
    private MapMarkerHandler mapMarkerHandler = new MapMarkerClickListener(this);
    private View.OnClickListener avatarClickListener = new AvatarClickListener(this);
    protected View.OnClickListener retrySyncListener = new RetrySyncListener(this);
    protected View.OnClickListener syncProblemListener = new SyncProblemDialogListener(this);
    private final Runnable resetViewTask = new ResetViewTask(this);
    final Runnable refreshMapTask = new RefreshMapTask(this);
    final Runnable reloadReadingsTask = new ReloadReadingsTask(this);
    final Runnable clearReadingsTask = new ClearReadingsTask(this);
    final Runnable updateReadingsTask = new UpdateReadingsTask(this);
    final Runnable showSliderTask = new ShowSliderTask(this);
    final Runnable hideSliderTask = new HideSliderTask(this);
    final Runnable updateSliderTask = new UpdateSliderTask(this);
    final Runnable refreshSliderTask = new RefreshSliderTask(this);
    final Runnable readingsSuccessTask = new ReadingsSuccessTask(this);
    private final Runnable remoteDateReceivedTask = new RemoteDateReceivedTask(this);
    final Runnable showGpsDialogTask = new ShowGpsDialogTask(this);
    private Runnable balloonScaleTask = new BalloonScaleTask(this);
     
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        // setContentView must come before every findViewById below, and the static context and
        // instance are set before any helper that reads them is built.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.localization);
        
        context = Main.this;
        instance = Main.this;
        activity = Main.this;
        dateListener = Main.this;
        
        actionBarHelper = new ActionBarMainDropDown(this);
        optionsMenuHelper = new ActionBarNavigator(this);
        
        loadedDates = new ArrayList();
        
        // Its reading count decides in setSelectedDate whether to ask for a GPS fix or to load the
        // buffer.
        sessionInfo = ReadingManager.getInstance(context);
        
        app = (ZmApplication)getApplication();
        
        // gpsWaiting is still false here, so only the four callbacks that do not depend on GPS are
        // registered.
        registerAppCallbacks();
        
        // Cria o datepicker
	    dp = (ZmSliderDatePicker) findViewById(R.id.rlSelectDateLayout);
	    dp.bindActivity(instance);
	    dp.initViews();
	    dp.createCalendarView();
	    // Queues dateSelectRunnable on the calendar view, so it runs after the views built by the
	    // three calls above.
	    dp.postToCalendar(dateSelectRunnable);
	    
	    // Cria a barra de arrastar
	    sb = (ZmSliderBalloon) findViewById(R.id.rlSeekBarTimeBox);
	    sb.bindViews();
	    sb.setBoxColor(0);
	    sb.setValueListener(balloonScaleTask);
	    
	    // Vincula a barra à UI de datepicker
	    dp.setBalloon(sb);
	    // The link goes both ways so each widget can update the other.
	    sb.setDatePicker(dp);
	    
	    sb.resetTimeColor();
	    
	    deviceRepository = ApiHandleFactory.getInstance(context);
	    
        settings = app.getSettings();
        
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        this.mapView = (ZmCustomMapview)findViewById(R.id.mapview);
        mapView.setBuiltInZoomControls(false);
        
        MapController mapController = mapView.getController();
        
        // The zoom is stored as a string in onPause; 18 is used on first run, and a value that is
        // not an integer would make Integer.valueOf throw.
        String zoomLevel = settings.getValue("uiMainMapZoomLevel");
        if (zoomLevel == null)
        {
        	mapController.setZoom(18);
        }
        else 
        {
        	mapController.setZoom(Integer.valueOf(zoomLevel));
        }
        
        // eventos lançados no mapa
        mapView.setOverlayListener(mapMarkerHandler);
	    
        // The overlay listener is set before initControls so marker taps are handled from the
        // start.
        mapView.initControls(instance);
        
	   	String accountData = settings.getValue("accountCTime");
	   	if (accountData != null)
	   		accountTime = Integer.parseInt(accountData);

	   	// Busca as configurações atuais de conta
	   	loadUserConfigAsync();
	   	
	   	this.subscription = new AccountSession(app);
	   	updateAdsVisibility();

	   	// The refresh button syncs; after a failed sync it explains the problem
	   	refreshButton = (ZmRefreshButton)findViewById(R.id.btnSync);
	   	// The button may be absent from the layout; tap and sync tap share the retry listener, and
	   	// the problem state has its own listener.
	   	if (refreshButton != null)
	   	{
	   		refreshButton.setOnClickListener(retrySyncListener);
	   		refreshButton.setSyncClickListener(retrySyncListener);
	   		refreshButton.setProblemClickListener(syncProblemListener);
	   	}

	   	detailedInfoCheckBox = (CheckBox)findViewById(R.id.cbShowDetailedInfo);
        if (detailedInfoCheckBox != null)
        {
        	detailedInfoCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        }
        
	   	// checks the configuration to setup calendar and time slider interval
        if (settings != null)
        {
        	String lastSelectedDeviceId = settings.getValue("uiSelectedDeviceId");
        	
        	if (lastSelectedDeviceId != null)
        		selectedDevice = deviceRepository.getByDevice(lastSelectedDeviceId);
        	
        	String detailedStatus = settings.getValue("uiDetailedInfoEnabled");
        	// Enabled when the setting is missing; any stored value other than "y" in any case,
        	// such as "n", turns it off.
        	detailedInfoEnabled = detailedStatus == null;
        	
        	if (detailedStatus != null && detailedStatus.equalsIgnoreCase("y"))
        		detailedInfoEnabled = true;
        	
        	if (detailedInfoCheckBox != null)
        		detailedInfoCheckBox.setChecked(detailedInfoEnabled);
        }
        
        // readingsBuffer is still null here, so updateSlider returns at once and only the map
        // detail and sun and moon icons change.
        applyDetailedMode();
        
        Log.d("lReadingsDebug", "initReadingsBuffer(): entrou");
        tutorialReady = false;
        
        // The four tasks let the buffer report load start, load stop, a map reset and missing data
        // back to this screen.
        readingsBuffer = new ReadingsBuffer(context, bufferLoadStartTask, bufferLoadStopTask, resetMapTask, bufferDataNotFoundTask);
        
        // Seleciona o último dispositivo selecionado pelo usuário
        // Carrega os devices
        setupDevicesList();
		loadDevices();

        // Seleciona a data corrente no calendário
		final Calendar c = Calendar.getInstance();
		
		// Calendar.MONTH is 0-based, the same as the date keys built in setSelectedDate and
		// loadReadingsForDate.
		setSelectedDate(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
		
        prefs = this.getSharedPreferences("ratingPrefs", Context.MODE_PRIVATE);
        
        appOpenCount = prefs.getInt("totalAppOpened", 0);
        // Counted once for each onCreate, so a recreated activity also adds one.
        appOpenCount++;
        
        savePreference("int", "totalAppOpened", "" + appOpenCount);
        
        if (settings != null && subscription != null && subscription.isFreeAccount())
        {
            String acctDataStr = settings.getValue("accountCTime");
            
            if (acctDataStr != null)
            {
            	long unixTime = System.currentTimeMillis() / 1000L;
            	
            	long acctData = Long.valueOf(acctDataStr);
            	
            	int dialogRepeated = prefs.getInt("dialogRepeated", 0);
            	long lastShowRatingDialog = prefs.getLong("lastShowRatingDialog", 0);
            	boolean showAgain = prefs.getBoolean("showAgain", true);
            	
            	Log.e(this.getClass().getName(), "Main - checkUserRating - AccountCTIME: " + acctDataStr + " - unixTime: " + unixTime + " - " + dialogRepeated + " - lastShowRatingDialog: " + lastShowRatingDialog + " - showAgain: " + showAgain);
            	
            	// The rating dialog appears only for free accounts when showAgain is true,
            	// dialogRepeated is 3 or less, the account is at least 864000 s (10 days) old and
            	// the dialog was never shown or was last shown over 86400 s ago. Example: an
            	// account created 11 days ago and last shown 2 days ago passes every test.
            	if (showAgain && dialogRepeated <= 3 && (acctData <= unixTime - 864000) &&
            			(lastShowRatingDialog == 0 || lastShowRatingDialog < unixTime - 86400))
            	{
            		Log.e(this.getClass().getName(), "Main - checkUserRating - ENTROU NO POPUP - AccountCTIME: " + acctDataStr + " - unixTime: " + unixTime + " - " + dialogRepeated + " - lastShowRatingDialog: " + lastShowRatingDialog + " - showAgain: " + showAgain);
            		
            		if (prefs != null)
            		{
            			// The dialog object is reused if one exists; requestWindowFeature has to
            			// come before setContentView, as Android requires.
            			if (ratingDialog == null)
            				ratingDialog = new Dialog(this, R.style.ThemeDialogCustomZM);
            			    			
            			ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		         		ratingDialog.setContentView(R.layout.rate_us);
		                ratingDialog.setCanceledOnTouchOutside(true);
		                ratingDialog.setCancelable(true);
		                
		                // Saved in seconds, the same unit that unixTime uses in the check above.
		                savePreference("long", "lastShowRatingDialog", "" + System.currentTimeMillis()/1000);
		                ratingDialog.setOnCancelListener(new RatingDialogCancelListener(this));
		                
		                Button btnLike = (Button)ratingDialog.findViewById(R.id.btnLike);
		                if (btnLike != null)
		                {		        
		                	btnLike.setOnClickListener(new RateAppClickListener(this));
		                }

		                Button btnDislike = (Button)ratingDialog.findViewById(R.id.btnDislike);
		                if (btnDislike != null)
		                {		        
		                	btnDislike.setOnClickListener(new RatingFeedbackClickListener(this));
		                }
		                                
		                ratingDialog.show();            			
            		}
            	}
            }
        }
        
        String callsLastSync = settings.getValue("callsLastSyncTime");
        String smsLastSync = settings.getValue("smsLastSyncTime");
        String readingsLastSync = settings.getValue("readingsLastSyncTime");
        String alertsLastSync = settings.getValue("alertsLastSyncTime");
        
        Calendar cal = Calendar.getInstance();
		
        int thisDay = cal.get(Calendar.DAY_OF_MONTH);
		int thisMonth = cal.get(Calendar.MONTH)+1;
		int thisYear = cal.get(Calendar.YEAR);

		// If any of the four sync times has never been stored, a countdown starts with today's
		// date; the month gets +1 here, unlike the 0-based keys used elsewhere.
		if (callsLastSync == null || smsLastSync == null || readingsLastSync == null || alertsLastSync == null)
        {
			SyncCountdownTimer syncCountdown = new SyncCountdownTimer(this, refreshIntervalMs, thisYear, thisMonth, thisDay);
			syncCountdown.start();
        }
        
        showTrialPopupIfNeeded();
    }
	
	@Override
	protected void onStart()
	{
	    super.onStart();
	    
	    // Starts the analytics session and tags it with the stored device id when there is one;
	    // onStop ends it.
	    FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
	    
	    String deviceId = null;
	    if (settings != null)
	     	deviceId = settings.getValue("deviceId");
	    
	    if (deviceId != null)
	    	FlurryAgent.setUserId(deviceId);
	    
	    FlurryAgent.logEvent("localization_actSelf_A_open");
	    (devicePicLayout = (RelativeLayout)findViewById(R.id.rlPersonDevicePic)).setOnClickListener(showLocationClickListener);
	}
	
	@Override
	protected void onStop()
	{
	   super.onStop();
	   
	   FlurryAgent.onEndSession(this);
	   
	   (devicePicLayout = (RelativeLayout)findViewById(R.id.rlPersonDevicePic)).setOnClickListener(showLocationClickListener);
	}
	
	@Override
	public void onWindowFocusChanged(boolean windowFocus)
	{
		// Runs both when focus is gained and when it is lost, and each time it re-reads the slider
		// bounds and redraws the slider and markers.
		sb.initBounds();
		refreshSliderAndMarkers();
		
		super.onWindowFocusChanged(windowFocus);
	}
	
	public final void showTutorial(boolean fromMenu)
    {
        // A call from the menu skips every check below and always shows the tour.
        if(!fromMenu)
        {
        	// An automatic tour waits while GPS or date data is loading or while any of the three
        	// dialogs is on screen.
        	if (gpsWaiting || dateLoading || (noDataDialog != null && noDataDialog.isShowing()) ||
		    			(gpsProgressDialog != null && gpsProgressDialog.isShowing()) ||
		    			(loadingDialog != null && loadingDialog.isShowing()))
		    	{
		    		return;
		    	}
        	
        	if (!tutorialReady)
        		return;

        	// No automatic tour when the stored value matches the installed versionName in any
        	// case; if the package lookup fails, the error is logged and the checks go on.
        	String shownFor = settings.getValue("localizationTutorialOpened");
        	if (shownFor != null)
        	{
        		try
        		{
					String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
					if (shownFor.equalsIgnoreCase(versionName))
					{
						return;
					}
				} 
        		catch (PackageManager.NameNotFoundException e)
        		{
					Log.e(this.getClass().getName(), e.getMessage());
				}
        	}
        	
            // The flag limits automatic tours to one per activity instance.
            if(tutorialShown)
	            return;
            
            tutorialShown = true;
        }
        ZmTutorialLayer tutorial = new ZmTutorialLayer(context, R.style.ThemeTutorialCustomZM, Main.this, 0);
        // The tutorial layer is lined up with the slider track's left margin.
        tutorial.setLeftMarginFromWidth(sb.getTrackLeftMargin());
        tutorial.show();
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.no_error_getting_info_for_date);
		// The no-data dialog is built again on every resume; showTutorial checks whether it is
		// showing.
		noDataDialog = builder.create();
		
		actionBarHelper.setupActionBar();
		updateAdsVisibility();
		
		updateMapType();
		
		// Restores the callbacks that onPause cleared, including the GPS ones while a fix is still
		// awaited.
		registerAppCallbacks();
		
		loadUserConfigAsync();
		
		// A fix that was pending when the activity paused is requested again, with tryByGps false.
		if (gpsWaiting)
			checkGpsAndRefresh(false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The first Back press is tracked and consumed; repeats go to the superclass, and the
		// action itself happens in onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			event.startTracking();
			return true;
	    }
	    
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled())
		{
	    	// Back closes an open date picker first and finishes the activity only when no picker
	    	// is shown; a cancelled press does nothing here.
	    	if (dp.isPickerShown())
	    	{
	    		dp.hidePicker();
	    	}
	    	else
	    	{
	    		finish();
	    	}
	    	
	    	return true;
	    }
		
	    return super.onKeyUp(keyCode, event);
	}
	
	void updateSlider()
	{
		if (readingsBuffer == null || selectedDevice == null || dp == null)
			return;
		
		dp.hideNextHourButton();
		dp.hidePrevHourButton();
		
		int sliderStart = rangeStart;
		int sliderEnd = rangeEnd;
		
		if (detailedInfoEnabled)
		{
			// Integer division picks the 3-hour window holding currentTime. Example: currentTime
			// 14:30 is 52200 s after rangeStart, 52200 / 10800 = 4, so the window runs from 12:00
			// to 15:00 and the labels read "12h" and "15h".
			sliderStep = (currentTime - rangeStart)/sliderRangeSeconds;
			stepHours = sliderRangeSeconds/3600;
			
			sliderStart = rangeStart + (stepHours*3600)*(sliderStep);
			sliderEnd = rangeStart + (stepHours*3600)*(sliderStep+1);
			
			Calendar startTime = Calendar.getInstance();
			startTime.setTimeInMillis(TimeUtils.toMillis(sliderStart));
			
			Calendar endTime = Calendar.getInstance();
			endTime.setTimeInMillis(TimeUtils.toMillis(sliderEnd));
			
			if (DateFormat.is24HourFormat(context))
			{
				dp.showLeftHour(startTime.get(Calendar.HOUR_OF_DAY) + "h");
				dp.showRightHour(endTime.get(Calendar.HOUR_OF_DAY) + "h");
			}
			else
			{
				// With a 12-hour clock the labels use the "h a" pattern, such as "12 PM" and "3
				// PM".
				SimpleDateFormat sdfSlider = new SimpleDateFormat("h a");
				
				String startHour = sdfSlider.format(startTime.getTime());
				String endHour = sdfSlider.format(endTime.getTime());
				
				dp.showLeftHour(startHour);
				dp.showRightHour(endHour);
			}
			
			// The sun icon collapses for the first window of the day, the one starting at 0h.
			if (startTime.get(Calendar.HOUR_OF_DAY) == 0)
				dp.collapseSun();
			else
				dp.expandSun();
			
			Calendar now = Calendar.getInstance();
			
			// The moon collapses when the window ends at hour 0, which is the 21h to 24h window,
			// or ends after the present moment.
			if ((endTime.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) && endTime.get(Calendar.HOUR_OF_DAY) == 0) 
					|| (endTime.get(Calendar.HOUR_OF_DAY) == 0) || endTime.after(now))
			{
				dp.collapseMoon();
			}
			else
			{
				dp.expandMoon();
			}
			
			updateSliderProgress(sliderEnd, sliderStart);
		}
		else
		{
			// Outside detailed mode the slider covers the whole day from rangeStart to rangeEnd
			// and the hour labels are hidden.
			dp.hideLeftHour();
			dp.hideRightHour();
			
			updateSliderProgress(sliderEnd, sliderStart);
		}
		
		// Seta os limites de disponibilidade nas hh
		float step = 86400;
		
		if (detailedInfoEnabled)
			step = sliderRangeSeconds;
		
		float leftMax = 0;
		
		int minTimestamp = ReadingsBuffer.getMinValue(selectedDevice.getDeviceId());
		
		sb.initBounds();
		
		// Marks the part of the window before the earliest buffered reading as unavailable.
		// Example: the earliest reading at 13:00 in a 12:00 to 15:00 window gives 3600 / 10800 ×
		// 100 = 33.3, and a reading before the window clamps to 0.
		leftMax = ((float)(minTimestamp - sliderStart)/step)*100;
		if (leftMax < 0) leftMax = 0;
		sb.setLowerBound(leftMax);
		
		Log.w("lReadingsDebug", "setSliderStart: " + leftMax);
		
		float rightMax = 0;
		
		int maxTimestamp = ReadingsBuffer.getMaxValue(selectedDevice.getDeviceId());
		// This is (max − sliderStart) / step × 100 written another way. Example: the latest
		// reading at 14:00 in the 12:00 window gives 66.7, and anything past the window end clamps
		// to 100.
		rightMax = ((float)(maxTimestamp - (sliderStart+step))/step+1)*100;
		if (rightMax > 100) rightMax = 100;
		sb.setUpperBound(rightMax);
		
		Log.w("lReadingsDebug", "setSliderEnd: " + rightMax);
	}
	
	private void applyDetailedMode()
	{
		// Switches the map's detail layer and the sun and moon icons, then updateSlider may
		// collapse the icons again to match the current window.
		if (detailedInfoEnabled)
        {
            if(mapView != null)
                mapView.enableDetails();
            
            if (dp != null)
            {
                dp.expandSun();
                dp.expandMoon();
            }
        }
        else
        {
            if(mapView != null)
                mapView.disableDetails();
            
            if (dp != null)
            {
                dp.collapseSun();
                dp.collapseMoon();
            }
        }
		
		updateSlider();
	}
	
	/**
	 * Each toggle is applied at once and then stored as "y" or "n", which onCreate reads back.
	 */
	public final void enableDetailedInfo()
    {
        detailedInfoEnabled = true;
        applyDetailedMode();
        
        saveDetailedInfoPref();
    }
    
    public final void disableDetailedInfo()
    {
    	detailedInfoEnabled = false;
        applyDetailedMode();
        
        saveDetailedInfoPref();
    }
	
	@Override
	protected boolean isRouteDisplayed()
	{
		// No route information is shown on this map.
		return false;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Stored as a string so onCreate can restore the zoom.
		settings.setValue("uiMainMapZoomLevel", "" + mapView.getZoomLevel());
		
		// Anula as tasks
        app.setShowGpsDialogCallback(null);
        app.setRemoteDateCallback(null);
        app.setReadingsSuccessCallback(null);
        app.setResetViewCallback(null);
        app.setResetDateCallback(null);
        app.setGpsTimeoutCallback(null);
        
        // A rating dialog still on screen is dismissed, and nothing here shows it again on resume.
        if (ratingDialog != null && ratingDialog.isShowing())
        	ratingDialog.dismiss();
	}
	
    /**
     * Gets the date from calendar and verifies if the reading buffer must be reloaded
     */
    public final void setSelectedDate(int day, int month, int year)
    {
    	// Nothing happens until readingsBuffer exists.
    	if (readingsBuffer != null)
        {
    		Calendar c = Calendar.getInstance();
	         		
    		c.set(Calendar.DAY_OF_MONTH, day);
    		c.set(Calendar.MONTH, month);
    		c.set(Calendar.YEAR, year);
    		
    		// The key uses a 0-based month, like the date keys in loadReadingsForDate.
    		String selectedKey = year + "-" + month + "-" + day;
    		
    		Calendar now = Calendar.getInstance();            		
    		String currentDateKey = now.get(Calendar.YEAR) + "-" + now.get(Calendar.MONTH) + "-" + now.get(Calendar.DAY_OF_MONTH);
    		
    		// Se selecionou, por padrão, meio dia ou a data atual seja após o meio dia
    		if (!currentDateKey.equalsIgnoreCase(selectedKey) || now.get(Calendar.HOUR_OF_DAY) >= 12)
    		{
	         	c.set(Calendar.HOUR_OF_DAY, 12);
	         	c.set(Calendar.MINUTE, 0);
	         	c.set(Calendar.SECOND, 0);
	         	c.set(Calendar.MILLISECOND, 0);
        	}
    		
        	setRange(c);
        	
        	// With no readings in the session the code asks for a GPS fix instead of filling the
        	// buffer.
        	if (sessionInfo != null && sessionInfo.getCount() <= 0)
            {
        		checkGpsAndRefresh(false);
            }
            else
            {
	        	readingsBuffer.loadReadingsAround(TimeUtils.fromCalendar(c));
            }
        }
    }
	
    final void checkGpsAndRefresh(boolean tryByGps)
    {
    	// With GPS off, a dialog that cannot be cancelled sends the user to the location settings;
    	// no fix is requested.
    	if (!ViewUtils.isGpsEnabled(context))
    	{	    		
	    	AlertDialog.Builder ad = new AlertDialog.Builder(context);
		    	    	
			ad.setTitle(R.string.gps_turned_on_title);
			ad.setMessage(R.string.gps_turned_on);
			
			ad.setCancelable(false);
			ad.setPositiveButton(android.R.string.ok, new LocationSettingsListener(Main.this));
			ad.show();
    	}
    	else
    	{
	    	// gpsWaiting blocks automatic tours, and registerAppCallbacks uses it to keep the two
	    	// GPS callbacks set across pause and resume.
	    	gpsWaiting = true;
	    	    	  
	    	app.setResetDateCallback(resetDateTask);
	        app.setGpsTimeoutCallback(gpsTimeoutTask);
	    	
    		new LocationAcquirer(context).getLocationNowAsync();
    		
    		// The progress dialog is reused, cannot be cancelled and is closed by the GPS
    		// callbacks; its dismiss listener is given tryByGps.
    		if (gpsProgressDialog == null) gpsProgressDialog = new ProgressDialog(context);

    		gpsProgressDialog.setMessage(getString(R.string.waiting_for_gps_data));
    		gpsProgressDialog.setCancelable(false);
    		
    		gpsProgressDialog.setOnDismissListener(new DismissCallbackListener(Main.this, tryByGps));
    		
            gpsProgressDialog.show();
    	}
    }   
    
    private static void saveDetailedInfoPref()
    {
        // Static, and does nothing while settings is null.
        if(settings != null)
        {
            String detailed = "n";
            if(detailedInfoEnabled)
            	detailed = "y";
            
            settings.setValue("uiDetailedInfoEnabled", detailed);
        }
    }
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.main, menu);
		
		// These three items are made visible; every other item keeps the visibility set in the
		// menu resource.
		menu.findItem(R.id.menu_map_type).setVisible(true);
        menu.findItem(R.id.menu_refresh).setVisible(true);
        menu.findItem(R.id.menu_help).setVisible(true);
        
	    return super.onCreateOptionsMenu(menu);
	}

   	@Override
   	public boolean onOptionsItemSelected(MenuItem item)
   	{
   		// Events are logged for the four handled items, and a null item counts as consumed.
   		boolean consumed = true;
   		
   		if (item != null)
   		{
	   		switch (item.getItemId())
	        {
	           case R.id.menu_map_type:
	        	   FlurryAgent.logEvent("localization_menuMapType_A_clk");
	               showMapTypeDialog();
	               break;
	           case R.id.menu_refresh:
	        	   FlurryAgent.logEvent("localization_menuRefresh_A_clk");
	        	   // A refresh from the menu passes tryByGps as true, unlike the calls from
	        	   // setSelectedDate and onResume.
	        	   checkGpsAndRefresh(true);
	        	   break;
	           case R.id.menu_config:
	        	   FlurryAgent.logEvent("localization_menuOptions_A_clk");
	        	   optionsMenuHelper.openConfigScreen();
	        	   break;
	           case R.id.menu_help:
	        	   FlurryAgent.logEvent("localization_menuTour_A_clk");
	        	   showTutorial(true);
	               break;
	           default:
	               consumed = super.onOptionsItemSelected(item);
	               break;
	        }
   		}
	       
	    return consumed;
   	}

   	public final void removeDateAndReload()
   	{
   		Calendar c = dp.getSelectedCalendar();
   		
   		int year = c.get(Calendar.YEAR);
   		int month = c.get(Calendar.MONTH);
   		int day = c.get(Calendar.DAY_OF_MONTH);
   		
   		String selectedKey = year + "-" + month + "-" + day;
   		// Removing the picked date's key makes loadReadingsForDate skip its cached path and ask
   		// the server again.
   		loadedDates.remove(selectedKey);
   		
   		loadReadingsForDate(c);
   	}
   	
   	public final void showMapTypeDialog()
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
    	ad.setTitle(context.getResources().getString(R.string.map_type));
    	
    	LayoutInflater inflater = LayoutInflater.from(context);
    	View v = inflater.inflate(R.layout.map_type_view, null);   
    	
    	String mapMode = settings.getValue("uiMainMapMode");
    	
    	RadioButton rbMap = (RadioButton) v.findViewById(R.id.rbMap);
		RadioButton rbSatellite = (RadioButton) v.findViewById(R.id.rbSatellite);
    	
    	// The radio is pre-checked from the saved mode: missing or "map" gives map, anything else
    	// gives satellite.
    	if (mapMode == null || mapMode.equals("map"))
		{
			rbMap.setChecked(true);
		}
    	else
		{
			rbSatellite.setChecked(true);
		}
    	
    	RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.rgMapType);
    	// Radio changes go to MapModeChangeListener, OK goes to MainOkListener, and Cancel only
    	// closes the dialog.
    	radioGroup.setOnCheckedChangeListener(new MapModeChangeListener(Main.this));
    	
    	ad.setPositiveButton(context.getString(R.string.ok), new MainOkListener(Main.this));
    	ad.setNegativeButton(context.getString(R.string.cancel), null);
    	
    	ad.setView(v);
        ad.create().show();
	}
   	
   	public final void updateMapType()
	{
    	String mapMode = settings.getValue("uiMainMapMode");
    	// A missing setting leaves the map type as it is; "map" in any case gives the street view,
    	// and every other value gives satellite.
    	if (mapMode != null)
    	{
	    	if (mapMode.equalsIgnoreCase("map"))
	    	{
	    		mapView.setSatellite(false);
	    	}
	    	else
	    	{
	    		mapView.setSatellite(true);
	    	}
    	}
	}
   	
   	void updateAdsVisibility()
   	{
    	actionBarHelper.toggleUpgradeButton(context);
    	// Rebuilds the options menu after the upgrade button is toggled.
    	invalidateOptionsMenu();
    	
    	LinearLayout adMobLayout = (LinearLayout)findViewById(R.id.rlAdmob);
    	// Free and trial accounts see the ad layout and get the wide date-picker offset; other
    	// accounts get neither.
    	if (AccountSession.isFreeOrTrial())
    	{
    		 dp.useWideOffset();
    		 if (adMobLayout != null) adMobLayout.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		 dp.useNarrowOffset();
    		 if (adMobLayout != null) adMobLayout.setVisibility(View.GONE);
    	}
   	}
   	
   	private void registerAppCallbacks()
   	{
   		 // Registra os callbacks da aplicação
	       app.setShowGpsDialogCallback(showGpsDialogTask);
	       app.setRemoteDateCallback(remoteDateReceivedTask);
	       app.setReadingsSuccessCallback(readingsSuccessTask);
	       app.setResetViewCallback(resetViewTask);
	       
	       // The GPS callbacks are registered only while a fix is awaited.
	       if (gpsWaiting)
	       {
	    	   app.setResetDateCallback(resetDateTask);
	    	   app.setGpsTimeoutCallback(gpsTimeoutTask);
	       }
   	}
   	
   	private void loadUserConfigAsync()
   	{
   		AlertSettingsLoader loadSettings = new AlertSettingsLoader(Main.this);
        Thread loadSettingsTd = new Thread(loadSettings);
        loadSettingsTd.start();
   	}
   	
   	public final void loadDevices()
   	{
   		// The map is created before any early path, so updateDevicesList sees it as non-null after
   		// calling this and does not call back in a loop.
   		if (devicesById == null) 
   			devicesById = new HashMap();
   		
   		List list = deviceRepository.getAll();
   		
   		// A null or empty local list means the devices have to come from the server.
   		if (list == null)
   		{
   			fetchDevicesFromServer();
   		}
   		else
   		{
   			if (list.size() == 0)
   			{
   				fetchDevicesFromServer();
   			}
   			else
   			{
           		Iterator iterator = list.iterator();
           		while (iterator.hasNext())
           		{
           			DeviceConfig device = (DeviceConfig)iterator.next();
                    
           			if(device != null)
           			{
           				devicesById.put(device.getDeviceId(), device);
                     
           				// While no device is selected, the first device with readings is picked;
           				// the saved choice below can still replace it.
           				if(selectedDevice == null)
           				{
           					if(ReadingsBuffer.hasReadings(device.getDeviceId()))
           					{
           						selectDevice(device);
           					}
           				}
           			}
           		}
                 
           		String deviceId = settings.getValue("uiSelectedDeviceId");
           		// The saved selection wins and falls back to the phone's own device id;
           		// selectDevice ignores a null device.
           		if (deviceId == null) deviceId = settings.getValue("deviceId");
                 
           		if (deviceId != null)
           		{
           			selectDevice(deviceRepository.getByDevice(deviceId));
           		}
                 
           		updateDevicesList();
   			}
   		}
   	}

   	private void fetchDevicesFromServer()
   	{
   		// The dialog is reused and cannot be cancelled; StartupTask fetches on a worker thread and
   		// is left to close it.
   		if (devicesProgressDialog == null)
   			devicesProgressDialog = new ProgressDialog(context);
         
   		devicesProgressDialog.setMessage(getString(R.string.getting_data_from_server));
   		devicesProgressDialog.setCancelable(false);
   		
   		devicesProgressDialog.show();
         
   		StartupTask startupTask = new StartupTask(Main.this);
   		Thread startupTaskTd = new Thread(startupTask);
   		startupTaskTd.start();
   	}
   	
   	final void setupDevicesList()
   	{
   		// setup da lista de devices e filtros
   		RelativeLayout devicesListLayout = (RelativeLayout)findViewById(R.id.rlDevicesList);
               
   		// Inflated with no parent and attached to the layout at the end, after it is set up.
   		devicesList = (DevicesList)inflater.inflate(R.layout.devices_list, null);
   		devicesList.initialize(context);
   		devicesList.setAddButtonVisible(true);
   		devicesList.setAddDeviceClickListener(addDeviceClickListener);
   		
   		// The long press on the add button is wired only while ZmApplication.running is set.
   		if(ZmApplication.running)
   			devicesList.setAddDeviceLongClickListener(addDeviceLongClickListener);
   		
   		devicesList.setAvatarLongClickListener(avatarLongClickListener);
   		devicesList.setAvatarClickListener(avatarClickListener);
   		devicesList.enableSelectionMode();
   		devicesList.resetFilter();
   		
   		// Desaturate effect for not selected devices
   		ColorMatrix matrix = new ColorMatrix();
   		// Saturation 0 makes the unselected avatars grayscale.
   		matrix.setSaturation(0);
   		
   		ColorMatrixColorFilter grayscaleFilter = new ColorMatrixColorFilter(matrix);
   		
   		devicesList.setUnselectedStyle(grayscaleFilter, 150);
   		
   		devicesList.populateDevices();
   		
   		devicesListLayout.addView(devicesList);
   	}
   	
   	final void updateDevicesList()
   	{
   		if (readingsBuffer == null) return;
   		
   		// A new list on every call, holding only the devices that have readings.
   		selectedDeviceIds = new ArrayList();
   		
   		if (devicesById == null)
   		{
   			loadDevices();
   			
   			if (devicesById == null) return;
   		}
   		
   		Iterator iterator = devicesById.values().iterator();
   		while (iterator.hasNext())
   		{
   			DeviceConfig device = (DeviceConfig)iterator.next();
   			
   			if (ReadingsBuffer.hasReadings(device.getDeviceId()))
   				selectedDeviceIds.add(device.getDeviceId());
   		}
   		
   		// With no device holding readings, the list view is left as it was.
   		if (selectedDeviceIds == null || selectedDeviceIds.size() <= 0)
   		{
   			return;
   		}
   		
   		refreshDevicesSelection();
   		
   		// Avatars for ids no longer in devicesById are removed.
   		devicesList.removeStaleAvatars(devicesById);
   	}
   	
   	private void refreshDevicesSelection()
   	{
   		List checkedIds = new ArrayList();
   		
           // Falls back to the phone's own device id and assumes that lookup returns a device.
           if (selectedDevice == null)
           {
               selectedDevice = deviceRepository.getByDevice(settings.getValue("deviceId"));
           }
           
           // Only the selected device is checked; the devices with readings are the selected ones.
           checkedIds.add(selectedDevice.getDeviceId());
           
           devicesList.setSelectedDevices(selectedDeviceIds);
           devicesList.setCheckedDevices(checkedIds);
           
           devicesList.refreshAvatarStates();
   	}
   	
   	public final void selectDevice(DeviceConfig deviceToSelect)
   	{
   		if(deviceToSelect != null)
   		{
	         settings.setValue("uiSelectedDeviceId", deviceToSelect.getDeviceId());
	         
	         // The selected device is taken from devicesById rather than from the argument, so
	         // that buildMarkersList can tell it apart from the others by reference. If the id is
	         // not in the map, the id is still saved but nothing else changes.
	         DeviceConfig mappedDevice = (DeviceConfig)devicesById.get(deviceToSelect.getDeviceId());
	         
	         if (mappedDevice != null)
	         {
	        	 selectedDevice = mappedDevice;
		         // ajusta a cor do slider
		    	 sb.setBoxColor(deviceToSelect.getColor());
		         
		         // recarrega o conteudo, se necessario
		         if (readingsBuffer != null)
		         {
		        	 // A device with readings shows the track, unless the track is already shown
		        	 // or the picker is open, and then redraws; a device without readings hides
		        	 // the slider.
		        	 if (ReadingsBuffer.hasReadings(deviceToSelect.getDeviceId()))
		        	 {
		        		 if ( ! sb.isShown() && ! dp.isPickerShown() )
		        		 {
		        			 sb.showTrack();
		        		 }
		        		 
		        		 refreshSliderAndMarkers();
		        	 }
		        	 else
		        	 {
		        		 sb.setVisibility(View.INVISIBLE);
		        	 }
		         }
		         
		         if(devicesList != null)
		        		devicesList.selectDevice(deviceToSelect.getDeviceId());
		         
		         // The picker is given both the device and its id.
		         dp.setDevice(selectedDevice);
		         dp.setDeviceId(selectedDevice.getDeviceId());
		         
		         refreshDevicesSelection();		         
	         }
	      }
   	}
   	
   	final void refreshSliderAndMarkers()
   	{
   		// The order matters: updateSlider sets sliderStep and the window, the balloon then shows
   		// currentTime, and the markers are built last.
   		updateSlider();
   		updateSliderTime();
   		buildMarkersList();
   	}
   	
   	public final boolean hasPendingLoads()
   	{
   		return firstLoadPending || secondLoadPending || thirdLoadPending || fourthLoadPending || fifthLoadPending;
   	}
   	
   	/**
   	 * Looks up the reading for the device at the given time, falling back to the last one found.
   	 */
   	private static LocationReading findMarkerData(String deviceId, int time, boolean tryPrevious)
   	{
   		LocationReading reading;
   		
   		// tryPrevious picks the direction of the search; a found reading replaces the cached one
   		// for that device.
   		if (tryPrevious)
   			reading = ReadingsBuffer.findReadingAtOrBefore(deviceId, time);
   		else
   			reading = ReadingsBuffer.findReadingAtOrAfter(deviceId, time);
   		
   		// The result is null only if no reading was ever found for this device.
   		if (reading == null)
   		{
   			if (lastKnownMarkers.containsKey(deviceId))
   			{
   				reading = (LocationReading) lastKnownMarkers.get(deviceId);
   			}
   		}
   		else
   		{
   			lastKnownMarkers.put(deviceId, reading);
   		}
   		
   		return reading;
   	}	
	
	/**
	 * Builds the layer of markers to show on the map
	 */
	final void buildMarkersList()
	{
		if (readingsBuffer != null)
		{
			if (markers == null)
				markers = new ArrayList();
			
			if (currentTime == 0)
				currentTime = TimeUtils.fromCalendar(Calendar.getInstance());
			
			Log.d(this.getClass().getName(), "buildMarkersList(): stating with: " + markers.size());
			
			// Equal times count as moving forward, so a redraw at the same time searches backward.
			boolean tryPrev = lastMarkersTime <= currentTime;
			
			// The same list object is cleared and reused, and visibleMarkers points to it too.
			markers.clear();
			
			for (java.util.Iterator<DeviceConfig> iterator = devicesById.values().iterator(); iterator.hasNext();)
			{
				DeviceConfig device = iterator.next();
				
		        // The reference check relies on selectDevice storing the instance from
		        // devicesById; every other device with a reading is added here, and devices
		        // without one are left out.
		        if (device != selectedDevice && device != null)
		        {
		        	DeviceStatus status = new DeviceStatus();
		        	status.device = device;
		        	
		        	LocationReading reading = findMarkerData(device.getDeviceId(), currentTime, tryPrev);
		  
		        	if (reading != null)
		        	{
		        		status.timestamp = reading.timestamp;
		
		        		status.latitude = reading.latitude;
		        		status.longitude = reading.longitude;
		        		status.speed = reading.speed;
		        		status.accuracy = reading.accuracy;
		        		status.signal = reading.signal;
		        		status.battery = reading.battery;
		        		status.batteryState = reading.batteryState;
		        		
		        		markers.add(status);
		        	}
		        }
			}
			
			// The selected device is added last, after all the others.
			if (selectedDevice != null)
			{
				DeviceStatus status = new DeviceStatus();
	        	status.device = selectedDevice;
	        	
				LocationReading reading = findMarkerData(selectedDevice.getDeviceId(), currentTime, tryPrev);
				
				if (reading != null)
		        {
		        	status.timestamp = reading.timestamp;
		        	
					status.latitude = reading.latitude;
		    		status.longitude = reading.longitude;
		    		status.speed = reading.speed;
		    		status.accuracy = reading.accuracy;
		    		status.signal = reading.signal;
		    		status.battery = reading.battery;
		    		status.batteryState = reading.batteryState;
		    		
		    		markers.add(status);
		        }
			}
			
			Log.d(this.getClass().getName(), "buildMarkersList(): exiting with: " + markers.size());
			
			lastMarkersTime = currentTime;
		}
		
		// Runs even when readingsBuffer is null, publishing the list left from the last build.
		if (markers != null)
		{
			visibleMarkers = markers;
			
			if (markersLocked)
			{
				Log.w("lReadingsDebug", "startMoveMarkersThread(): Locked, returning");
				return;
			}
			else
				new Handler(Looper.getMainLooper()).post(new PendingMarkersTask(Main.this));
		}
	}
	
	final void setTimeFromSlider(float percentage)
	{
		int baseStart = rangeStart;
		int baseEnd = rangeEnd;
		
		if (detailedInfoEnabled)
		{
			// This must use the same window arithmetic as updateSlider, so the percentage maps
			// back into the window the slider shows. Example: 50% of a 10800 s window gives
			// baseStart + 5400, and 100% its last second, baseStart + 10799.
			baseStart = rangeStart + (sliderRangeSeconds)*(sliderStep);
			baseEnd = rangeStart + (sliderRangeSeconds)*(sliderStep+1);
		}
		
		// Outside detailed mode the span is the whole day. Example: 50% of 86400 gives rangeStart
		// + 43200, which is noon, and 100% is clamped to the day's last second.
		int secondRange = baseEnd - baseStart;
		float factor =  percentage / 100.0f;
		int timeFromPos = Math.min((int)(secondRange * factor), secondRange - 1);
		currentTime = baseStart + timeFromPos;
	}
	
	private void updateSliderProgress(int currentSliderEnd, int currentSliderStart)
	{
		// The inverse of setTimeFromSlider. Example: 13:30 in the 12:00 to 15:00 window is 5400 /
		// 10800 = 50%.
		float currentTimeFromSliderInRange = currentTime - currentSliderStart;
		float totalSliderInterval = currentSliderEnd - currentSliderStart;
		float sliderProgress = currentTimeFromSliderInRange/totalSliderInterval;
		sliderProgress *= 100;
		sb.setPercent(sliderProgress);
	}
	
	/**
	 * Index of the 3-hour window inside the day; updateSlider sets it from currentTime, and the
	 * step methods move it by one.
	 */
	private int sliderStep;
	/**
	 * Window length in hours, 3 with the default sliderRangeSeconds.
	 */
	private int stepHours;
		
	/**
	 * Shows the current time on the slider balloon
	 */
	final void updateSliderTime()
	{
		Calendar c = Calendar.getInstance();
		// currentTime is turned into a local-time calendar for the balloon text.
		c.setTimeInMillis(TimeUtils.toMillis(currentTime));

		Log.d(this.getClass().getName(), "onSliderBoxProgressMoveStopListener: mCurTime: " + c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH) 
				+ " " + c.get(Calendar.HOUR) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND));
		
		sb.updateTimeText(c);
	}
	
	/**
	 * showTutorial checks both dialogs before showing a tour automatically.
	 */
	protected ProgressDialog loadingDialog;
	
	protected AlertDialog noDataDialog;
	
	protected final void reloadReadings()
	{
		// Starts the refresh animation; the sync steps report back through the done and failed
		// flags.
		if (refreshButton != null)
			refreshButton.startSync();
		
		AppStateInitTask isTask = new AppStateInitTask(Main.this);
    	Thread isTd = new Thread(isTask);
    	isTd.start();
	}
	
	// Stops the refresh animation once every sync step has finished without errors
	final void onSyncFinished()
	{
		// Example: with three steps done and the fourth still pending, nothing changes. Only the
		// done flags are reset here; the failed flags are reset in onSyncFailed.
		if (!firstSyncFailed && !secondSyncFailed && !thirdSyncFailed && !fourthSyncFailed
				&& firstSyncDone && secondSyncDone && thirdSyncDone && fourthSyncDone && refreshButton != null)
		{
			refreshButton.showSyncReady();
			fourthSyncDone = false;
			thirdSyncDone = false;
			secondSyncDone = false;
			firstSyncDone = false;
		}
	}
	
	// Shows the sync problem state when any sync step failed
	final void onSyncFailed()
	{
		// The failed flags are reset once the problem state is shown, and the done flags are left
		// as they are.
		if ((firstSyncFailed || secondSyncFailed || thirdSyncFailed || fourthSyncFailed) && refreshButton != null)
		{
			refreshButton.showSyncProblem();
			fourthSyncFailed = false;
			thirdSyncFailed = false;
			secondSyncFailed = false;
			firstSyncFailed = false;
		}
	}
	
	protected final void loadReadingsForDate(Calendar time)
	{		
		Log.d("lReadingsDebug", "getReadingsFromServer(): entrou: " + time);
		
		int year = time.get(Calendar.YEAR);
		int month = time.get(Calendar.MONTH);
		int day = time.get(Calendar.DAY_OF_MONTH);
		
		boolean requestData = true;
		
		// A date whose key is already in loadedDates is served from the buffer, and the device
		// list is reloaded with no server request.
		for (Iterator iterator = loadedDates.iterator(); iterator.hasNext();)
		{
			String loadedDate = (String) iterator.next();
			
			if (loadedDate != null)
			{
				if (loadedDate.equalsIgnoreCase(year + "-" + month + "-" + day))
				{
					Log.d("lReadingsDebug", "getReadingsFromServer(): data ja consultada, carregando buffer");
					requestData = false;
					
					if (readingsBuffer != null)
					{
						readingsBuffer.loadReadingsAround(TimeUtils.fromCalendar(time));
					}
					
					loadDevices();
					break;
				}
			}
		}

		// Otherwise the map shows its loading state and a cancellable dialog shows the date in the
		// locale's format while DateSelectionTask fetches on a worker thread.
		if (requestData)
		{
			if (mapView != null)
				mapView.showLoading();

			java.util.Date date = new java.util.Date(time.getTimeInMillis());
			
			java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
			String loadingDate = dateFormat.format(date);
			
			loadingDialog = new ProgressDialog(context);
	        loadingDialog.setMessage(loadingDate);
	        loadingDialog.setTitle(getString(R.string.getting_data_from_server));
	        loadingDialog.setCancelable(true);
	        
	        loadingDialog.show();
			
			// dateLoading blocks automatic tours while the fetch runs.
			dateLoading = true;
			
			// The time is copied into the shared calendar field for the task to use.
			calendar.setTimeInMillis(time.getTimeInMillis());
			
			// Inicia o loading na thread de async
			DateSelectionTask dateSelectionTask = new DateSelectionTask(Main.this, year, month, day);
	    	Thread dateSelectionTd = new Thread(dateSelectionTask);
	    	dateSelectionTd.start(); 
		}
	}

	void savePreference(String type, String key, String value)
	{
		// Any null argument, or prefs not yet loaded, skips the write.
		if (prefs == null || type == null || key == null || value == null)
			return;
		
		SharedPreferences.Editor prefsEditor = prefs.edit();
		
		if (prefsEditor != null)
		{
			// The value is parsed for the stated type; ("int", "totalAppOpened", "5") stores the
			// int 5, text that does not parse throws, and an unknown type stores a string.
			if (type.equals("int"))
				prefsEditor.putInt(key, Integer.parseInt(value));
			else if (type.equals("float"))
				prefsEditor.putFloat(key, Float.parseFloat(value));
			else if (type.equals("long"))
				prefsEditor.putLong(key, Long.valueOf(value));
			else if (type.equals("boolean"))
				prefsEditor.putBoolean(key, Boolean.parseBoolean(value));
			else
				prefsEditor.putString(key, String.valueOf(value));
			
			// commit writes synchronously on the calling thread.
			prefsEditor.commit();
		}
	}

	// The slider's day runs from 00:00 of the given date for 24 hours; the given time is the current time
	final void setRange(Calendar c)
	{
		// Example: a calendar at 14:30 gives rangeStart at that day's 00:00 in unix seconds,
		// rangeEnd 86400 s later and currentTime at 14:30.
		Calendar dayStart = (Calendar)c.clone();
		dayStart.set(Calendar.HOUR_OF_DAY, 0);
		dayStart.set(Calendar.MINUTE, 0);
		dayStart.set(Calendar.SECOND, 0);
		dayStart.set(Calendar.MILLISECOND, 0);
		rangeStart = TimeUtils.fromCalendar(dayStart);
		rangeEnd = rangeStart + 86400;
		currentTime = TimeUtils.fromCalendar(c);
	}
	
	// A date was picked in the calendar (unix seconds): shows that day
	final void onDateSelected(int seconds)
	{
		// Keeps the time of day carried in the seconds, unlike setSelectedDate, and always goes
		// through loadReadingsForDate with its cache check.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(TimeUtils.toMillis(seconds));
		setRange(c);
		dp.setSelectedDate(c);
		loadReadingsForDate(c);
	}
	
	// Before another date is shown, the hour buttons of the old window go away
	final void prepareDateChange()
	{
		dp.hideNextHourButton();
		dp.hidePrevHourButton();
	}
	
	// OK in the map type dialog: saves and applies the picked mode
	final void onOkClicked()
	{
		// With no mode picked, the saved mode is just applied again.
		if (pendingMapMode != null)
			settings.set("uiMainMapMode", pendingMapMode);
		updateMapType();
	}

	public final void stepSliderBack()
	{
		dp.hidePrevHourButton();
		// The slider percentage is kept while the window moves one step. Example: 50% of the 12:00
		// to 15:00 window stepped back gives 10:30 in the 09:00 to 12:00 window.
		sliderStep--;
		setTimeFromSlider(sb.getPercent());
		refreshSliderAndMarkers();
	}

	public final void stepSliderForward()
	{
		dp.hideNextHourButton();
		// Outside detailed mode setTimeFromSlider ignores sliderStep, so the time stays the same.
		sliderStep++;
		setTimeFromSlider(sb.getPercent());
		refreshSliderAndMarkers();
	}
	
	// Centers the map on the marker unless it is already visible
	final void centerOnMarker(DeviceStatus status)
	{
		// No map move for a null status or a marker already on screen.
		if (status != null && !mapView.isOnScreen(status.latitude, status.longitude))
			mapView.animateTo(status.latitude, status.longitude);
	}
	
	final void showTrialPopupIfNeeded()
	{
		if (AccountSession.isTrialAccount())
		{
			String popupOpened = settings.getValue("popupTrialOpened");
			// Shown to trial accounts unless "popupTrialOpened" is "no" in any case;
			// refreshDataTask is handed to the dialog.
			if (popupOpened == null || !popupOpened.equalsIgnoreCase("no"))
				UpgradeDialog.show(context, activity, 1, null, refreshDataTask, true);
		}
	}
	
	final void showNoLocationDialog()
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setCancelable(true);
		ad.setMessage(getString(R.string.device_without_location));
		// Refresh retries the location through RetryLocationListener, and Cancel goes to
		// DismissLocationListener.
		ad.setPositiveButton(context.getString(R.string.refresh), new RetryLocationListener(Main.this));
		ad.setNegativeButton(getString(R.string.cancel), new DismissLocationListener(Main.this));
		ad.create().show();
	}
	
	// Time shown by the readings buffer, or the slider time when there is no buffer
	static Calendar getSelectedTimeCalendar()
	{
		Calendar c = Calendar.getInstance();
		// Once the buffer exists, the buffer's center time takes priority over currentTime.
		if (readingsBuffer != null)
			c.setTimeInMillis(TimeUtils.toMillis(ReadingsBuffer.getCenter()));
		else
			c.setTimeInMillis(TimeUtils.toMillis(currentTime));
		return c;
	}

	@Override
	public Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			// For id 1 the billing message is shown straight from a builder and null is returned,
			// so Android manages no dialog for that id; every other id also returns null.
			case 1:
				new AlertDialog.Builder(Main.this)
					.setMessage(R.string.billing_not_supported_msg)
					.setTitle(R.string.billing_not_supported_title)
					.show();
				return null;
			default:
				return null;
		}
		
	}
}
