/*
 * Base popup activity that shows one device's avatar, name and last sync time. onCreate resolves
 * the device id from the intent extra "deviceId", falling back to the stored preference, and loads
 * its DeviceConfig. Once a layout with the expected view ids is set, initViews wires the optional
 * back and upgrade buttons and calls showDevice, which in turn calls showLastSync. syncType
 * chooses which stored timestamp showLastSync reads.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ZmApplication;

import java.util.Date;

public class PopupActivity extends SherlockActivity {

	protected DeviceConfig device;
	
	protected Context context;
	protected Activity activity;
	
	protected PreferenceStore preferences;
	
	public LinearLayout backButton;
	protected Handler handler;
	public Button upgradeButton;
	private View.OnClickListener backButtonListener = new PopupCloseClickListener(this);
	private View.OnClickListener upgradeListener=new PopupUpgradeClickListener(this);

	protected int syncType=0;

	protected ZmApplication app;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app=(ZmApplication)getApplicationContext();
        this.handler = new Handler();
        this.preferences = SettingsFactory.create(this);
        context=PopupActivity.this;
        activity=this;
        String deviceId=null;
    	Bundle extras=getIntent().getExtras();
		
		if(extras!=null)
			deviceId=extras.getString("deviceId");
		
    	if(deviceId==null)
    		deviceId=SettingsFactory.create(this).get("deviceId");
    	
    	// With no id from either source, device stays null, and showDevice later logs and draws
    	// nothing.
    	if(deviceId!=null){
    		device=ApiHandleFactory.getInstance(this).getByDevice(deviceId);
    		Log.d(this.getClass().getName()," DeviceId: '"+deviceId+"'");
    	}else
    		Log.e(this.getClass().getName()," ERROR: DeviceId = null");
    }
    
    /**
     * Layouts without llBackButton or btnUpgrade are allowed; only the views that are found get a
     * listener.
     */
    public final void initViews(){
		backButton=(LinearLayout)findViewById(R.id.llBackButton);
		if(backButton!=null)
			backButton.setOnClickListener(backButtonListener);
		
		upgradeButton=(Button)findViewById(R.id.btnUpgrade);
		
		if(upgradeButton!=null)
			upgradeButton.setOnClickListener(upgradeListener);
		
		showDevice();
	}
    
    public final void showDevice(){
		if(device==null){
			Log.e(this.getClass().getName(),"Device == null, returning");
			return;
		}
		
		// device was already checked for null above, so this always holds.
		if(device!=null){
			
			RelativeLayout devicePic=(RelativeLayout)findViewById(R.id.rlPersonDevicePic);
			
			// The avatar is inflated without a parent and then appended, so calling showDevice
			// twice adds a second avatar to rlPersonDevicePic.
			DeviceAvatar deviceView=(DeviceAvatar)getLayoutInflater().inflate(R.layout.device_avatar, null);
		    deviceView.setDevice(device);	
		    devicePic.addView(deviceView);
		}
		
		String name=device.getName();
		if(name!=null)
    		((TextView)findViewById(R.id.tvPersonName)).setText(name);
    	
    	showLastSync();
	}

    public final void showLastSync(){
    	TextView lastSyncData=(TextView)findViewById(R.id.tvLastConnectData);
    	
    	if(lastSyncData!=null){
    		int lastCommunication=-1;
    		
    		String explicitLastSync=null;
        	
        	// Types 0 and 1 both read smsLastSyncTime and 2 reads callsLastSyncTime. Any other
        	// value leaves the string null, so the device's own last communication time is used.
        	switch(syncType){
        		case 0:
        			explicitLastSync=preferences.get("smsLastSyncTime");
        			break;
        		case 1:
        			explicitLastSync=preferences.get("smsLastSyncTime");
        			break;
        		case 2:
        			explicitLastSync=preferences.get("callsLastSyncTime");
        			break;
        	}
        	
        	// A stored value that is not an integer makes Integer.valueOf throw
        	// NumberFormatException.
        	if(explicitLastSync!=null)
        		lastCommunication=Integer.valueOf(explicitLastSync);
    		else
    			lastCommunication=device.getLastCommunicationTime();
			
    		// Zero or negative means no sync yet and shows has_no_last_sync. Otherwise
    		// TimeUtils.toMillis converts the value, and it is shown as the locale's date, a
    		// space, then the locale's time.
    		if(lastCommunication>0){
		    	Date lastCommDate=new Date(TimeUtils.toMillis(lastCommunication));
		    	String lastCommTime=DateFormat.getTimeFormat(this).format(lastCommDate);
		    	String lastCommDay=DateFormat.getDateFormat(this).format(lastCommDate);
		    	
		    	lastSyncData.setText(lastCommDay+" "+lastCommTime);
		    }else
		    	lastSyncData.setText(getString(R.string.has_no_last_sync));
    	}
    }

}
