/*
 * Creates the single module table with the id as its TEXT primary key. On a version change it
 * drops that table and builds it again, so every saved module is lost.
 */
package calvovik.mode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import calvovik.singfunone_and.AppConstants;

/** The saved modules' database: one row per module. */
public class ModuleDatabaseHelper extends SQLiteOpenHelper implements AppConstants {

	public ModuleDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_BLOCK + " (" + F_BLOCK_ID + " TEXT PRIMARY KEY, " + F_BLOCK_NAME
				+ " TEXT, " + F_BLOCK_PASS + " TEXT, " + F_BLOCK_TYPE + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The whole table is dropped whatever oldVersion and newVersion are, and onCreate then
		// rebuilds it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BLOCK);
		onCreate(db);
	}
}
