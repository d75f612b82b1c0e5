/*
 * Keeps a list of local accounts in one file on external storage. Each record is
 * "username:password:isValid:last_login_time", records are joined by commas, and the UTF-8 bytes
 * pass through SE before writing and after reading. updateLocalAccounts reads the whole list,
 * merges one account by username, sorts the list and rewrites the file. When storage is not
 * mounted, the writer does nothing and the reader returns an empty list.
 */
package cn.obvifen.sdk.login.utils;

import android.os.Environment;
import android.util.Pair;

import cn.obvifen.sdk.common.utils.DevUtil;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.SE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class AccountHelper {
	
	/**
	 * @return the account from the old account file, or an empty Local_Account if there is none
	 * */
	public static Local_Account getLatestLoginAccountFromOldSdk() {
		Pair<String, String> ac = DevUtil.getAccountFromSDcard_old();
		Local_Account acct = new Local_Account();
		if (ac != null) {
			acct.username = ac.first;
			acct.password = ac.second;
			Logger.print_red("getAccount(...) - ", "Account from old account file");
		}
		return acct;
	}
	
	
	/**
	 * Ordered by last_login_time ascending, so after sorting the most recent login is last.
	 */
	public static class Local_Account implements Comparable<Local_Account>{
		public String username = "";
		public String password = "";
		public  int isValid = ACCOUNT_VALID;
		public long last_login_time = 0;
		public Local_Account() {
			super();
		}
		public Local_Account(String u, String p) {
			super();
			// The username is lowercased here; a null u throws NullPointerException.
			username = u.toLowerCase();
			password = p;
		}
		public Local_Account(String u, String p, int v) {
			super();
			username = u.toLowerCase();
			password = p;
			isValid = v;
		}
		
		public Local_Account(String u, String p, int v, long t) {
			super();
			username = u.toLowerCase();
			password = p;
			isValid = v;
			last_login_time = t;
		}
		
		public String toString() {
			return "username="+username  + ",password=" + password + ",valid=" + isValid + ",last_login_time=" + last_login_time;
		}
		
		@Override
		public int compareTo(Local_Account another) {
			// Returns -1, 0 or 1; for example, times 100 and 200 give -1.
			return this.last_login_time < another.last_login_time ? -1 :
				this.last_login_time == another.last_login_time ? 0 : 1;			
		}
		
		public boolean isEmpty() {
			// Empty when either the username or the password is "".
			return "".equals(username) || "".equals(password) ? true : false;
		}
	}
	
	public static void updateLocalAccounts(Local_Account lacct) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Logger.print_red("Sd Card is not present");
			return;
		}
		
		// Stored names are lowercased; equalsIgnoreCase below also matches entries saved in mixed
		// case.
		final String username = lacct.username.toLowerCase();
		final String password = lacct.password;
		final int isValid = lacct.isValid;
		final long last_login_time = lacct.last_login_time;
		
		ArrayList<Local_Account> accts = getLocalAccountsAsArrayList(false);
		boolean isAccountPresent = false;
		for (int i=0; i<accts.size(); i++) {
			Local_Account temp = accts.get(i);
			if (temp.username.equalsIgnoreCase(username)) {
				temp.isValid = isValid;
				temp.password = password;
				// A time of 0 keeps the existing last login time, so a validity-only update does
				// not reorder the account.
				if (last_login_time != 0L) {
					temp.last_login_time = last_login_time;
				}
				isAccountPresent = true;
				break;
			}
		}
		
		if (!isAccountPresent) {
			accts.add(new Local_Account(username, password, isValid, last_login_time));
		}
		
		// Sorted ascending, so the newest login ends up at the end of the file.
		Collections.sort(accts);
		
		FileOutputStream writer = null;
		try {
			File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() 
					+ "/Android/data/code/obvifen/CAS.DAT");
			
			File parent = file.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
			
			// The file is deleted and recreated, so each write replaces the whole list.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			writer = new FileOutputStream(file);
			
			String content = "";
			// Only the last record has no trailing comma; for example, two accounts give
			// "a:p1:1:100,b:p2:0:200".
			for (int j=0; j<accts.size(); j++) {
				Local_Account acct = accts.get(j);
				if (j == accts.size() - 1) {
					content += acct.username + ":" + acct.password + ":" + acct.isValid + ":" + acct.last_login_time;
				} else {
					content += acct.username + ":" + acct.password + ":" + acct.isValid + ":" + acct.last_login_time + ",";
				}
			}
			Logger.print_red("updateLocalAccounts(...) accounts= " + accts.size());
			
			byte[] plain_bytes = content.getBytes("utf-8");
			byte[] encrypted_bytes = SE.getInstance().encrypt(plain_bytes);
			
			writer.write(encrypted_bytes);
			writer.flush();
			writer.close();
			
		} catch(Exception e) {
			// Errors are only logged; the caller gets no result or exception.
			Logger.print_red(e.getLocalizedMessage());
		}
	}
	
	/**
	 * With valid_only true, only records whose isValid equals ACCOUNT_VALID are returned.
	 */
	public static ArrayList<Local_Account> getLocalAccountsAsArrayList(boolean valid_only) {	
		ArrayList<Local_Account> accounts = new ArrayList<Local_Account>();

		//从文件获取账号
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return accounts;
		}
				
		String accts = "";
				
		File f = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() 
				+ "/Android/data/code/obvifen/CAS.DAT");
				
		if (f.exists()) {
			int flength = (int) f.length();
			if (flength == 0) return accounts;
			// The buffer is 10 bytes larger than the file; one read call fills it, and only the n
			// bytes actually read are decrypted.
			byte[] encrypted_bytes = new byte[flength + 10];
			try {
				FileInputStream reader = new FileInputStream(f);
				int n = reader.read(encrypted_bytes, 0, encrypted_bytes.length);
				if (n != -1) {
					byte[] plain_bytes = SE.getInstance().decrypt(encrypted_bytes, 0, n);
					accts = new String(plain_bytes, "utf-8");
								
					if (accts != null && !"".equals(accts)) {
						// Fields must not contain ',' or ':' because those are the separators. A
						// record with fewer than four parts or non-numeric numbers throws, and the
						// outer catch returns the accounts parsed so far.
						final String[] Acct_Array = accts.split(",");
						if(Acct_Array!=null && Acct_Array.length > 0 ){
							for (int i = 0; i < Acct_Array.length; i++){
								String temp = Acct_Array[i];
								String[] act = temp.split(":");
											
								Local_Account acct = new Local_Account();
								acct.username = act[0];
								acct.password = act[1];
								// The literal text "null" as a password is read back as an empty
								// password.
								if (acct.password.trim().equals("null")) {
									acct.password = "";
								}
								acct.isValid = Integer.parseInt(act[2]);
								acct.last_login_time = Long.parseLong(act[3]);
											
								if (valid_only) {
									if (acct.isValid == ACCOUNT_VALID) {
										accounts.add(acct);
										Logger.print_red("getLocalAccountsAsArrayList(valid) - " + acct.username);
									}
								} else {
									accounts.add(acct);
									Logger.print_red("getLocalAccountsAsArrayList(all) - " + acct.username);
								}
							}
						}
					}
				}
				
				reader.close();			
			} catch (Exception e) {					
				e.printStackTrace();
			}
		}
		
		return accounts;
	}	
	
	  /**
	   * Values stored in isValid; new accounts default to ACCOUNT_VALID.
	   */
	  public static int ACCOUNT_VALID = 1;
	  public static int ACCOUNT_INVALID = 0;

}
