package lg.webhard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import org.robolectric.Robolectric;

/**
 * Stand-in for the device's external-storage documents provider, which Robolectric lacks: document
 * "primary:a/b" is the file a/b under Robolectric's external storage folder. It answers what
 * androidx.documentfile asks: a document's or its children's columns, create, delete, rename, and
 * the file's bytes.
 */
public class ExternalStorageDocuments extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";

    /** Registers the provider for the running test. */
    public static void register() {
        Robolectric.setupContentProvider(ExternalStorageDocuments.class, AUTHORITY);
    }

    /** The tree URI the system picker answers for a folder under the external storage root. */
    public static Uri tree(String relative) {
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:" + relative);
    }

    public static File file(String relative) {
        return new File(Environment.getExternalStorageDirectory(), relative);
    }

    private static File fileOf(String docId) {
        return file(docId.substring(docId.indexOf(':') + 1));
    }

    private static String idOf(File file) {
        return "primary:" + Environment.getExternalStorageDirectory().toPath().relativize(file.toPath());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        File file = fileOf(DocumentsContract.getDocumentId(uri));
        MatrixCursor cursor = new MatrixCursor(projection);
        File[] rows = uri.getLastPathSegment().equals("children") ? file.listFiles() : new File[] {file};
        for (File row : rows == null ? new File[0] : rows) {
            if (!row.exists()) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case Document.COLUMN_DOCUMENT_ID: values[i] = idOf(row); break;
                    case Document.COLUMN_DISPLAY_NAME: values[i] = row.getName(); break;
                    case Document.COLUMN_MIME_TYPE:
                        // Every file reports application/octet-stream in this stub, whereas the
                        // device's external storage provider takes a file's MIME type from its
                        // extension; columns such as COLUMN_FLAGS, which that provider fills, are
                        // left null here.
                        values[i] = row.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream";
                        break;
                    case Document.COLUMN_SIZE: values[i] = row.length(); break;
                    case Document.COLUMN_LAST_MODIFIED: values[i] = row.lastModified(); break;
                    default: break;
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Uri uri = extras.getParcelable("uri");
        File file = fileOf(DocumentsContract.getDocumentId(uri));
        File result = file;
        try {
            switch (method) {
                case "android:createDocument":
                    result = new File(file, extras.getString(Document.COLUMN_DISPLAY_NAME));
                    if (Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE))) {
                        Files.createDirectory(result.toPath());
                    } else {
                        Files.createFile(result.toPath());
                    }
                    break;
                case "android:renameDocument":
                    result = new File(file.getParentFile(), extras.getString(Document.COLUMN_DISPLAY_NAME));
                    Files.move(file.toPath(), result.toPath());
                    break;
                case "android:deleteDocument":
                    try (Stream<java.nio.file.Path> walk = Files.walk(file.toPath())) {
                        walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                    }
                    break;
                default:
                    throw new UnsupportedOperationException(method);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Bundle out = new Bundle();
        out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, idOf(result)));
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Always null in this stub, whereas a documents provider answers getType with the
        // document's MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
