/*
 * Maps Activation objects to and from rows of the activations table, using the column names held
 * by the shared DatabaseHelper. save flattens an Activation into ContentValues, defaulting its
 * status to "n" and its JSON to "{}", and passes them with the activation's id to the inherited
 * save. Reads go through readActivation, which fills one Activation from the cursor's current row.
 * cursorToList walks a whole cursor for getUnsent, while getByForeignId reads only the first row
 * of a newest-first query.
 */
package com.brarinix.fenrinia.api.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data access class for <i>activations</i> database table operations. Stores and retrieves <i>Activations</i>
 * 
 */
final public class ActivationRepository extends BaseDao {

  ActivationRepository(Context context) {
    super(context);
    // Points the inherited table name at activations so the inherited query and save calls work on
    // this table.
    tableName = super.getHelper().activationsTable;
  }

  /**
   * Will update or insert the activation into the database, by its id. A missing status is set to "n".
   */
  public final long save(Activation activation) {
    if (activation.getStatus() == null)
      activation.setStatus("n");

    ContentValues cv = new ContentValues();
    cv.put(getHelper().statusColumn, activation.getStatus());
    cv.put(getHelper().cTimeColumn, activation.getCTime());
    cv.put(getHelper().timestampColumn, activation.getTimestamp());
    cv.put(getHelper().syncTimeColumn, activation.getSyncTime());
    cv.put(getHelper().activationIdColumn, activation.getActivationId());
    cv.put(getHelper().foreignIdColumn, activation.getForeignId());
    // The _jsonData column is NOT NULL in the schema, so absent JSON data is written as the empty
    // object "{}".
    if (activation.getJsonData() != null)
      cv.put(getHelper().jsonDataColumn, activation.getJsonData().toString());
    else
      cv.put(getHelper().jsonDataColumn, "{}");

    return super.save(cv, activation.getId());
  }

  /**
   * Get all Activations which are in status 'n'
   * 
   * @return a list of activations
   */
  public final List getUnsent() {
    // Matches the status that save assigns to activations stored without one.
    String where = new StringBuilder().append(getHelper().statusColumn).append(" = 'n'").toString();
    return cursorToList(query(where, null, null, null));
  }

  private List cursorToList(Cursor cursor) {
    List items = new ArrayList();
    if (cursor != null) {
      // An empty cursor is closed at once and yields an empty list; a null cursor also yields an
      // empty list.
      if (cursor.getCount() == 0) {
        cursor.close();
        return items;
      }
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        items.add(readActivation(cursor));
        cursor.moveToNext();
      }
      cursor.close();
    }
    return items;
  }

  /**
   * Read activation cursor.
   * 
   * @param cursor
   *          the cursor
   * @return the activation
   */
  private Activation readActivation(Cursor cursor) {
    Activation item = new Activation();
    // On an empty cursor the returned Activation keeps only the values a new Activation starts
    // with.
    if (cursor.getCount() != 0) {
      item.setId(cursor.getLong(cursor.getColumnIndex(getHelper().idColumn)));
      item.setStatus(cursor.getString(cursor.getColumnIndex(getHelper().statusColumn)));
      item.setCTime(cursor.getInt(cursor.getColumnIndex(getHelper().cTimeColumn)));
      item.setTimestamp(cursor.getInt(cursor.getColumnIndex(getHelper().timestampColumn)));
      item.setSyncTime(cursor.getInt(cursor.getColumnIndex(getHelper().syncTimeColumn)));
      item.setActivationId(cursor.getString(cursor.getColumnIndex(getHelper().activationIdColumn)));
      item.setForeignId(cursor.getString(cursor.getColumnIndex(getHelper().foreignIdColumn)));
      try {
        String sJsonData = cursor.getString(cursor.getColumnIndex(getHelper().jsonDataColumn));
        item.setJsonData(new JSONObject(sJsonData));
      }
      catch (JSONException je) {
        Log.d(this.getClass().getName(), "Could not convert string to json data: " + je.getMessage());
      }
    }
    return (item);
  }

  /**
   * Get activation object using foreign id - using the latest record
   * 
   * @return an activation object
   */
  public final Activation getByForeignId(final String foreignId) {
    if (foreignId == null)
      return null;

    // sqlEscapeString turns the id into a quoted SQL string literal, and sorting by _cTime
    // descending puts the most recently created matching row first.
    String sql = "SELECT * FROM " + getHelper().activationsTable + " WHERE " + getHelper().foreignIdColumn + " = " + DatabaseUtils.sqlEscapeString(foreignId) + " ORDER BY " + getHelper().cTimeColumn + " DESC";
    Log.d(getClass().getName(), "getActivationWithForeignId() SQL: " + sql);
    Cursor cursor = rawQuery(sql);

    Activation item = new Activation();
    if (cursor != null) {
      // No matching row gives an empty Activation, not null; only a null foreignId returns null.
      if (cursor.getCount() == 0) {
        cursor.close();
        return item;
      }
      cursor.moveToFirst();
      item = readActivation(cursor);
      cursor.close();
    }
    return item;
  }
}
