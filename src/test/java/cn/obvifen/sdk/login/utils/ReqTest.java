/*
 * Calls Req.doUserLogin directly against the test server. A wrong password gives result code 1.
 * The right password gives 0 and saves the account name and numeric uid in Session. The last
 * assertion checks the r parameter carried by the request to /a.
 */
package cn.obvifen.sdk.login.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.obvifen.sdk.SdkTestBase;
import cn.obvifen.sdk.entity.Session;
import cn.obvifen.sdk.logresult.UserLoginResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReqTest extends SdkTestBase {

	@Test
	public void userLoginParsesTheResultAndKeepsTheSession() {
		startGame();
		server.accounts.add("jsonuser1", "secret1");
		Context context = RuntimeEnvironment.getApplication();

		UserLoginResult wrong = Req.getInstance(context).doUserLogin("jsonuser1", "secret2", 1, "");
		assertEquals(1, wrong.resultCode);

		UserLoginResult ok = Req.getInstance(context).doUserLogin("jsonuser1", "secret1", 1, "");
		assertEquals(0, ok.resultCode);
		assertEquals("jsonuser1", Session.getUserAccount(context));
		assertEquals(Integer.parseInt(server.accounts.get("jsonuser1").uid), Session.getUserId(context));
		assertEquals("3", server.last("/a").get("r"));
	}
}
