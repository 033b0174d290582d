package com.zalrara.mehfil_e_shayari;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One SQLite database of the app. On first use the database of that name is copied from the
 * assets into the app's database folder; from then on that copy is opened read-write.
 */
public class DataBaseManager {

    private final Context context;
    private final String name;
    private SQLiteDatabase database;

    public DataBaseManager(Context context, String name) {
        this.context = context.getApplicationContext();
        this.name = name;
    }

    private synchronized SQLiteDatabase open() throws IOException {
        if (database == null) {
            File file = context.getDatabasePath(name);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                InputStream in = context.getAssets().open(name);
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0)
                        out.write(buffer, 0, read);
                } finally {
                    in.close();
                    out.close();
                }
            }
            database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    public Cursor select(String query) throws IOException {
        return open().rawQuery(query, null);
    }

    public long insert(String table, ContentValues values) throws IOException {
        return open().insert(table, null, values);
    }

    public int delete(String table, String whereClause, String... whereArgs) throws IOException {
        return open().delete(table, whereClause, whereArgs);
    }
}
