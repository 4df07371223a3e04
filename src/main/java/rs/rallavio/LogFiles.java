/*
 * Appends timestamped lines to a diagnostics log in the app's files directory, and copies log
 * files into a Downloads subfolder through MediaStore. appendLog writes nothing until the static
 * context is set and swallows every exception. publishLog names the copy after the file's
 * last-modified time and deletes the source only when copyLogToDownloads reports success.
 * pruneOldLogs deletes all but the newest ten exported copies, and both MediaStore paths do
 * nothing below Android Q.
 */
package rs.rallavio;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public final class LogFiles {

    public static final LogFiles instance;
    /**
     * Must be set before appendLog can write; while it is null, messages are dropped.
     */
    public static Context context;

    static {
        instance = new LogFiles();
    }

    public static void publishLog(PlayerActivity activity, File file) {
        // The display name follows flashport_yyyyMMdd_HHmmss.log in US locale, which is the prefix
        // pruneOldLogs matches. Two files modified within the same second get the same name.
        if (copyLogToDownloads(activity, file, "flashport_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(file.lastModified())) + ".log")) {
            file.delete();
        }
    }

    public static boolean copyLogToDownloads(PlayerActivity activity, File file, String name) {
        // Returns false below API 29, so publishLog keeps the source file.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        ContentResolver contentResolver = activity.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", name);
        contentValues.put("mime_type", "application/octet-stream");
        contentValues.put("relative_path", Environment.DIRECTORY_DOWNLOADS + "/FlashPort日志");
        // is_pending 1 keeps the entry pending while it is written; it is reset to 0 once the copy
        // finishes.
        contentValues.put("is_pending", 1);
        Uri insert = null;
        try {
            insert = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception unused) {
        }
        // Whether the insert throws or returns null, the method returns false without writing
        // anything.
        if (insert == null) {
            return false;
        }
        try {
            OutputStream out = contentResolver.openOutputStream(insert);
            if (out == null) {
                return false;
            }
            try {
                FileInputStream in = new FileInputStream(file);
                try {
                    // Copies in 8192-byte chunks. Each stream is closed on both the success and
                    // failure paths, and closeFinally attaches any close failure to the original
                    // throwable.
                    ByteStreamsKt.copyTo(in, out, 8192);
                } catch (Throwable t) {
                    CloseableKt.closeFinally(in, t);
                    throw t;
                }
                in.close();
            } catch (Throwable t) {
                CloseableKt.closeFinally(out, t);
                throw t;
            }
            out.close();
            // The values are cleared first, so the update changes only is_pending and publishes
            // the finished file.
            contentValues.clear();
            contentValues.put("is_pending", 0);
            contentResolver.update(insert, contentValues, null, null);
            return true;
        } catch (Exception unused2) {
            try {
                contentResolver.delete(insert, null, null);
            } catch (Exception unused3) {
            }
            return false;
        }
    }

    public static void pruneOldLogs(PlayerActivity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        ContentResolver contentResolver = activity.getContentResolver();
        // Columns are read by index: 0 is _id and 1 is _display_name.
        String[] projection = {"_id", "_display_name", "date_added"};
        String[] selectionArgs = {Environment.DIRECTORY_DOWNLOADS + "/FlashPort日志/"};
        ArrayList<Long> ids = new ArrayList<>();
        try {
            // Rows come back oldest first, so the ids collected first are the ones to delete.
            Cursor cursor = contentResolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, projection, "relative_path=?", selectionArgs, "date_added ASC");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(1);
                        // Only names with the flashport_ prefix are counted, so other files in the
                        // folder are never deleted.
                        if (name != null && name.startsWith("flashport_")) {
                            ids.add(cursor.getLong(0));
                        }
                    }
                } catch (Throwable t) {
                    CloseableKt.closeFinally(cursor, t);
                    throw t;
                }
                cursor.close();
            }
            // Keep only the newest 10 exported logs.
            int size = ids.size() - 10;
            // Example: 13 matching entries give size 3, deleting indexes 0 to 2, which are the
            // three oldest. With 10 or fewer entries, size is zero or negative and nothing is
            // deleted.
            for (int index = 0; index < size; index++) {
                try {
                    contentResolver.delete(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, ids.get(index)), null, null);
                } catch (Exception unused) {
                }
            }
        } catch (Exception unused2) {
        }
    }

    /**
     * Synchronized on the instance, so concurrent calls append whole lines one at a time in the
     * form "MM-dd HH:mm:ss.SSS [tag] message".
     */
    public final synchronized void appendLog(String tag, String message) {
        File logFile;
        try {
            Context appContext = context;
            if (appContext == null) {
                logFile = null;
            } else {
                // appendText does not create the diagnostics directory, so it must already exist;
                // otherwise the write throws and the message is silently lost.
                logFile = new File(new File(appContext.getFilesDir(), "diagnostics"), "current.log");
            }
            if (logFile != null) {
                String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                Intrinsics.checkNotNullExpressionValue(time, "format(...)");
                FilesKt.appendText(logFile, time + " [" + tag + "] " + message + "\n", StandardCharsets.UTF_8);
            }
        } catch (Exception unused) {
        }
    }
}
