/*
 * Common SQLite access for table-specific DAOs, which set tableName in their constructors and
 * build on the query, save and delete helpers here. The context, database and DatabaseHelper
 * fields are static, so all DAO instances share one helper, created lazily, and each construction
 * replaces the shared context. Each operation takes the writable database from the helper through
 * getDatabase. Query helpers return a cursor already moved to its first row, or null when the
 * query throws; save and delete log failures instead of throwing.
 */
package com.brarinix.fenrinia.api.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

class BaseDao {
	
	
	protected static Context context;
	protected static SQLiteDatabase database = null;
	protected static DatabaseHelper helper = null;
	
	/**
	 * Set by each subclass constructor; every count, query and delete targets this table, and the
	 * name is concatenated into the SQL text.
	 */
	protected String tableName;
	
	
	public BaseDao(final Context context) {
		super();
		this.context = context;
	}
	
	

    public synchronized DatabaseHelper getHelper() {
    	
    	// Only the first call creates the helper, using the context stored at that moment; later
    	// contexts do not replace it.
    	if (helper == null) {
    		helper = new DatabaseHelper(context);
    	}
        return helper;
    }

    public synchronized SQLiteDatabase getDatabase() {
    	return getHelper().getWritableDatabase();
    }

    public synchronized void openDatabase() {
    	database = getDatabase();
    }

    public synchronized void closeDatabase() {
    }
	
	
	/**
	 * Count all the records for a sqlite3 table
	 */
    public int count() {
    	String sql = "select count(*) from " + tableName;
		Cursor cursor = getDatabase().rawQuery(sql, null);
		
		int count = 0;
		if (cursor != null) {
			// count(*) returns a single row, so the total is read from column 0 of the first row.
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		}
		return count;
	}

	/**
	 * The largest value of the column among the rows meeting the selection, 0 when none.
	 */
	protected final int max(String column, String selection, String[] selectionArgs) {
		Cursor cursor = getDatabase().query(tableName, new String[] { "MAX(" + column + ")" }, selection, selectionArgs,
				null, null, null);
		try {
			// Returns 0 when the cursor has no first row; finally closes the cursor on both the
			// return and exception paths.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

    /**
     * Does nothing here; ReadingDao overrides it to purge rows by creation time.
     */
    public void deleteOlderThan(int cTime) {};
    
	/**
	 * Deletes all record given a where clause
	 */
	public void deleteWhere(String whereClauses) {
		delete(whereClauses, null);
	}
	
    public void delete(String whereClause, String[] whereArgs) {
    	
    	try {
    		getDatabase().delete(tableName, whereClause, whereArgs);
    		Log.d(getClass().getName(), "Deleting:" + tableName + " where: " + whereClause);
    	} 
    	catch (Exception e) {
    		Log.e(getClass().getName(), "Could not delete records:" + e.getMessage());
    	}
	}
	
    
    public void deleteAll() {		
		// A null where clause makes SQLiteDatabase.delete remove every row of the table.
		deleteWhere(null);
	}
	
	
	protected final Cursor findById(long id) {
		// The id is concatenated as a number, e.g. id 7 gives "<idColumn>=7".
		String whereClauses = getHelper().idColumn + "=" + id;
		return querySelection(whereClauses);
	}
	
    
	/**
	 * Queries all data 
	 */
	protected final Cursor queryAll() {
		return querySelection(null);
	}
	
    
	/**
	 * Queries for the data meeting the requested whereClauses
	 */
	protected final Cursor queryWhere(String whereClauses) {
		return querySelection(whereClauses);
	}
	
	
	/**
	 * Insert or update the database given a set of content values 
	 */
	protected final long save(ContentValues values, long id) {
		
		try {
			
			// An id of 0 or below means a new row: insert returns the new row id, or -1 if SQLite
			// rejects the row.
			if (id <= 0) {
				return getDatabase().insert(tableName, null, values);
			}
			
			String whereClauses = getHelper().idColumn + "=" + id;
			
			// The update counts as saved only when exactly one row changed; no row with that id,
			// or any exception, falls through to return 0.
			if (getDatabase().update(tableName, values, whereClauses, null) == 1) {
				return id;
			}
		}
		catch (Exception e) {
			Log.e(getClass().getName(), "Could not save/update record: " + e.getMessage());
		}
		
		return 0;
	}
	
	
	/**
	 * Makes the sqlite3 query
	 */
	private Cursor querySelection(String whereClauses) {
		return query(whereClauses, null, null, null);
	}
	
	
	

	protected final Cursor query(String selection, String groupBy,
			String orderBy, String limit) {
		
		Cursor cursor;
		try {
			// Only the selection is passed, with no selection args, so callers must embed values
			// in the clause text themselves.
			cursor = getDatabase().query(tableName, null, selection, null, groupBy, null, orderBy, limit);
		} 
		catch (Exception e) {	
			Log.d(getClass().getName(), " query(): Could not get record(s): " + e.getMessage());
			return null;
		}
		
		// Positions the cursor at the first row before returning; on an empty result moveToFirst
		// just returns false.
		cursor.moveToFirst();	
		return cursor;
	}



	protected final Cursor rawQuery(String sql) {
		
		Cursor cursor = null;
		try {
			cursor = getDatabase().rawQuery(sql, null);
		} 
		catch (Exception e) {	
			Log.d(getClass().getName(), " rawQuery(): Could not get record(s): " + e.getMessage());
			// cursor is still null here, so a failed raw query returns null just as query does.
			return cursor;
		}
		
		cursor.moveToFirst();	
		return cursor;
	}
}
