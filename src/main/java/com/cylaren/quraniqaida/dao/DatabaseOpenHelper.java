package com.cylaren.quraniqaida.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Singleton access to the bundled database, opened by path instead of through this helper's own
 * connection.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

	private static int DATABASE_VERSION = 1;

	private static final String DATABASE_NAME = "DTech.sqlite";

	private Context context;

	private static SQLiteDatabase dbObject = null;
	private static DatabaseOpenHelper dbInstance = null;
	private static File dbFile;

	/**
	 * The first call builds the instance; later calls ignore the context and return the same
	 * connection, recreated only when null.
	 */
	public static SQLiteDatabase getDatabaseInstance(Context context) {

		if (dbInstance == null)
			dbInstance = new DatabaseOpenHelper(context);

		if (dbObject == null) {

			// dbFile is set in the constructor, so this relies on the instance having been built
			// first.
			dbObject = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
					SQLiteDatabase.OPEN_READWRITE);
		}

		return dbObject;

	}

	/*
	 * Keeps a reference of the passed context in order to access the
	 * application assets, then copies and opens the database.
	 */
	private DatabaseOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		dbFile = context.getDatabasePath(DATABASE_NAME);
		try {
			// The asset is copied only while the file is missing, so what earlier runs saved stays,
			// and before any connection opens the file.
			if (!dbFile.exists()) {
				dbFile.getParentFile().mkdirs();
				copyDataBaseFromAsserts();
			}
			getWritableDatabase();
			open();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 */
	public void copyDataBaseFromAsserts() throws IOException {
		// Open your local db as the input stream
		InputStream mInput = context.getAssets().open("DTech.sqlite");
		// Open the empty db as the output stream
		OutputStream mOutput = new FileOutputStream(dbFile.getPath());
		// transfer bytes from the input file to the output file
		byte[] mBuffer = new byte[1024];
		int mLength;
		// Stops on a read of 0 or -1 bytes.
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}
		// Close the streams
		mOutput.flush();
		mOutput.close();
		mInput.close();
	}

	public synchronized void open() {

		try {
			if (dbObject == null || !dbObject.isOpen()) {

				dbObject = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
						SQLiteDatabase.OPEN_READWRITE);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public synchronized void close() {

		if (dbInstance != null) {
			dbInstance.close();
		}

		if (dbObject != null) {
			if (dbObject.isOpen())
				dbObject.close();
		}
		super.close();
	}
}
