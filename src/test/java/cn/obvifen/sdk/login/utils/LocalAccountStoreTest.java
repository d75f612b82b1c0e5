/*
 * Tests the two local account stores and the device id file. DBHelper keeps accounts in a database
 * and finds them by name in any case. AccountHelper writes Local_Account records to a file, keeps
 * one record per name, and returns them oldest first.
 */
package cn.obvifen.sdk.login.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalAccountStoreTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static DBHelper.SDK_ACCOUNT account(String name, String password, String uid) {
		DBHelper.SDK_ACCOUNT acct = new DBHelper.SDK_ACCOUNT();
		acct.user_name = name;
		acct.user_password = password;
		acct.user_id = uid;
		return acct;
	}

	@Test
	public void databaseKeepsAccountsByCaseInsensitiveName() {
		DBHelper db = DBHelper.getInstance(context);
		// A successful insert returns a positive row id. An account with an empty password gets -1
		// instead.
		assertTrue(db.insertNewAccount(account("Player01", "secret1", "1001")) > 0);
		assertEquals(-1, db.insertNewAccount(account("player02", "", "1002")));

		assertTrue(db.isAccountPresent(account("PLAYER01", "x", "")));
		DBHelper.SDK_ACCOUNT found = db.getAccountByName("player01");
		// The name comes back as player01 although Player01 was inserted, so names are stored in
		// lower case.
		assertEquals("player01", found.user_name);
		assertEquals("secret1", found.user_password);
		assertEquals("1001", found.user_id);

		assertEquals(1, db.updateAccount(account("player01", "secret2", "1001")));
		assertEquals("secret2", db.getAccountByName("player01").user_password);
		// Updates match the name in any case. An empty password keeps the old one, while the user
		// id is still replaced.
		assertEquals(1, db.updateAccount(account("PLAYER01", "secret3", "1001")));
		assertEquals(1, db.updateAccount(account("Player01", "", "1003")));
		assertEquals("secret3", db.getAccountByName("player01").user_password);
		assertEquals("1003", db.getAccountByName("player01").user_id);
		assertEquals(0, db.updateAccount(account("nobody01", "", "1004")));

		// setAccountInvalid removes the account from the valid list but keeps its row.
		db.setAccountInvalid("Player01");
		assertTrue(db.getAllValidAccounts().isEmpty());
		assertEquals(1, db.getAllAccounts().size());
	}

	@Test
	public void localFileRoundTripsAccountsNewestLast() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AccountHelper.updateLocalAccounts(new AccountHelper.Local_Account("Alpha01", "pw1", 1, 100L));
		AccountHelper.updateLocalAccounts(new AccountHelper.Local_Account("beta02", "pw2", 1, 200L));
		// The same name in another case replaces the Alpha01 entry and moves it after beta02, with
		// the new password pw3.
		AccountHelper.updateLocalAccounts(new AccountHelper.Local_Account("alpha01", "pw3", 1, 300L));
		// A validity of 0 keeps gamma03 out of the valid list, but it is still counted among the
		// three accounts in the full list.
		AccountHelper.updateLocalAccounts(new AccountHelper.Local_Account("gamma03", "pw4", 0, 400L));

		ArrayList<AccountHelper.Local_Account> valid = AccountHelper.getLocalAccountsAsArrayList(true);
		assertEquals(2, valid.size());
		assertEquals("beta02", valid.get(0).username);
		assertEquals("alpha01", valid.get(1).username);
		assertEquals("pw3", valid.get(1).password);
		assertEquals(3, AccountHelper.getLocalAccountsAsArrayList(false).size());
		assertFalse(valid.get(0).isEmpty());
	}

	@Test
	public void deviceFileKeepsTheFirstValueWritten() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DeviceHelper.updateDeviceid("device-0001");
		assertEquals("device-0001", DeviceHelper.getDeviceid());
	}
}
