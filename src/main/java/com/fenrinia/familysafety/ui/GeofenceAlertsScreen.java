/*
 * Lists the stored alerts, queried through AlertDao with AppConstants.alertCommands, in a ListView
 * backed by AlertsAdapter. The action bar carries the geofence icon, title and subtitle. Its menu
 * offers add-alert and config, both routed through ActionBarNavigator, and the home button
 * finishes the screen. An ad banner is shown only for free or trial accounts. The adapter, cursor
 * and context are held in static fields, so the static refreshAlerts can requery the list without
 * an instance. It works only after an onCreate has stored them.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.alertdao.AlertDao;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AccountSession;
import com.fenrinia.familysafety.base.AppConstants;
import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;

public class GeofenceAlertsScreen extends SherlockActivity {
	    private ListView alertsList;
	    /**
	     * Static, so every instance shares it. The latest onCreate overwrites it.
	     */
	    private static AlertsAdapter adapter;
	    private AlertDao alertsProvider;
	    private static Context context;
	    private static Cursor alertsCursor;
	    private ActionBarNavigator menuHelper;
	    private AccountSession accountHelper;
	    
	    /**
	     * Called when activity initialized
	     * @param savedInstanceState Application state values
	     */
	    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	        setContentView(R.layout.alerts);
	        context = this;
	   
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
    		ab.setHomeButtonEnabled(true);
    		ab.setIcon(R.drawable.ic_l_fence);
    		ab.setTitle(R.string.geofence);
    		ab.setSubtitle(R.string.geofence_desc);
    		menuHelper = new ActionBarNavigator(this);
		alertsProvider = AlertApiClient.getInstance(context);
		accountHelper = new AccountSession(context);
  
		alertsList = (ListView)findViewById(R.id.lvAlertsListView);
		// startManagingCursor ties this cursor to the activity lifecycle. It stays open and is
		// requeried in onResume and in refreshAlerts.
		alertsCursor = alertsProvider.query(AppConstants.alertCommands);
	
		// A null query result leaves the list without an adapter, so refreshAlerts does nothing.
		if (alertsCursor == null) {
		    Log.w(context.getClass().getName(), "alerts == null");
		    adapter = null;
		} else {
		    ((Activity)context).startManagingCursor(alertsCursor);
		    adapter = new AlertsAdapter(context, alertsCursor);
	
		    alertsList.setAdapter(adapter);
                }
	
		// Invalidating the menu makes the framework call onPrepareOptionsMenu again, which shows
		// the add-alert item.
		invalidateOptionsMenu();

		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.rlAdmob);
		// The banner is VISIBLE for free or trial accounts and GONE otherwise. If the layout has
		// no banner view, nothing changes.
		if (accountHelper.isFreeOrTrial()) {
			if (adLayout != null) {
				adLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (adLayout != null) {
				adLayout.setVisibility(View.GONE);
			}
		}
            	
	}
    	
    	protected void onResume() {	
    		// The cursor is requeried before super.onResume, so the list shows alerts added or
    		// removed while the screen was in the background.
    		if (alertsCursor != null) {
    			alertsCursor.requery();
    		}
    		super.onResume();
    	}
	
        
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    	getSupportMenuInflater().inflate(R.menu.main, menu);
	    	return super.onCreateOptionsMenu(menu);
	}   
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    	// Starts as true, because each handled case consumes the click. Only unknown ids fall
	    	// through to super.
	    	boolean handled = true;
	    	if (item != null) {
		    switch (item.getItemId()) {
				case android.R.id.home:
				    finish();
				    break;
				case R.id.menu_add_alert:
				    FlurryAgent.logEvent("alerts_menuAddAlert_A_clk");
					menuHelper.openAddGeofenceAlert(true);
					break;		
				case R.id.menu_config:
					FlurryAgent.logEvent("alerts_menuOptions_A_clk");
				    menuHelper.openConfigScreen();
				    break;
			default:
			    handled = super.onOptionsItemSelected(item);
		    }
	    	} 
	    	return handled;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    	// accountHelper is null only before onCreate has run. After that, the add-alert item
	    	// is always made visible.
	    	if (accountHelper != null && menu != null) {
	    	    MenuItem item = menu.findItem(R.id.menu_add_alert);
	    	    if (item != null) {
		    	item.setVisible(true);
	    	    }
	    	}
	    	return super.onPrepareOptionsMenu(menu);
	}

    /**
     * adapter is non-null only when the same onCreate stored a non-null cursor, so the requery
     * here never sees a null alertsCursor. Before any onCreate, or after a null query, the call
     * does nothing.
     */
    public static void refreshAlerts() {
	if (adapter != null) {
	    alertsCursor.requery();
	    adapter.notifyDataSetChanged();
        }
    }
}
