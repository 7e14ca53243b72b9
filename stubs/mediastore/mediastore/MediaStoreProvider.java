/*
 * Stand-in for Android's media store, which Robolectric lacks: a ContentProvider for the authority
 * "media" that answers each query from the video files on external storage as they are now (hidden
 * folders and folders with .nomedia left out, duration read from the file's mp4 header), with the
 * query's projection, selection, arguments and order applied. Deleting rows deletes their files.
 * The start command and the tests register it with Robolectric.setupContentProvider.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Each query and delete builds its table again from the files on storage, so _id values hold only
 * within that one cursor. Android's media store keeps a lasting index instead. No method here
 * reads the uri.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final SQLiteDatabase db = scan();
        return new CursorWrapper(db.query("video", projection, selection, selectionArgs, null, null, sortOrder)) {
            @Override
            public void close() {
                super.close();
                db.close();
            }
        };
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = scan();
        Cursor rows = db.query("video", new String[]{"_data"}, selection, selectionArgs, null, null, null);
        int deleted = 0;
        while (rows.moveToNext()) {
            File file = new File(rows.getString(0));
            file.delete();
            deleted++;
        }
        rows.close();
        db.close();
        return deleted;
    }

    /**
     * A new in-memory table of the video files on external storage.
     */
    private SQLiteDatabase scan() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " bucket_display_name TEXT, duration INTEGER, _size INTEGER, date_modified INTEGER,"
                + " datetaken INTEGER, mime_type TEXT)");
        add(db, Environment.getExternalStorageDirectory());
        return db;
    }

    private void add(SQLiteDatabase db, File folder) {
        File[] files = folder.listFiles();
        if (files == null || new File(folder, ".nomedia").exists()) {
            return;
        }
        for (File file : files) {
            String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (file.isDirectory() && !file.isHidden()) {
                add(db, file);
            } else if (file.isFile() && VIDEO_TYPES.contains(extension)) {
                ContentValues row = new ContentValues();
                row.put("_data", file.getAbsolutePath());
                row.put("_display_name", file.getName());
                row.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
                row.put("bucket_display_name", folder.getName());
                // Only an mp4 movie header gives a duration here, and every other file gets 0,
                // whereas Android reads the duration from each format's metadata.
                row.put("duration", durationMillis(file));
                row.put("_size", file.length());
                row.put("date_modified", file.lastModified() / 1000);
                row.put("datetaken", file.lastModified());
                // A 3gp file gets video/3gp and a mov file video/mov, where Android gives
                // video/3gpp and video/quicktime.
                row.put("mime_type", "video/" + (extension.equals("mkv") ? "x-matroska" : extension));
                db.insert("video", null, row);
            }
        }
    }

    /**
     * The duration in the movie header box (moov/mvhd) of an mp4 file, or 0 where there is none.
     */
    static long durationMillis(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long end = in.length();
            long at = 0;
            while (at + 8 <= end) {
                in.seek(at);
                long size = in.readInt() & 0xFFFFFFFFL;
                String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "US-ASCII");
                if (size == 1) {
                    size = in.readLong();
                } else if (size == 0) {
                    size = end - at;
                }
                if (size < 8) {
                    return 0;
                }
                if (type.equals("moov")) {
                    end = at + size;
                    at += 8;
                    continue;
                }
                if (type.equals("mvhd")) {
                    boolean wide = in.readByte() == 1;
                    in.skipBytes(3 + (wide ? 16 : 8));
                    long timescale = in.readInt() & 0xFFFFFFFFL;
                    long duration = wide ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                    return timescale == 0 ? 0 : duration * 1000 / timescale;
                }
                at += size;
            }
        } catch (IOException e) {
            return 0;
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Android's media store returns the MIME type of the directory or item.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Android's media store adds a row and returns its uri, where this stub stores nothing.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
