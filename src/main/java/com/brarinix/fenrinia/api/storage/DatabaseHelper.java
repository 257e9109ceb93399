/*
 * Defines the schema of the "fenrinia" SQLite database as public column, type and table name
 * strings, plus the statements that build eight tables and their indexes. Repositories read these
 * name fields, as ActivationRepository does through getHelper(), so their queries use the same
 * strings as the schema. SQLiteOpenHelper calls onCreate when the database is first made and
 * onUpgrade when the stored version is older than 2, and onUpgrade just reruns onCreate. Every
 * table except settings is dropped and rebuilt on each run, so only settings rows outlive an
 * upgrade.
 */
package com.brarinix.fenrinia.api.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Creates and upgrades the tables and indexes of the app's database.
 */
final class DatabaseHelper extends SQLiteOpenHelper {
	
	public String testValue = "test";

	//column names
	public final String idColumn = "_id";
	/**
	 * The same column name strings are shared across tables; for example _status appears in
	 * readings, devices, alerts, monitoring, notifications and activations. The _id column above
	 * is the INTEGER autoincrement primary key of every table.
	 */
	public final String deviceIdColumn = "_deviceId";
	public final String statusColumn = "_status";
	public final String jsonDataColumn = "_jsonData";
	public final String timestampColumn = "_timestamp";
	public final String syncTimeColumn = "_syncTime";
	public final String cTimeColumn = "_cTime";
	public final String keyColumn = "_key";
	public final String valueColumn = "_value";		
	public final String typeColumn = "_type";
	public final String isTriggeredColumn = "_is_triggered";
	public final String groupColumn = "_group";
	public final String alertIdColumn = "_alertId";
	public final String foreignIdColumn = "_foreignId";
	public final String activationIdColumn = "_activationId";
	
	//column types
	public final String columnType1 = "INTEGER";
	/**
	 * columnType1 is used only for the _id primary keys; the other numbered constants are picked
	 * per column in the statements below, for example columnType5 and columnType7 (both INTEGER)
	 * for the readings _timestamp and _cTime.
	 */
	public final String columnType2 = "TEXT";
	public final String columnType3 = "TEXT";
	public final String columnType4 = "TEXT";
	public final String columnType5 = "INTEGER";
	public final String columnType6 = "INTEGER";
	public final String columnType7 = "INTEGER";
	public final String columnType8 = "TEXT";
	public final String columnType9 = "TEXT";
	public final String columnType10 = "TEXT";
	public final String columnType11 = "INTEGER";
	public final String columnType12 = "TEXT";
	public final String columnType13 = "TEXT";
	public final String columnType14 = "TEXT";
	public final String columnType15 = "TEXT";
	
	//table names
	public final String readingsTable = "readings";
	/**
	 * Each table name is also the prefix of its index names, for example settings_ndx1.
	 */
	public final String settingsTable = "settings";
	public final String devicesTable = "devices";
	public final String accountUsageTable = "account_usage";
	public final String alertOccurrencesTable = "alert_occurrences";
	public final String alertsTable = "alerts";
	public final String monitoringTable = "monitoring";	
	public final String notificationsTable = "notifications";
	public final String activationsTable = "activations";

	/**
	 * Opens the "fenrinia" database, version 2.
	 */
	public DatabaseHelper(Context context) {
		// A null CursorFactory gives the default cursors, and the version 2 passed here is
		// compared with the stored version to choose between onCreate and onUpgrade.
		super(context, "fenrinia", null, 2);
	}

	/**
	 * Will create the necessary tables and indexes.
	 */
	@Override
	public final void onCreate(SQLiteDatabase database) {
		
		String createTableStatement;
		String createIndexStatement;
		
		Log.w(this.getClass().getName(), "Creating new tables for version 2...");
		
		// settings table
		Log.w(this.getClass().getName(), "Creating table: " + settingsTable);
		// settings is the only table created without a DROP beforehand, so on a rerun IF NOT
		// EXISTS keeps its rows and its existing column layout.
		createTableStatement = "CREATE TABLE IF NOT EXISTS " + settingsTable + " (" + idColumn + " " + columnType1 + " primary key autoincrement, "
																	 + keyColumn + " " + columnType2 + " not null, "														 
																	 + valueColumn + " " + columnType3 + " not null "
																	 + ");";		
		database.execSQL(createTableStatement);

		// Indexes settings by _key; IF NOT EXISTS is needed because a rerun finds this index still
		// present with the kept table.
		createIndexStatement = " CREATE INDEX IF NOT EXISTS " + settingsTable + "_ndx1 ON " + settingsTable  + " (" + keyColumn + ")";
		Log.w(getClass().getName(), "Creating index: " + createIndexStatement);
		database.execSQL(createIndexStatement);
		
		// --------------------------------------------------------------------------------------

		Log.w(this.getClass().getName(), "Deleting (if exists) table: " + this.readingsTable);
		// Dropping first discards all readings, and SQLite removes the table's indexes with it, so
		// those below are built fresh.
		database.execSQL("DROP TABLE IF EXISTS " + this.readingsTable);

		// readings table
		//set appropriate columnType for each column
		Log.w(this.getClass().getName(), "Creating table: " + readingsTable);
		// Plain CREATE TABLE relies on the DROP above, since execSQL would throw an SQLException
		// if the table still existed. Unlike devices, readings has no _syncTime column.
		createTableStatement = "CREATE TABLE " + readingsTable + " (" + idColumn + " " + columnType1 + " primary key autoincrement, "
																	 + deviceIdColumn + " " + columnType2 + " not null, "
																	 + statusColumn + " " + columnType3 + " not null, "
																	 + timestampColumn + " " + columnType5 + " not null, "																	 
																	 + cTimeColumn + " " + columnType7 + " not null, "
																	 + jsonDataColumn + " " + columnType4 + " not null "
																	 + ");";		
		database.execSQL(createTableStatement);

		// The leading _deviceId lets this index also serve queries that filter on the device
		// alone.
		createIndexStatement = " CREATE INDEX IF NOT EXISTS " + readingsTable + "_ndx1 ON " + readingsTable  + " (" + deviceIdColumn + "," + timestampColumn + ")";
		Log.w(getClass().getName(), "Creating index: " + createIndexStatement);
		database.execSQL(createIndexStatement);

		// Serves lookups of one device's rows in a given status.
		createIndexStatement = " CREATE INDEX IF NOT EXISTS " + readingsTable + "_ndx2 ON " + readingsTable  + " (" + deviceIdColumn + "," + statusColumn + ")";
		Log.w(getClass().getName(), "Creating index: " + createIndexStatement);
		database.execSQL(createIndexStatement);

		// Lets queries on _timestamp that don't name a device use an index.
		createIndexStatement = " CREATE INDEX IF NOT EXISTS " + readingsTable + "_ndx3 ON " + readingsTable  + " (" + timestampColumn + ")";
		Log.w(getClass().getName(), "Creating index: " + createIndexStatement);
		database.execSQL(createIndexStatement);
		
		// --------------------------------------------------------------------------------------

		Log.w(this.getClass().getName(), "Deleting (if exists) table: " + this.devicesTable);
		// devices gets no index beyond its _id primary key.
		database.execSQL("DROP TABLE IF EXISTS " + this.devicesTable);

		Log.w(this.getClass().getName(), "Creating table: " + devicesTable);
		createTableStatement = "CREATE TABLE " + devicesTable + " (" + idColumn + " " + columnType1 + " primary key autoincrement, "
																   + deviceIdColumn + " " + columnType2 + " not null, "
																   + statusColumn + " " + columnType3 + " not null, "
																	 + syncTimeColumn + " " + columnType6 + " not null, "
																   + jsonDataColumn + " " + columnType4 + " not null "
																   + ");";
		database.execSQL(createTableStatement);
		
		// --------------------------------------------------------------------------------------
		
		// ALERTS
		Log.w(this.getClass().getName(), "Deleting (if exists) table: " + alertsTable);
		database.execSQL("DROP TABLE IF EXISTS " + alertsTable);
		
		// IF NOT EXISTS has no effect here because the table was just dropped. alerts and
		// alert_occurrences spell their column types literally instead of using the columnType
		// constants, and _is_triggered is the only nullable column of alerts.
		createTableStatement = "CREATE TABLE IF NOT EXISTS " + alertsTable + " "
		    	+ "( " + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
		    	+ alertIdColumn + " TEXT NOT NULL, "
		    	+ statusColumn + " TEXT NOT NULL, "
		    	+ typeColumn + " TEXT NOT NULL, "
		    	+ jsonDataColumn + " TEXT not null, "
					+ syncTimeColumn + " INTEGER not null, "
		    	+ isTriggeredColumn + " INTEGER)";
		database.execSQL(createTableStatement); 
		
		// Indexes alerts by their _alertId.
		createIndexStatement = " CREATE INDEX IF NOT EXISTS " + alertsTable + "_ndx1 ON " + alertsTable  + " (" + alertIdColumn + ")";
    Log.w(getClass().getName(), "Creating index: " + createIndexStatement);
    database.execSQL(createIndexStatement);

    // --------------------------------------------------------------------------------------

		// ALERT OCCURRENCES
		Log.w(this.getClass().getName(), "Deleting (if exists) table: " + alertOccurrencesTable);
		database.execSQL("DROP TABLE IF EXISTS " + alertOccurrencesTable);
		
		// Here _foreignId is NOT NULL, whereas monitoring and notifications allow null in it.
		createTableStatement = "CREATE TABLE IF NOT EXISTS " + alertOccurrencesTable + " "
		    	+ "( " + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
		    	+ alertIdColumn + " TEXT NOT NULL, "
		    	+ deviceIdColumn + " TEXT NOT NULL, "
		    	+ jsonDataColumn + " TEXT not null, "
					+ timestampColumn + " INTEGER not null, "
					+ foreignIdColumn + " TEXT not null, "
		    	+ syncTimeColumn + " INTEGER not null )";
		database.execSQL(createTableStatement);

		// Indexes occurrences by device.
		createIndexStatement = " CREATE INDEX IF NOT EXISTS " + alertOccurrencesTable + "_ndx1 ON " + alertOccurrencesTable + " (" + deviceIdColumn + ")";
		Log.w(getClass().getName(), "Creating index: " + createIndexStatement);
		database.execSQL(createIndexStatement);

		// Indexes occurrences by _foreignId.
		createIndexStatement = " CREATE INDEX IF NOT EXISTS " + alertOccurrencesTable + "_ndx2 ON " + alertOccurrencesTable + " (" + foreignIdColumn + ")";
		Log.w(getClass().getName(), "Creating index: " + createIndexStatement);
		database.execSQL(createIndexStatement);
		
		// --------------------------------------------------------------------------------------
		
		Log.w(this.getClass().getName(), "Deleting (if exists) table: " + this.monitoringTable);
		database.execSQL("DROP TABLE IF EXISTS " + this.monitoringTable);

		//monitoring table
		//set appropriate columnType for each column
		Log.w(this.getClass().getName(), "Creating table: " + monitoringTable);
		// In monitoring only _timestamp, _group and _foreignId may be null; every other column is
		// NOT NULL.
		createTableStatement = "CREATE TABLE " + monitoringTable + " (" + idColumn + " " + columnType1 + " primary key autoincrement, "
																	 + deviceIdColumn + " " + columnType2 + " not null, "
																	 + typeColumn + " " + columnType9 + " NOT NULL, "
																	 + statusColumn + " " + columnType3 + " not null, "
																	 + cTimeColumn + " " + columnType7 + " not null, "
																	 + syncTimeColumn + " " + columnType6 + " not null, "
																	 + timestampColumn + " " + columnType5 + ", "
																	 + groupColumn + " " + columnType4 + ", "
																	 + foreignIdColumn + " " + columnType2 + ", "
																	 + jsonDataColumn + " " + columnType10 + " not null "
																	 + ");";
		database.execSQL(createTableStatement);

		// ndx1 leads with _cTime and ndx2 with _timestamp, while ndx3 to ndx5 lead with _deviceId
		// followed by status, type and group, or foreign id.
		createIndexStatement = " CREATE INDEX IF NOT EXISTS " + monitoringTable + "_ndx1 ON " + monitoringTable  + " (" + cTimeColumn + "," + typeColumn + ")";
		Log.w(getClass().getName(), "Creating index: " + createIndexStatement);
		database.execSQL(createIndexStatement);

		createIndexStatement = " CREATE INDEX IF NOT EXISTS " + monitoringTable + "_ndx2 ON " + monitoringTable  + " (" + timestampColumn + "," + deviceIdColumn + "," + typeColumn + ")";
		Log.w(getClass().getName(), "Creating index: " + createIndexStatement);
		database.execSQL(createIndexStatement);

		createIndexStatement = " CREATE INDEX IF NOT EXISTS " + monitoringTable + "_ndx3 ON " + monitoringTable  + " (" + deviceIdColumn + "," + statusColumn + "," + typeColumn + ")";
		Log.w(getClass().getName(), "Creating index: " + createIndexStatement);
		database.execSQL(createIndexStatement);

		createIndexStatement = " CREATE INDEX IF NOT EXISTS " + monitoringTable + "_ndx4 ON " + monitoringTable  + " (" + deviceIdColumn + "," + typeColumn + "," + groupColumn + ")";
		Log.w(getClass().getName(), "Creating index: " + createIndexStatement);
		database.execSQL(createIndexStatement);

		createIndexStatement = " CREATE INDEX IF NOT EXISTS " + monitoringTable + "_ndx5 ON " + monitoringTable  + " (" + deviceIdColumn + "," + foreignIdColumn + ")";
		Log.w(getClass().getName(), "Creating index: " + createIndexStatement);
		database.execSQL(createIndexStatement);

		// -------------------------------- NOTIFICATIONS TABLE --------------------------------------------------------

		Log.w(this.getClass().getName(), "Deleting (if exists) table: " + this.notificationsTable);
		database.execSQL("DROP TABLE IF EXISTS " + this.notificationsTable);

		//notifications table
		//set appropriate columnType for each column
		Log.w(this.getClass().getName(), "Creating table: " + notificationsTable);
		// _foreignId and _status may be null here; _timestamp uses columnType11, which is INTEGER
		// like the other time columns.
		createTableStatement = "CREATE TABLE " + notificationsTable + " (" + idColumn + " " + columnType1 + " primary key autoincrement, "
				+ foreignIdColumn + " " + columnType2 + ", "
				+ statusColumn + " " + columnType2 + ", "
				+ cTimeColumn + " " + columnType7 + " not null, "
				+ timestampColumn + " " + columnType11 + " not null, "
				+ syncTimeColumn + " " + columnType6 + " not null, "
				+ jsonDataColumn + " " + columnType12 + " not null "
				+ ");";
		database.execSQL(createTableStatement);

		createIndexStatement = " CREATE INDEX IF NOT EXISTS " + notificationsTable + "_ndx1 ON " + notificationsTable  + " (" + foreignIdColumn + ")";
		Log.w(getClass().getName(), "Creating index: " + createIndexStatement);
		database.execSQL(createIndexStatement);

		// -------------------------------- ACTIVATIONS TABLE --------------------------------------------------------

		Log.w(this.getClass().getName(), "Deleting (if exists) table: " + this.activationsTable);
		database.execSQL("DROP TABLE IF EXISTS " + this.activationsTable);

		//activations table
		//set appropriate columnType for each column
		Log.w(this.getClass().getName(), "Creating table: " + activationsTable);
		// _status, _foreignId and _activationId are the only nullable columns of activations,
		// though ActivationRepository.save always fills _status, writing "n" when it is missing.
		// _jsonData is NOT NULL, which is why save writes "{}" for absent JSON data.
		createTableStatement = "CREATE TABLE " + activationsTable + " (" + idColumn + " " + columnType1 + " primary key autoincrement, "
				+ statusColumn + " " + columnType2 + ", "
				+ cTimeColumn + " " + columnType7 + " not null, "
				+ timestampColumn + " " + columnType5 + " not null, "
				+ syncTimeColumn + " " + columnType11 + " not null, "
				+ jsonDataColumn + " " + columnType2 + " not null, "
				+ foreignIdColumn + " " + columnType15 + " DEFAULT null, "
				+ activationIdColumn + " " + columnType15
				+ ");";
		database.execSQL(createTableStatement);

		// Serves getUnsent, which selects rows whose _status is 'n'.
		createIndexStatement = " CREATE INDEX IF NOT EXISTS " + activationsTable + "_ndx1 ON " + activationsTable  + " (" + statusColumn + ")";
		Log.w(getClass().getName(), "Creating index: " + createIndexStatement);
		database.execSQL(createIndexStatement);

	}

	/**
	 * Will upgrade the structure of the database tables.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// oldVersion and newVersion are only logged; every upgrade takes the same path through
		// onCreate, which rebuilds all tables except settings from empty.
		Log.w(this.getClass().getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		this.onCreate(database);
	}
}
