package com.cylaren.quraniqaida.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cylaren.quraniqaida.db.DaoMaster;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Open helper for its own database file, copied from the assets on construction unless it exists,
 * then reopened directly by path.
 */
public class DatabaseCopyHalper extends DaoMaster.OpenHelper {

	private static String DATABASE_NAME="DTech.sqlite";
	
	/**
	 * Static, so each new instance overwrites it with the path from its own context.
	 */
	private static String DB_PATH;

	private SQLiteDatabase sqliteDatabase;

	private Context context;

	public DatabaseCopyHalper(Context context, SQLiteDatabase.CursorFactory factory) {
		super(context, DATABASE_NAME, factory);

		this.context = context;
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getPath();
		// copyDataBase handles IOExceptions itself, so only runtime exceptions reach here and
		// become an Error.
		try {
			createDataBase();
		} catch (Exception e) {
			throw new Error("Unable to create database");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * getSqliteDatabase returns null until this has been called.
	 */
	public void openDatabase() {
		sqliteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {
		// Closes the connection opened by path before the helper's own.
		if (sqliteDatabase != null && sqliteDatabase.isOpen())
			sqliteDatabase.close();

		super.close();
	}

	/**
	 * Copies the bundled database from the assets into the system database
	 * folder unless it is already there.
	 * */
	public void createDataBase() {

		// Existence is the only check; any file at the path, even a partly written one, is kept.
		if (databaseExists()) {
			// do nothing - database already exist
		} else {
			copyDataBase();
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean databaseExists() {
		File dbFile = new File(DB_PATH);
		return dbFile.exists();
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring ByteStream.
	 * */
	public void copyDataBase() {

		InputStream databaseInputFile = null;

		OutputStream databaseOutputFile = null;

		byte[] buffer = new byte[1024];
		int length = 0;
		try {

			databaseInputFile = context.getAssets().open(DATABASE_NAME);
			// On a fresh install the databases folder may not exist yet.
			new File(DB_PATH).getParentFile().mkdirs();
			databaseOutputFile = new FileOutputStream(DB_PATH);
			while ((length = databaseInputFile.read(buffer)) > 0) {
				databaseOutputFile.write(buffer, 0, length);
				databaseOutputFile.flush();
			}
			databaseInputFile.close();
			databaseOutputFile.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public SQLiteDatabase getSqliteDatabase() {
		return sqliteDatabase;
	}

}
