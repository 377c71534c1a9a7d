/*
 * Turns the saved-module table into ModuleInfo objects and back. Each write reports success as a
 * boolean taken from SQLite's result: a new row id for insert, an affected-row count for update
 * and delete. All database handles come from the ModuleDatabaseHelper passed in.
 */
package calvovik.mode;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import calvovik.singfunone_and.AppConstants;

/** Reads and writes the saved modules; every value goes in as a parameter. */
public class ModuleDataHandler implements AppConstants {

	private final ModuleDatabaseHelper mOpenHelper;

	public ModuleDataHandler(ModuleDatabaseHelper openHelper) {
		mOpenHelper = openHelper;
	}

	/** Every saved module in the order it was added, not yet connected. */
	public List<ModuleInfo> GetAllModuleInfo() {
		List<ModuleInfo> modules = new ArrayList<ModuleInfo>();
		// Ordering by rowid gives insertion order. The column indexes 0 to 3 below follow this
		// projection, so both lists must change together.
		Cursor cursor = mOpenHelper.getReadableDatabase().query(TABLE_BLOCK,
				new String[] {F_BLOCK_ID, F_BLOCK_NAME, F_BLOCK_PASS, F_BLOCK_TYPE}, null, null, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				ModuleInfo module = new ModuleInfo();
				module.setModuleID(cursor.getString(0));
				module.setModuleName(cursor.getString(1));
				module.setModulePass(cursor.getString(2));
				module.setDeviceType(cursor.getInt(3));
				modules.add(module);
			}
		} finally {
			// Closed in finally, so the cursor is released even when a getter throws.
			cursor.close();
		}
		return modules;
	}

	public boolean insertModuleInfoItem(String id, String name, String pass, int type) {
		// insert returns -1 on failure, such as a second row with an id already stored, since the
		// id is the primary key.
		return mOpenHelper.getWritableDatabase().insert(TABLE_BLOCK, null, values(id, name, pass, type)) != -1;
	}

	public boolean updateModuleInfoItem(String id, String name, String pass, int type) {
		// The id is written again with its own value, so only name, password and type actually
		// change.
		return update(id, values(id, name, pass, type));
	}

	public boolean updateModuleInfoItemPassword(String id, String pass) {
		ContentValues values = new ContentValues();
		values.put(F_BLOCK_PASS, pass);
		return update(id, values);
	}

	public boolean deleteModuleItem(String id) {
		return mOpenHelper.getWritableDatabase().delete(TABLE_BLOCK, F_BLOCK_ID + "=?", new String[] {id}) > 0;
	}

	public boolean itemModuleIdIsExist(String id) {
		Cursor cursor = mOpenHelper.getReadableDatabase().query(TABLE_BLOCK, new String[] {F_BLOCK_ID},
				F_BLOCK_ID + "=?", new String[] {id}, null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	private boolean update(String id, ContentValues values) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// Success means at least one row had this id; an unknown id gives 0 rows and false.
		return db.update(TABLE_BLOCK, values, F_BLOCK_ID + "=?", new String[] {id}) > 0;
	}

	private static ContentValues values(String id, String name, String pass, int type) {
		ContentValues values = new ContentValues();
		values.put(F_BLOCK_ID, id);
		values.put(F_BLOCK_NAME, name);
		values.put(F_BLOCK_PASS, pass);
		values.put(F_BLOCK_TYPE, type);
		return values;
	}
}
