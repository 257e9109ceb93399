/*
 * Lets the user pick which phone contacts with a mobile number should receive panic SMS, and
 * stores their ids as a JSON array string under "panicContactsId". onCreate must run first because
 * it sets the context and preferences that reloadQuery and showProgressDialog read. onStart hands
 * this screen to a PanicContactsTask, and reloadQuery rebuilds contacts and selectedIds on the
 * screen it is given. Saving from the menu writes ContactListAdapter.checkedIds, refreshes the
 * count shown by SettingsPanicScreen and closes the screen.
 */
package com.fenrinia.familysafety.ui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.fenrinia.familyGlobal.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PanicContactsScreen extends SherlockActivity {
	
	Context context;
	PreferenceStore preferences;
	ProgressDialog progressDialog;
	ArrayList contacts;
	EditText searchField;
	ListView contactsList;
	
	List selectedIds= new ArrayList();
	
	SearchView searchView=null;
	View actionBarView;
	int layoutId = R.layout.panic_contact_row;

	private LinearLayout searchLayout;
	
	/**
	 * Each call replaces screen.contacts, so running it again does not duplicate entries. For each
	 * contact it runs a second query over the phone rows and adds a PanicContact only when a
	 * mobile number was found.
	 */
	static void reloadQuery(PanicContactsScreen screen) {
		ContentResolver cr = screen.context.getContentResolver();
		// Rows whose has_phone_number is '0' are excluded, and the rest come back sorted by
		// display name ascending.
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, "has_phone_number != '0' ", null, "display_name ASC");
		screen.contacts = new ArrayList();
		
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				int idColumn = cursor.getColumnIndex("_id");
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				String name = cursor.getString(cursor.getColumnIndex("display_name"));
				
				if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("has_phone_number"))) > 0) {
					Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + id, null, null);
					String mobileNumber = "";
					
					// Each mobile row overwrites the previous one, so a contact with two mobile
					// numbers keeps the last one returned; home or work numbers are never kept.
					while (phones.moveToNext()) {
						// phone type 2 is the mobile number
						if (phones.getInt(phones.getColumnIndex("data2")) == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
							mobileNumber = phones.getString(phones.getColumnIndex("data1"));
					}
					// Closed for each contact so that open phone cursors do not pile up across the
					// loop.
					phones.close();
					
					// A contact that has only non-mobile numbers is left out of the list.
					if (!mobileNumber.equals("")) {
						long contactId = cursor.getLong(idColumn);
						Bitmap photo = loadContactPhoto(cr, contactId);
						screen.contacts.add(new PanicContact(contactId, name, mobileNumber, "", photo));
					}
				}
			}
		}
		if (cursor != null)
			cursor.close();
		
		// If the stored value is missing or not a JSON array, the constructor throws, the outer
		// catch logs it, and selectedIds keeps its earlier value. Example: "[12,40]" yields [12L,
		// 40L]; a non-numeric entry is logged and skipped while the others stay.
		try{
			JSONArray array=new JSONArray(screen.preferences.get("panicContactsId"));
			
			List values=new ArrayList();
			
			for(int idx=0;idx<array.length();idx++){
				try{
					values.add(Long.valueOf(array.getLong(idx)));
				}catch(Exception ex){
					Log.e(screen.getClass().getName(),"reloadQuery() b: "+ex.getMessage());
				}
			}
			
			screen.selectedIds=values;
		}catch(Exception ex){
			Log.e(screen.getClass().getName(),"reloadQuery() a: "+ex.getMessage());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.panic_contacts_screen);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(R.string.contacts);	
		actionBar.setSubtitle(R.string.select_contacts_sms);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
		    
		searchLayout=(LinearLayout)findViewById(R.id.llContactsSearch);
		
		// Below Froyo (API 8) the search row inside the layout is shown and used; on newer
		// versions it is hidden and a custom action bar view is inflated instead.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO){
			searchLayout.setVisibility(View.VISIBLE);
			searchField=(EditText)findViewById(R.id.etContactSearch);
		}else{
			searchLayout.setVisibility(View.GONE);
			
			actionBar.setCustomView(R.layout.zm_actionbar_alertdraw);
			actionBarView = actionBar.getCustomView();
		}
		
		context = this;
		preferences=SettingsFactory.create(context);
		contactsList=(ListView)findViewById(R.id.lvContactsList);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		com.actionbarsherlock.view.MenuInflater inflater=getSupportMenuInflater();
		inflater.inflate(R.menu.contacts_screen, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retorno=true;
		
		if(item==null){
		}else{
			switch(item.getItemId()){
				// Serializes ContactListAdapter.checkedIds, not this screen's selectedIds, so ids
				// [12, 40] are stored as "[12,40]". The settings summary is refreshed before
				// finish so that it shows the new count.
				case R.id.menu_save:
					JSONArray array=new JSONArray();
					for(Long value:(List<Long>)ContactListAdapter.checkedIds)
						array.put(value);
					
					preferences.set("panicContactsId",array.toString());
					SettingsPanicScreen.refreshContactsSummary();
					this.finish();
					break;
				// Up navigation closes the screen without writing anything.
				case android.R.id.home:
					finish();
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
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onStart() {
		// Because the task starts here rather than in onCreate, the contact list is reloaded each
		// time the screen becomes visible again.
		try{
			PanicContactsTask getContacts=new PanicContactsTask(PanicContactsScreen.this);
			getContacts.execute(new String[0]);
		}catch(Exception ex){
			Log.e(context.getClass().getName(),"Problem to catch de the location");
		}
		
		super.onStart();
	}
	
	/**
	 * Returns null when the contact has no photo stream or BitmapFactory cannot decode it. A
	 * failure while closing the stream is only logged, and the decoded bitmap is still returned.
	 */
	static Bitmap loadContactPhoto(ContentResolver cr, long id) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr,uri);
        Bitmap toReturn=null;
        
        if (input != null) {
        	toReturn=BitmapFactory.decodeStream(input);
        	try{ 
        		input.close(); 
            }
            catch(Exception ex){ 
            	Log.e(PanicContactsScreen.class.getName(), "loadContactPhoto(): " + ex.getMessage()); 
            }
        }
        
        return toReturn;
    }
	
	/**
	 * The dialog is not cancelable, so it stays up until progressDialog is dismissed elsewhere.
	 * Each call creates a new dialog and replaces the reference.
	 */
	protected final void showProgressDialog(){
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.retrieving_contacts));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
