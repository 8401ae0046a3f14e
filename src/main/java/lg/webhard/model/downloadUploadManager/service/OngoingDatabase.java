/*
 * Stores pending transfer items in SQLite, with one singleton helper per table and both tables in
 * one database file. Each instance reads and writes only its own table. setList replaces the table
 * with the items in WAIT state, getList rebuilds items from rows with DownUploadListItem(Cursor),
 * and remove deletes rows by source name plus repository code. A version change drops both tables
 * and recreates them empty.
 */
package lg.webhard.model.downloadUploadManager.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valdafen.library.util.Log;

import lg.webhard.model.downloadUploadManager.DownUploadListItem;

public class OngoingDatabase extends SQLiteOpenHelper {
	private static final String DB_FILE_NAME = "WebhardOngoing.db";
	private static final String TABLE_NAME_OF_UPLOAD = "upload_table";
	private static final String TABLE_NAME_OF_DOWNLOAD = "download_table";
	/**
	 * Raising this value runs onUpgrade, which discards every stored row in both tables.
	 */
	private static final int DB_VERSION = 10;

	private static OngoingDatabase uploadInstance = null;
	private static OngoingDatabase downloadInstance = null;

	public static class Column {
		public static final String SRC_FILE_NAME = "SRC_FILE_NAME";
		public static final String DEST_FILE_NAME = "DEST_FILE_NAME";
		public static final String SIZE = "SIZE";
		public static final String REPOSITTORY = "REPOSITTORY";
		public static final String SUBID = "SUBID";
	}

	public enum Repository {
		WEBHARD, BACKUPHARD;

		/**
		 * Codes follow ordinal order, the same numbers remove writes into its where clause. Any
		 * other code gives WEBHARD.
		 */
		public static Repository valueOf(int nCode) {
			switch (nCode) {
			case 0:
				return WEBHARD;
			case 1:
				return BACKUPHARD;
			}

			return WEBHARD;
		}
	}

	private String tableName;

	/**
	 * Every instance opens the same file. Only the table used by the query methods differs.
	 */
	private OngoingDatabase(Context context, String name) {
		super(context, DB_FILE_NAME, null, DB_VERSION);
		tableName = name;
	}

	public static OngoingDatabase getUploadInstance(Context context) {
		// Locking on the class lets concurrent first calls create a single instance. The context
		// from that first call is kept, and contexts passed later are ignored.
		synchronized (OngoingDatabase.class) {
			if (uploadInstance == null) {
				uploadInstance = new OngoingDatabase(context, TABLE_NAME_OF_UPLOAD);
			}
		}

		return uploadInstance;
	}

	public static OngoingDatabase getDownloadInstance(Context context) {
		synchronized (OngoingDatabase.class) {
			if (downloadInstance == null) {
				downloadInstance = new OngoingDatabase(context, TABLE_NAME_OF_DOWNLOAD);
			}
		}

		return downloadInstance;
	}

	// Both tables live in the same database file, so both are created here.
	@Override
	public void onCreate(SQLiteDatabase db) {
		log("OnCreate");
		// The column list is shared, so both tables get an identical schema with an autoincrement
		// _id key.
		String columns = "(_id INTEGER PRIMARY KEY AUTOINCREMENT" + ", "
				+ Column.SRC_FILE_NAME 
				+ " TEXT not null" + ", " 
				+ Column.DEST_FILE_NAME
				+ " TEXT" 
				+ ", " 
				+ Column.SIZE 
				+ " INTEGER" + ", " + 
				Column.REPOSITTORY + " INTEGER" + ", " 
				+ Column.SUBID + " TEXT" + ");";

		db.execSQL("CREATE TABLE " + TABLE_NAME_OF_UPLOAD + columns);
		db.execSQL("CREATE TABLE " + TABLE_NAME_OF_DOWNLOAD + columns);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		log("onUpgrade");
		db.execSQL("DROP TABLE " + TABLE_NAME_OF_UPLOAD);
		db.execSQL("DROP TABLE " + TABLE_NAME_OF_DOWNLOAD);
		// Recreation goes through onCreate, so both tables come back empty.
		onCreate(db);
	}

	public int getCount() {
		// Counts by fetching every row of this instance's table.
		Cursor c = queryAllRows();
		int result = c.getCount();
		c.close();
		return result;
	}

	public void insert(DownUploadListItem item) {
		log("insert ");
		if (item != null) {
			ContentValues cv = item.getContentValues();
			getWritableDatabase().insert(tableName, null, cv);
		}
	}

	public void remove(String srcFileName, Repository repository) {
		log("remove ");
		if (srcFileName != null) {
			SQLiteDatabase db = getWritableDatabase();
			// The source name is bound as an argument, while the repository goes in as its
			// ordinal, so BACKUPHARD yields REPOSITTORY=1.
			String where = Column.SRC_FILE_NAME + "= ?" + " AND " + Column.REPOSITTORY + "=" + repository.ordinal();
			db.delete(tableName, where, new String[] { srcFileName });
		}
	}
	
	public void remove(DownUploadListItem item) {
		Repository repostiroy = null;
		if (item != null) {
			// Any repository value other than REPOSITORY_WEBHARD maps to BACKUPHARD.
			repostiroy = item.getRepository() == DownUploadListItem.REPOSITORY_WEBHARD ? Repository.WEBHARD : Repository.BACKUPHARD;
			remove(item.getSrcFileName(), repostiroy);
		}
	}

	public void removeAll() {
		log("removeAll ");
		getWritableDatabase().delete(tableName, null, null);
	}

	public void setList(MappingVector<DownUploadListItem> list) {
		log("setList ");
		// The old contents are deleted first, and only items in WAIT state are written back. Items
		// in other states are not persisted.
		removeAll();
		for (DownUploadListItem item : list) {
			if (item.getState() == DownUploadListItem.STATE.WAIT) {
				insert(item);
			}
		}
	}

	public MappingVector<DownUploadListItem> getList() {
		MappingVector<DownUploadListItem> list = new MappingVector<DownUploadListItem>();

		Cursor c = queryAllRows();
	
		if (c != null) {
			try {
				// An empty table returns null, but a null cursor returns an empty list, so callers
				// see both forms. The finally block still closes the cursor on the early return.
				if (c.getCount() < 1) {
					return null;
				}

				c.moveToFirst();
				DownUploadListItem item = null;
				do {
					// Each item is built from the cursor's current row.
					item = new DownUploadListItem(c);
					list.add(item);
				} while (c.moveToNext());

				return list;
			} finally {
				c.close();
			}
		} else {
			return list;
		}
	}

	public void print() {
		Cursor c = queryAllRows();

		if (c != null) {
			try {
				if (c.getCount() < 1) {
					return;
				}

				c.moveToFirst();
				DownUploadListItem item = null;
				do {
					item = new DownUploadListItem(c);
					// Logs the source and destination names of each row, tagged with the table
					// name.
					log(item.getSrcFileName() + "   " + item.getDestFileName());
				} while (c.moveToNext());
			} finally {
				c.close();
			}
		}
	}

	private Cursor queryAllRows() {
		// Reads through the writable database as well, which opens or creates the file on first
		// use.
		return getWritableDatabase().rawQuery("SELECT * FROM " + tableName, null);
	}

	private void log(String message) {
		Log.d("<" + tableName + "> " + message);
	}
}
