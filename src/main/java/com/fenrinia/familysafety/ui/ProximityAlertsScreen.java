/*
 * Lists the proximity alerts that AlertDao returns for AppConstants.locationCommands through an
 * AlertsCursorAdapter, with action bar items that open settings or add an alert via
 * ActionBarNavigator. The list, cursor, adapter, context and data store live in static fields so
 * that the static refreshAlerts can requery and redraw from outside the activity. An ad area is
 * shown only for free or trial accounts.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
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

public class ProximityAlertsScreen extends SherlockActivity {
	
    /**
     * These fields are static and shared by every instance; each onCreate overwrites them with the
     * newest screen's objects.
     */
    private static ListView alertsList;
    private static Context context;
    private static Cursor alertsCursor;
    private static AlertsCursorAdapter adapter;
    private static AlertDao dataStore;
    private AccountSession adHelper;
    
	private ActionBarNavigator actionBarUtils;
	
    @Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proximity_alerts_screen);

		context = this;
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ic_l_proximity);
		actionBar.setTitle(R.string.proximity);
		actionBar.setSubtitle(R.string.proximity_desc);
		
		actionBarUtils = new ActionBarNavigator(this);
		
		dataStore = AlertApiClient.getInstance(context);
        adHelper = new AccountSession(context);

		alertsList = (ListView) findViewById(R.id.lvAlertsListView);
		alertsCursor = dataStore.query(AppConstants.locationCommands);
		
		// With a null cursor the adapter stays null, which leaves the list empty and turns
		// refreshAlerts into a no-op.
		if (alertsCursor != null) {
			((Activity) context).startManagingCursor(alertsCursor);
			adapter = new AlertsCursorAdapter(context, alertsCursor);
			alertsList.setAdapter(adapter);
		} else {
			adapter = null;
		}
		
	    // Forces the menu to be rebuilt so that onPrepareOptionsMenu runs with adHelper already
	    // set.
	    invalidateOptionsMenu();
	    
	    RelativeLayout rlAdmod = (RelativeLayout) findViewById(R.id.rlAdmob);
	    if(AccountSession.isFreeOrTrial()){
           if(rlAdmod!=null){
            rlAdmod.setVisibility(View.VISIBLE);
           }
          }else{
            if(rlAdmod!=null){
               rlAdmod.setVisibility(View.GONE);
            }
          } 
	}
    
    @Override
	protected void onResume() {
    	// Requerying picks up alerts added or changed while another screen was in front.
    	if (alertsCursor != null)
			alertsCursor.requery();
    	
		super.onResume();
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu){
		com.actionbarsherlock.view.MenuInflater inflater=getSupportMenuInflater();
		inflater.inflate(R.menu.main, menu);

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retorno=true;

		if(item==null){
		}else{
			switch(item.getItemId()){
				case android.R.id.home:
					finish();
					break;
				case R.id.menu_config:
					FlurryAgent.logEvent("alerts_menuOptions_A_clk");
                    this.actionBarUtils.openConfigScreen();
					break;
				case R.id.menu_add_alert:
					FlurryAgent.logEvent("alerts_menuAddAlert_A_clk");
					this.actionBarUtils.openAddProximityAlert(true);
					break;
				default:
					retorno=super.onOptionsItemSelected(item);
					break;
			}

		}

		return retorno;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Once onCreate has set adHelper, the add-alert item is always made visible here.
		if(adHelper!=null && menu!=null){
		MenuItem item = menu.findItem( R.id.menu_add_alert);
		if(item != null)
			item.setVisible(true);
	   }
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * A non-null adapter implies a non-null cursor, since onCreate sets both together. Before
	 * onCreate, or after the query returned null, this does nothing.
	 */
	public static void refreshAlerts() {
		if (adapter != null) {
			alertsCursor.requery();						
			adapter.notifyDataSetChanged();
		}
	}

}
