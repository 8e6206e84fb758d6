package com.cylaren.quraniqaida.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.cylaren.quraniqaida.SplashActivity;
import com.cylaren.quraniqaida.db.DaoMaster;
import com.cylaren.quraniqaida.db.DaoSession;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps one database, helper and master for the whole process in statics; only the session is new
 * on each getSession call.
 */
public class DaoManager {

	public static SQLiteDatabase db = null;

	private static DaoMaster daomaster = null;

	private static DaoMaster.DevOpenHelper devOpenHelper = null;

	private static final String DATABASE_NAME = "QuranicQaida.sqlite";

	private static final String DT_PREFRENCES = "DTechPrefrences";

	private static final String KEY = "copyDbKey";

	private static final String IS_READ_KEY = "readAllChaptersInSttings";

	/**
	 * On the first run, when the copy key is absent, the bundled asset database is copied over the
	 * file and SplashActivity.mConvertFlag is raised.
	 */
	public static DaoSession getSession(Context act) {

		// The key is written only after a complete copy, so a failed copy is tried again on the
		// next start. The copy is made before the file is first opened, so no open connection goes
		// on reading what it cached of the file underneath.
		if (db == null && !checkPreferencesExists(act)) {
			copyDataBase(act);
			SplashActivity.mConvertFlag = true;
		}

		if (devOpenHelper == null)
			devOpenHelper = new DaoMaster.DevOpenHelper(act, DATABASE_NAME,
					null, checkPreferencesExists(act));

		if (db == null) {
			db = devOpenHelper.getWritableDatabase();
		}
		if (daomaster == null) {
			daomaster = new DaoMaster(db);
		}
		// Runs on every call; the true flag makes it create only tables that do not exist yet.
		DaoMaster.createAllTables(db, true);
		return daomaster.newSession();
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring ByteStream.
	 * */
	public static void copyDataBase(Context context) {
		InputStream databaseInputFile = null;
		OutputStream databaseOutputFile = null;
		byte[] buffer = new byte[1024];
		int length = 0;
		try {
			databaseInputFile = context.getAssets().open(DATABASE_NAME);
			// On a fresh install the databases folder may not exist yet.
			context.getDatabasePath(DATABASE_NAME).getParentFile().mkdirs();
			databaseOutputFile = new FileOutputStream(
					context.getDatabasePath(DATABASE_NAME));
			// Stops on a read of 0 or -1 bytes.
			while ((length = databaseInputFile.read(buffer)) > 0) {
				databaseOutputFile.write(buffer, 0, length);
				databaseOutputFile.flush();
			}
			databaseInputFile.close();
			databaseOutputFile.close();
			// Reached only when both streams closed without error; any IOException leaves the key
			// unset.
			setPreferences(context, 1);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the presence of the key counts, not the value stored under it.
	 */
	public static boolean checkPreferencesExists(Context context) {
		SharedPreferences myPrefs = context.getSharedPreferences(
				DT_PREFRENCES, Context.MODE_PRIVATE);
		return myPrefs.contains(KEY);
	}

	public static void setPreferences(Context context, int val) {
		SharedPreferences sPrefs = context.getSharedPreferences(DT_PREFRENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = sPrefs.edit();
		prefsEditor.putInt(KEY, val);
		// commit writes synchronously, so the key is on disk before this returns.
		prefsEditor.commit();
	}

	public static boolean checkIsReadPrefrence(Context context) {
		boolean ret = false;
		SharedPreferences myPrefs = context.getSharedPreferences(DT_PREFRENCES, Context.MODE_PRIVATE);
		
		// A key that was never stored reads as false.
		if (myPrefs.contains(IS_READ_KEY))
			ret = myPrefs.getBoolean(IS_READ_KEY, false);
		
		return ret;
	}

	public static void setIsReadPrefrence(Context context, boolean value) {
		SharedPreferences sPrefs = context.getSharedPreferences(DT_PREFRENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = sPrefs.edit();
		prefsEditor.putBoolean(IS_READ_KEY, value);
		prefsEditor.commit();
	}
}
