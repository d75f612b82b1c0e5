/*
 * Keeps an SQLite database for the login SDK: one table of saved accounts, plus small tables
 * holding a device sign with its creation time, an Android ID, and an IMEI with its time. One
 * shared instance comes from getInstance, and each method opens the writable database on demand.
 * The single-value getters and updaters all address the row whose _id is 1, so on an empty table
 * the matching insert has to run first. Account user names are lowercased and passed through
 * SE.DO_ENCRYPT_BASE64 before storing, and every lookup by name repeats that transform so the
 * WHERE clause can match the stored text.
 */
package cn.obvifen.sdk.login.utils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.SE;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
	private static final String CMGE_DB = "Obvifen_sdk";
	/**
	 * Raising this number makes SQLite call onUpgrade, which reruns onCreate; because every
	 * statement there is create-if-not-exists, existing tables and their rows are kept and only
	 * missing tables are added.
	 */
	private static final int DB_VERSION = 29;

	public static final String TABLE_NAME = "native";
	public static final String USERID = "user_id";
	public static final String USERNAME = "user_name";
	public static final String PASSWORD = "user_password";
	public static final String VALID = "is_valid";
	public static final String AUTOLOGIN = "auto_login";
	public static final String LASTLOGINTIME = "last_login_time";

	/**
	 * Filled once by getInstance and then reused by every caller.
	 */
	private static DBHelper mInstance = null;

	public static final String Table_Sign = "only_mobile_table_new";
	/**
	 * NumberSig and ANumberSig both equal BaseColumns._ID, which is why the getters' "_id=?"
	 * filter reaches the keys that insertMobileSign and insertAndroidId write.
	 */
	public static final String NumberSig = "_id";
	public static final String Imkey = "mobile_sign";
	public static final String Mac_timetable = "mac_create_time";
	public static final String timekey = "ctime";
	public static final String AndroidId_Table = "only_androidid_table";
	public static final String ANumberSig = "_id";
	public static final String AkeySig = "android_id";
	public static final String Imei_table = "imei_table";
	public static final String imeikey = "imei";
	public static final String ctimekey = "ctime";
	public static final String ServerKey_table = "serverkey_table";
	public static final String sOnlyServerKey = "only_server_key";

	public DBHelper(Context context) {
		super(context, CMGE_DB, null, DB_VERSION);
	}

	// 创建数据库.
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Accounts get an autoincrement _id; last_login_time is an integer so getAllAccounts and
		// getAllValidAccounts can sort by it, newest first.
		String sql_create_db = "create table if not exists " + TABLE_NAME
				+ " ( " + BaseColumns._ID + " integer primary key autoincrement , "
				+ USERID + " varchar(100)," + USERNAME + " varchar(100),"
				+ PASSWORD + " varchar(100)," + VALID + " integer, "
				+ AUTOLOGIN + " integer, " + LASTLOGINTIME + " integer);";

		db.execSQL(sql_create_db);

		// Here _id is a plain integer primary key that insertMobileSign sets from its signnumber
		// argument, so inserting the same number twice fails rather than adding a row.
		String sql_create_signtable = "create table if not exists  "
				+ Table_Sign + "  (  " + NumberSig + " integer primary key , "
				+ Imkey + " varchar(100) );";

		db.execSQL(sql_create_signtable);

		// The time row shares the sign row's _id and is written and updated alongside it.
		String mac_ctime_table = "create table if not exists  "
				+ Mac_timetable + "  (  " + NumberSig + " integer primary key , "
				+ timekey + " varchar(100) );";

		db.execSQL(mac_ctime_table);

		// 创建androidid

		String sql_create_androidtable = "create table if not exists  "
				+ AndroidId_Table + "  (  " + ANumberSig
				+ " integer primary key , " + AkeySig + " varchar(100) );";

		db.execSQL(sql_create_androidtable);

		// Unlike the sign, the IMEI keeps its value and time in the same row.
		String sql_imei_table = "create table if not exists  " + Imei_table
				+ "  (  " + NumberSig + " integer primary key , " + imeikey
				+ " varchar(100) ," + ctimekey + " varchar(100));";

		db.execSQL(sql_imei_table);

	}

	// 判断imei表里是否有记录
	public boolean isvalidimei() {
		// Counts every row regardless of _id, so this only reports whether the table is empty.
		Cursor cs = getWritableDatabase().query(Imei_table, null, null, null,
				null, null, null);
		int count = cs.getCount();
		cs.close();

		if (count < 1) {
			return false;
		} else {
			return true;
		}
	}

	// 从数据库里获取imei
	public String getdbimei() {

		// Yields "" when no row has _id 1 or the read throws.
		Cursor cs = getWritableDatabase().query(Imei_table, null,
				BaseColumns._ID + "=?", new String[] { "1" }, null, null, null);

		try {
			if (cs != null && cs.moveToFirst()) {
				return cs.getString(cs.getColumnIndex(imeikey));
			} else

				return "";

		} catch (Exception e) {
			e.printStackTrace();

		}

		return "";

	}

	public void updatedbimei(String imei, String ctime) {

		// Only changes an existing row with _id 1 and never inserts one, so on an empty table zero
		// rows change; call insertImei first.
		if (imei == null || imei.equals("")) {

			return;
		}

		int rows = 0;
		ContentValues value = new ContentValues();
		value.put(imeikey, imei);
		value.put(ctimekey, ctime);

		try {
			rows = getWritableDatabase().update(Imei_table, value,
					BaseColumns._ID + "=?", new String[] { "1" });
			if (rows > 0) {
				Logger.print_red("DBHelper.updatedbimei(...)",
						"update a record");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	//获取imei的时间
	public String getimeiCtime() {
		Cursor ccs = getWritableDatabase().query(Imei_table, null,
				BaseColumns._ID + "=?", new String[] { "1" }, null, null, null);

		try {
			if (ccs != null && ccs.moveToFirst()) {
				return ccs.getString(ccs.getColumnIndex(ctimekey));
			} else
				return "";

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";

	}

	public void insertImei(int signnumber, String imei, String ctime) {
		// Both values are required. The _id is left to SQLite, which gives the first row of an
		// empty table the value 1 that getdbimei and getimeiCtime read.
		if (imei == null || imei.equals("")) {
			return;
		}
		if (ctime == null || ctime.equals("")) {
			return;
		}

		ContentValues value = new ContentValues();
		value.put(imeikey, imei);
		value.put(ctimekey, ctime);
		long id = -1;

		try {
			id = getWritableDatabase().insert(Imei_table, null, value);

			// SQLiteDatabase.insert returns -1 on failure, so only a successful insert is logged.
			if (id <= 0) {
			} else {
				Logger.e("DBHelper",
						"DBHelper.imsertImei() - " + value.toString());

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	// sign
	public boolean isValidSign() {
		Cursor cs = getWritableDatabase().query(Table_Sign, null, null, null,
				null, null, null);
		int count = cs.getCount();
		cs.close();

		if (count < 1) {
			return false;
		} else {
			return true;
		}
	}

	// 插入sign
	public void insertMobileSign(int signnumber, String mobilesign, String ctime) {

		// The sign row and its time row both use signnumber as _id, and the time row is inserted
		// only after the sign insert succeeds, so a duplicate or failed sign insert leaves the
		// time table unchanged.
		if (mobilesign == null || mobilesign.equals("")) {
			return;
		}
		if (ctime == null || ctime.equals("")) {
			return;
		}
		ContentValues value = new ContentValues();
		value.put(Imkey, mobilesign);
		value.put(NumberSig, signnumber);
		long id = -1;

		try {
			id = getWritableDatabase().insert(Table_Sign, null, value);

			if (id <= 0) {

			} else {
				Logger.e("DBHelper",
						"DBHelper.insetMobileSign() - " + value.toString());

				// save mac_ctime
				ContentValues ctvalue = new ContentValues();
				ctvalue.put(timekey, ctime);
				ctvalue.put(NumberSig, signnumber);
				getWritableDatabase().insert(Mac_timetable, null, ctvalue);

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	// 获取sign值
	public String getMobileSign() {

		// Looks up _id 1, so a sign stored under any other signnumber is not found here.
		Cursor cs = getWritableDatabase().query(Table_Sign, null,
				BaseColumns._ID + "=?", new String[] { "1" }, null, null, null);

		try {
			if (cs != null && cs.moveToFirst()) {
				return cs.getString(cs.getColumnIndex(Imkey));
			} else

				return "";

		} catch (Exception e) {
			e.printStackTrace();

		}

		return "";
	}

	// 获取Mac_ctime
	public String getMacCtime() {

		// Reads the time stored by insertMobileSign or updateMobilesign for _id 1; "" when that
		// row is missing.
		Cursor ccs = getWritableDatabase().query(Mac_timetable, null,
				BaseColumns._ID + "=?", new String[] { "1" }, null, null, null);

		try {
			if (ccs != null && ccs.moveToFirst()) {
				return ccs.getString(ccs.getColumnIndex(timekey));
			} else
				return "";

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	// 修改sign
	public void updateMobilesign(String mobilesign, String ctime) {
		if (mobilesign == null || mobilesign.equals("")) {
			return;
		}

		if (ctime == null || ctime.equals("")) {
			return;
		}
		int rows = 0;
		ContentValues value = new ContentValues();
		value.put(Imkey, mobilesign);
		try {
			// The time row is changed only if the sign row for _id 1 existed and was updated,
			// which keeps the two tables in step.
			rows = getWritableDatabase().update(Table_Sign, value,
					BaseColumns._ID + "=?", new String[] { "1" });
			// 修改mac_ctime
			if (rows > 0) {
				Logger.print_red("DBHelper.updateMobilesign(...)",
						"update a record");
				ContentValues ctvalue = new ContentValues();
				ctvalue.put(timekey, ctime);
				getWritableDatabase().update(Mac_timetable, ctvalue,
						BaseColumns._ID + "=?", new String[] { "1" });
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// androidid

	public boolean isValidAndroidId() {
		Cursor cs = getWritableDatabase().query(AndroidId_Table, null, null,
				null, null, null, null);
		int count = cs.getCount();
		cs.close();

		if (count < 1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns true only when a row was actually inserted; an empty id, a duplicate signnumber
	 * (insert gives -1) or an exception all give false.
	 */
	public boolean insertAndroidId(int signnumber, String androidid) {
		if (androidid == null || androidid.equals("")) {
			return false;
		}
		ContentValues value = new ContentValues();
		value.put(AkeySig, androidid);
		value.put(ANumberSig, signnumber);
		long id = -1;

		try {
			id = getWritableDatabase().insert(AndroidId_Table, null, value);

			if (id <= 0) {

				return false;
			} else {
				Logger.e("DBHelper",
						"DBHelper.insetAndroidId() - " + value.toString());

				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public String getAndroidid() {

		// Finds the id only if it was inserted with signnumber 1.
		Cursor cs = getWritableDatabase().query(AndroidId_Table, null,
				BaseColumns._ID + "=?", new String[] { "1" }, null, null, null);

		try {
			if (cs != null && cs.moveToFirst()) {
				return cs.getString(cs.getColumnIndex(AkeySig));
			} else
				return "";

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";

	}

	/**
	 * Returns true only when a row with _id 1 already existed and changed; it never creates one.
	 */
	public boolean updateAndroidId(String androidid) {
		if (androidid == null || androidid.equals("")) {
			return false;
		}

		int rows = 0;
		ContentValues value = new ContentValues();
		value.put(AkeySig, androidid);
		try {
			rows = getWritableDatabase().update(AndroidId_Table, value,
					BaseColumns._ID + "=?", new String[] { "1" });
			if (rows > 0) {
				Logger.print_red("DBHelper.updateAndroid(...)",
						"update a record");        return true;
			}else
				return false;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Synchronized so that concurrent first calls build a single helper; the Context passed on
	 * later calls is ignored.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DBHelper(context);
		}
		return mInstance;
	}

	// 更新数据库.
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Reruns the create-if-not-exists statements, which adds missing tables and leaves
		// existing ones and their data in place.
		onCreate(db);
	}

	public synchronized ArrayList<SDK_ACCOUNT> getAllAccounts() {
		ArrayList<SDK_ACCOUNT> accts = new ArrayList<DBHelper.SDK_ACCOUNT>();
		// buildSdkAccountFromCursor reads the cursor's current row without moving it, so the loop
		// has to advance the cursor itself with moveToNext.
		Cursor cs = getWritableDatabase().query(TABLE_NAME, null, null, null,
				null, null, LASTLOGINTIME + " desc");

		if (cs.moveToFirst()) {
			while (!cs.isAfterLast()) {
				SDK_ACCOUNT temp = SDK_ACCOUNT.buildSdkAccountFromCursor(cs);
				if (temp != null) {
					Logger.print_red("DBHelper.getAllAccounts() - ",
							temp.toString());
					accts.add(temp);
				}
				cs.moveToNext();
			}
		}
		cs.close();
		return accts;
	}

	// 根据用户名，将帐号设置为不可用
	public synchronized int setAccountInvalid(String username) {
		// Returns the number of rows marked invalid, which is 0 when the name is not stored, or -1
		// for an empty name or an exception; the row itself is kept.
		if (username == null || "".equals(username)) {
			return -1;
		}

		int result = -1;
		try {
			String encrypted_user_name = SE.DO_ENCRYPT_BASE64(username
					.toLowerCase());
			ContentValues cvalue = new ContentValues();
			cvalue.put(VALID, AccountHelper.ACCOUNT_INVALID);

			result = getWritableDatabase().update(TABLE_NAME, cvalue,
					USERNAME + "=?", new String[] { encrypted_user_name });

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public synchronized ArrayList<SDK_ACCOUNT> getAllValidAccounts() {
		ArrayList<SDK_ACCOUNT> accts = new ArrayList<DBHelper.SDK_ACCOUNT>();
		// Only rows whose is_valid is exactly 1 are returned, newest login first.
		Cursor cs = getWritableDatabase().query(TABLE_NAME, null,
				VALID + "=1", null, null, null, LASTLOGINTIME + " desc");

		if (cs.moveToFirst()) {
			while (!cs.isAfterLast()) {
				SDK_ACCOUNT temp = SDK_ACCOUNT.buildSdkAccountFromCursor(cs);
				if (temp != null) {
					accts.add(temp);
				}
				cs.moveToNext();
			}
		}
		cs.close();
		return accts;
	}

	public synchronized SDK_ACCOUNT getAccountByName(String username) {
		SDK_ACCOUNT account = new SDK_ACCOUNT();
		// Gives null for an empty name but a default SDK_ACCOUNT when no row matches, so a missing
		// account shows up as an empty user_name rather than null.
		if (username == null || "".equals(username)) {
			return null;
		}

		String encrypted_user_name = SE.DO_ENCRYPT_BASE64(username
				.toLowerCase());
		Cursor cs = getWritableDatabase().query(TABLE_NAME, null,
				USERNAME + "=?", new String[] { encrypted_user_name }, null,
				null, null);
		if (cs == null) {
			return account;
		}
		if (cs.moveToFirst()) {
			account.auto_login = cs.getInt(cs.getColumnIndex(AUTOLOGIN));
			account.is_valid = cs.getInt(cs.getColumnIndex(VALID));
			account.last_login_time = cs.getLong(cs
					.getColumnIndex(LASTLOGINTIME));
			account.user_id = cs.getString(cs.getColumnIndex(USERID));
			account.user_name = SE.DO_DECRYPT_BASE64(cs.getString(cs
					.getColumnIndex(USERNAME)));
			account.user_password = SE.DO_DECRYPT_BASE64(cs.getString(cs
					.getColumnIndex(PASSWORD)));
		}
		cs.close();
		return account;
	}

	@SuppressLint("DefaultLocale")
	public synchronized boolean isAccountPresent(SDK_ACCOUNT acct) {
		// Both paths decide by user name alone; the password plays no part in the match.
		if ("".equals(acct.user_password)) {
			String lowStr = acct.user_name.toLowerCase();
			String encrypted_user_name = SE.DO_ENCRYPT_BASE64(lowStr);

			Cursor cs = getWritableDatabase().query(TABLE_NAME, null,
					USERNAME + "=?", new String[] { encrypted_user_name }, null,
					null, null);
			if (cs.getCount() < 1) {
				cs.close();
				return false; // not exist
			} else {
				cs.close();
				return true; // exist!
			}
		}

		if (acct == null || acct.isEmpty()) {
			return false;
		}

		// 只通过USER_NAME来判断

		String lowStr = acct.user_name.toLowerCase();
		String encrypted_user_name = SE.DO_ENCRYPT_BASE64(lowStr);
		Cursor cs = getWritableDatabase().query(TABLE_NAME, null,
				USERNAME + "=?", new String[] { encrypted_user_name }, null,
				null, null);
		if (cs.getCount() < 1) {
			Logger.e("ssssss", "false");
			cs.close();
			return false; // not exist
		} else {
			Logger.e("ssssss", "true");
			cs.close();
			return true; // exist!
		}
	}

	public synchronized long insertNewAccount(SDK_ACCOUNT acct) {
		// Returns the new row id or -1; accounts with an empty name or password are refused.
		// user_name has no unique constraint, so check isAccountPresent first to avoid a second
		// row for the same name.
		if (acct == null || acct.isEmpty()) {
			return -1;
		}

		long id = -1;
		try {
			id = getWritableDatabase().insert(TABLE_NAME, null,
					acct.toContentValues());
			if (id > 0) {
				Logger.e("DBHelper",
						"DBHelper.insertNewAccount() - " + acct.toString());

			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		return id;
	}

	public synchronized int updateAccount(SDK_ACCOUNT acct) {
		
		// This branch runs when the name or password is empty. Example: user_name "Bob" with
		// password "" looks up the transformed "bob"; if a row exists, its stored password is
		// decoded and copied into acct so the update writes that password back instead of an empty
		// one.
		if (acct == null || acct.isEmpty()) {
			if (acct == null) {
				return -1;
			}
			String lowStr = acct.user_name.toLowerCase();
			String encrypted_user_name = SE.DO_ENCRYPT_BASE64(lowStr);

			Log.e("isaccmovetofirst", "isaccmovetofirst" + lowStr);
			Cursor cs = getWritableDatabase().query(TABLE_NAME, null,
					USERNAME + "=?", new String[] { encrypted_user_name }, null,
					null, null);
			boolean found = cs.moveToFirst();
			// 密码为空时沿用数据库里的旧密码
			if (found && "".equals(acct.user_password)) {
				int oldpassPosition = cs.getColumnIndex(PASSWORD);
				String oldpass = cs.getString(oldpassPosition);
				oldpass = SE.DO_DECRYPT_BASE64(oldpass);

				Log.e("oldpass", "oldpass");
				acct.user_password = oldpass;
			}
			cs.close();
			int rows = 0;

			try {

				// Matches by transformed name and returns the number of rows changed, or -1 if the
				// update throws.
				rows = getWritableDatabase().update(TABLE_NAME,
						acct.toContentValues(), USERNAME + "=?",
						new String[] { encrypted_user_name });
				if (rows > 0) {
					Logger.print_red("DBHelper.updateAccount(...)",
							"update a record");
				}

			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}

			return rows;
		} else {

			// With both name and password set, every field is written as given.
			int rows = 0;
			try {
				String encrypted_user_name = SE.DO_ENCRYPT_BASE64(acct.user_name.toLowerCase());
				rows = getWritableDatabase().update(TABLE_NAME,
						acct.toContentValues(), USERNAME + "=?",
						new String[] { encrypted_user_name });
				if (rows > 0) {
					Logger.print_red("DBHelper.updateAccount(...)",
							"update a record");
				}

				return rows;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}

	}

	public synchronized boolean deleteAccountByUsername(String username) {
		if (username == null || "".equals(username)) {
			return false;
		}
		String encrypted_user_name = SE.DO_ENCRYPT_BASE64(username
				.toLowerCase());
		// True only if at least one row with that name was removed.
		int rows = getWritableDatabase().delete(TABLE_NAME,
				USERNAME + "=?", new String[] { encrypted_user_name });

		if (rows > 0) {
			return true;
		}else
			return false;
		
	}

	public synchronized boolean deleteAllAccounts() {
		// True only if the table held at least one row.
		int rows = getWritableDatabase().delete(TABLE_NAME, null, null);

		if (rows > 0) {
		
			return true;
		}
		else {
			
			return false;
		
			
		}} 
		
	/**
	 * In-memory account; fields hold plain values, and the stored form is produced by
	 * toContentValues and read back by buildSdkAccountFromCursor.
	 */
	public static class SDK_ACCOUNT {
		public String user_id = "";
		public String user_name = "";
		public String user_password = "";
		public int is_valid = AccountHelper.ACCOUNT_VALID;
		public int auto_login = 1;
		/**
		 * 0 means unset: toContentValues then stamps the current time, so a new account sorts
		 * first.
		 */
		public long last_login_time = 0;

		public ContentValues toContentValues() {
			ContentValues value = new ContentValues();
			value.put(USERID, user_id);
			// Lowercasing before the transform makes "Bob" and "bob" map to the same stored name
			// and so to the same row.
			value.put(USERNAME,
					SE.DO_ENCRYPT_BASE64(user_name.toLowerCase()));
			value.put(PASSWORD, SE.DO_ENCRYPT_BASE64(user_password));
			value.put(VALID, is_valid);
			value.put(AUTOLOGIN, auto_login);

			if (last_login_time == 0) {
				value.put(LASTLOGINTIME, System.currentTimeMillis());
			} else {
				value.put(LASTLOGINTIME, last_login_time);
			}

			return value;
		}

		public static SDK_ACCOUNT buildSdkAccountFromCursor(Cursor cursor) {
			SDK_ACCOUNT acct = null;
			// Gives null for a null cursor or one past its last row; otherwise it reads the
			// current row only.
			if (null == cursor || cursor.isAfterLast()) {
				return acct;
			}

			acct = new SDK_ACCOUNT();
			acct.user_id = cursor.getString(cursor.getColumnIndex(USERID));
			acct.user_name = SE.DO_DECRYPT_BASE64(cursor.getString(cursor
					.getColumnIndex(USERNAME)));
			acct.user_password = SE.DO_DECRYPT_BASE64(cursor.getString(cursor
					.getColumnIndex(PASSWORD)));

			// A stored password that decodes to the text "null", even with surrounding spaces, is
			// treated as no password.
			if (acct.user_password.trim().equals("null")) {
				acct.user_password = "";
			}

			acct.is_valid = cursor.getInt(cursor.getColumnIndex(VALID));
			acct.auto_login = cursor.getInt(cursor.getColumnIndex(AUTOLOGIN));
			acct.last_login_time = cursor.getLong(cursor
					.getColumnIndex(LASTLOGINTIME));
			return acct;
		}

		@Override
		public String toString() {

			// The password is masked so that log lines never carry it.
			return "user_id=" + user_id + " " + "user_name=" + user_name + " "
					+ "user_password=" + "***" + " " + "auto_login="
					+ auto_login + " " + "is_valid=" + is_valid + " "
					+ "last_login_time=" + last_login_time + "\n";
		}

		public boolean isEmpty() {
			// True when either the name or the password is empty; insertNewAccount and
			// updateAccount use this to choose their path.
			if ("".equals(user_name) || "".equals(user_password)) {
				return true;
			} else
				return false;
		}
	}
}
