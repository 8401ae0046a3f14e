/*
 * Persists the queued upload and download items in SQLite. Two lazily created singletons share one
 * database file, and each reads and writes only its own table. Opening the file creates both
 * tables at once, and a version change drops both and recreates them empty. setList rewrites a
 * table from the waiting items of a list, and getList rebuilds items from every row.
 */
package lg.webhard.model.downloadUploadManager.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valdafen.library.util.Log;

import lg.webhard.model.downloadUploadManager.WHDownUploadListItem;

public class WHOngoingDbManager extends SQLiteOpenHelper {

	//~ Static Fields ------------------------------------------------------------------- //////////////////////////////////////////////////////

	private static final String DB_FILE_NAME             = "WebhardOngoing.db";
	private static final int    DB_VERSION               = 10;
	private static final String TABLE_NAME_OF_DOWNLOAD   = "download_table";
	private static final String TABLE_NAME_OF_UPLOAD     = "upload_table";
	/**
	 * One instance per table, created on first request under the class lock. The context passed by
	 * the first caller is the one kept.
	 */
	private static WHOngoingDbManager sDownload = null;
	private static WHOngoingDbManager sUpload   = null;

	//~ Instance Fields ----------------------------------------------------------------- //////////////////////////////////////////////////////

	private String mTableName = null;

	//~ Constructors -------------------------------------------------------------------- //////////////////////////////////////////////////////

	private WHOngoingDbManager(Context context, String tableName) {
		// Both instances open the same file and version, so onCreate and onUpgrade act on both
		// tables whichever instance opens it first.
		super(context, DB_FILE_NAME, null, DB_VERSION);
		mTableName = tableName;
	}

	//~ Methods ------------------------------------------------------------------------- //////////////////////////////////////////////////////

	public static WHOngoingDbManager getUploading(Context context) {
		synchronized (WHOngoingDbManager.class) {
			if (sUpload == null) {
				sUpload = new WHOngoingDbManager(context, TABLE_NAME_OF_UPLOAD);
			}
		}
		return sUpload;
	}

	public static WHOngoingDbManager getDownloading(Context context) {
		synchronized (WHOngoingDbManager.class) {
			if (sDownload == null) {
				sDownload = new WHOngoingDbManager(context, TABLE_NAME_OF_DOWNLOAD);
			}
		}
		return sDownload;
	}

	// Override --------------------------------------------------------------------------------------------------------------------------------

	@Override public void onCreate(SQLiteDatabase db) {
		log("OnCreate");
		// Both tables are created here, not only mTableName, because one creation covers the
		// shared file.
		db.execSQL("CREATE TABLE " + TABLE_NAME_OF_UPLOAD + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Column.SRC_FILE_NAME + " TEXT not null, "
				+ Column.DEST_FILE_NAME + " TEXT, "
				+ Column.SIZE + " INTEGER, "
				+ Column.REPOSITTORY + " INTEGER, "
				+ Column.SUBID + " TEXT"
				+ ");");

		db.execSQL("CREATE TABLE " + TABLE_NAME_OF_DOWNLOAD + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Column.SRC_FILE_NAME + " TEXT not null, "
				+ Column.DEST_FILE_NAME + " TEXT, "
				+ Column.SIZE + " INTEGER, "
				+ Column.REPOSITTORY + " INTEGER, "
				+ Column.SUBID + " TEXT"
				+ ");");
	}

	@Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		log("onUpgrade");
		// There is no migration: any version change empties both queues.
		db.execSQL("DROP TABLE " + TABLE_NAME_OF_UPLOAD);
		db.execSQL("DROP TABLE " + TABLE_NAME_OF_DOWNLOAD);
		onCreate(db);
	}

	/**
	 * Counts by loading every row through a full-table cursor.
	 */
	public int getCount() {
		Cursor cursor = newAllCursor();
		int    count  = cursor.getCount();

		cursor.close();
		return count;
	}

	public void insert(WHDownUploadListItem item) {
		log("insert ");
		if (item != null) {
			SQLiteDatabase sqlite = getWritableDatabase();
			// Column values come from the item itself. The _id column is filled in by
			// AUTOINCREMENT.
			sqlite.insert(mTableName, null, item.getContentValues());
		}
	}

	public void remove(String srcFilePath, Repository repository) {
		log("remove ");
		if (srcFilePath != null) {
			SQLiteDatabase sqlite = getWritableDatabase();
			// The path is bound as an argument, while the repository ordinal is inlined. For
			// example, BACKUPHARD gives REPOSITTORY=1.
			String selection      = Column.SRC_FILE_NAME + "= ?" + " AND " +
					Column.REPOSITTORY + "=" + String.valueOf(repository.ordinal());
			sqlite.delete(mTableName, selection, new String[] { srcFilePath });
		}
	}

	public void remove(WHDownUploadListItem item) {
		if (item != null) {
			// A repository value of 0 maps to WEBHARD and any other value maps to BACKUPHARD. For
			// example, 2 maps to BACKUPHARD.
			Repository repo = (item.getRepository() == 0) ? Repository.WEBHARD : Repository.BACKUPHARD;
			remove(item.getSrcFileName(), repo);
		}
	}

	public void removeAll() {
		log("removeAll ");
		SQLiteDatabase sqlite = getWritableDatabase();
		// A null where-clause deletes every row of this instance's table.
		sqlite.delete(mTableName, null, null);
	}

	public void setList(ESMappingVector<WHDownUploadListItem> list) {
		log("setList ");
		// The table is replaced wholesale, and only items in WAIT are written back. Items in any
		// other state are dropped from storage.
		removeAll();
		for (WHDownUploadListItem item : list) {
			if (item.getState() == WHDownUploadListItem.STATE.WAIT) {
				insert(item);
			}
		}
	}

	public ESMappingVector<WHDownUploadListItem> getList() {
		ESMappingVector<WHDownUploadListItem> items = new ESMappingVector<WHDownUploadListItem>();
		final Cursor cursor = newAllCursor();

		if (cursor != null) {
			try {
				// An empty table yields null rather than an empty vector, so callers must handle
				// null.
				if (cursor.getCount() < 1) {
					cursor.close();
					return null;
				}
				cursor.moveToFirst();
				do {
					// Each item is built from the cursor's current row.
					WHDownUploadListItem item = new WHDownUploadListItem(cursor);
					items.add(item);
				} while (cursor.moveToNext());
			} finally {
				cursor.close();
			}
		} else {
			return items;
		}
		return items;
	}

	public void print() {
		final Cursor cursor = newAllCursor();

		if (cursor != null) {
			try {
				if (cursor.getCount() < 1) {
					cursor.close();
					return;
				}
				cursor.moveToFirst();
				do {
					WHDownUploadListItem item = new WHDownUploadListItem(cursor);
					log(item.getSrcFileName() + "   " + item.getDestFileName());
				} while (cursor.moveToNext());
			} finally {
				cursor.close();
			}
		} else {
			return;
		}
	}

	private Cursor newAllCursor() {
		SQLiteDatabase sqlite = getWritableDatabase();
		// Without ORDER BY, rows come back in whatever order SQLite returns them.
		String query          = "SELECT * FROM " + mTableName;
		Cursor cursor         = sqlite.rawQuery(query, null);

		return cursor;
	}

	private void log(String s) {
		// The table-name prefix tells the upload and download instances apart in the log.
		Log.d("<" + mTableName + "> " + s);
	}

	//~ Inner Classes ------------------------------------------------------------------- //////////////////////////////////////////////////////

	public static class Column {

		//~ Static Fields ----------------------------------------------------------------- //////////////////////////////////////////////////

		public static final String SRC_FILE_NAME  = "SRC_FILE_NAME";
		public static final String DEST_FILE_NAME = "DEST_FILE_NAME";
		public static final String SIZE           = "SIZE";
		public static final String REPOSITTORY    = "REPOSITTORY";
		public static final String SUBID          = "SUBID";
	}

	/**
	 * The ordinals are what the REPOSITTORY column stores. valueOf(int) falls back to WEBHARD for
	 * an unknown index; for example, 5 gives WEBHARD.
	 */
	public static enum Repository { //~ Enum constants ----------------------------------------------------------------------------------- ////////////////////////////////////////////////////////
		WEBHARD,
		BACKUPHARD;

		public static Repository valueOf(int index) {
			switch (index) {
			case 0: return WEBHARD;

			case 1: return BACKUPHARD;
			}
			return WEBHARD;
		}
	}
}
