package lg.webhard.album;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The device's media store for tests: image and video tables, internal and external, in an
 * in-memory database that answers the album screens' queries as the system provider would.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY, bucket_id TEXT, bucket_display_name TEXT,"
            + " _data TEXT, _display_name TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
            + " datetaken INTEGER, orientation INTEGER, latitude REAL, longitude REAL, resolution TEXT,"
            + " mini_thumb_magic INTEGER, mime_type TEXT)";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String volume : new String[] {"internal", "external"}) {
            for (String kind : new String[] {"images", "video"}) {
                db.execSQL("CREATE TABLE " + kind + "_" + volume + " " + COLUMNS);
            }
        }
        return true;
    }

    /** content://media/<volume>/<images|video>/media → its table. */
    private static String table(Uri uri) {
        // Only the volume and kind segments pick the table, and an item URI's trailing ID is
        // ignored, so unlike the system media store a query on one item returns every row the
        // selection allows.
        return uri.getPathSegments().get(1) + "_" + uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }
}
