/*
 * Keeps per-user search keywords in one SQLite table, adding a row for each insert, keyed by an
 * autoincrement id and the user id read from SharedPrefMgr. Each of the three query methods opens
 * a fresh helper on the stored context, uses its writable database, and closes that helper before
 * returning.
 */
package cn.nordatix.worker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.nordatix.worker.bean.BeanMaterialSearchHistory;
import cn.nordatix.worker.manager.SharedPrefMgr;

import java.util.ArrayList;
import java.util.List;

public class MatetrialSearchHistoryDbHelper extends SQLiteOpenHelper {

	private static final String TBL_NAME = "material_search_history";
	private static final String ID = "id";
	private static final String WHO_ID = "who_id";
	private static final String KEY_WORD = "key_word";
	
	private Context mContext;
	
	private static final int VERSION = 1;
	
	public MatetrialSearchHistoryDbHelper(Context context) {
		this(context, null, null, 0);
	}
	
	public MatetrialSearchHistoryDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
		// The name, factory and version arguments are ignored, so the file is always
		// search_history.db at VERSION 1.
		super(context, "search_history.db", null, VERSION);
		this.mContext = context;
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// who_id is declared INTEGER, but insertNewRecord stores the id as a string. SQLite's
		// integer affinity converts numeric text on insert.
		String createTableSql = "CREATE TABLE " + TBL_NAME + "(" + "id INTEGER PRIMARY KEY AUTOINCREMENT, who_id INTEGER, key_word TEXT" + ")";
		db.execSQL(createTableSql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public List<BeanMaterialSearchHistory> getTopTenHistory() {
		// AUTOINCREMENT ids only grow, so ordering by id descending with LIMIT 0, 10 returns this
		// user's ten newest rows.
		String sql = "SELECT DISTINCT id, key_word FROM " + TBL_NAME + " WHERE who_id=? ORDER BY id DESC " + " LIMIT 0, 10";
		MatetrialSearchHistoryDbHelper helper = new MatetrialSearchHistoryDbHelper(this.mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{"" + SharedPrefMgr.getInstance().getUserId()});
		// This stays null when the cursor has no rows, so callers get null rather than an empty
		// list.
		List<BeanMaterialSearchHistory> list = null;
		if (cursor.moveToFirst()) {
			list = new ArrayList<BeanMaterialSearchHistory>();
			do {
				int id = cursor.getInt(cursor.getColumnIndex(ID));
				String keyWord = cursor.getString(cursor.getColumnIndex(KEY_WORD));
				BeanMaterialSearchHistory bean = new BeanMaterialSearchHistory(id, keyWord);
				list.add(bean);
			} while (cursor.moveToNext());
		}
		cursor.close();
		helper.close();
		return list;
	}
	
	public void insertNewRecord(String keyWord) {
		MatetrialSearchHistoryDbHelper helper = new MatetrialSearchHistoryDbHelper(this.mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The user id is turned into a string by concatenation, matching how getTopTenHistory
		// binds it in its WHERE clause.
		values.put(WHO_ID, "" + SharedPrefMgr.getInstance().getUserId());
		values.put(KEY_WORD, keyWord);
		db.insert(TBL_NAME, null, values);
		helper.close();
	}

	public void deleteRecordById(int id) {
		MatetrialSearchHistoryDbHelper helper = new MatetrialSearchHistoryDbHelper(this.mContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes by row id alone; who_id is not checked here.
		db.delete(TBL_NAME, ID + "=?", new String[] {"" + id});
		helper.close();
	}
}
