/*
 * Runs the QdSdkDemo activity under Robolectric against the test server. startDemoAndLogIn
 * registers an account, waits for the game settings, the float file and the login switch, logs in
 * through the login dialog, then waits for the pay panel to appear. The tests check the role
 * report sent after login, that role data before login sends nothing, and that the pay, bind,
 * cert, real-name and logout buttons reach their screens or state.
 */
package cn.obvifen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.login.ServerBindMobileActivity;
import cn.obvifen.sdk.login.view.RealViewMust;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.utils.CommMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start: QdSdkDemo under Robolectric against the stand-in backend
 * (README: mvn -B test -Dtest=QdSdkDemoTest).
 */
public class QdSdkDemoTest extends SdkTestBase {
	private QdSdkDemo demo;

	/**
	 * Ids are resolved by name through ResUtil, the same way the SDK resolves them.
	 */
	private View view(String id) {
		return demo.findViewById(ResUtil.getId(demo, id));
	}

	private void startDemoAndLogIn(String user) {
		server.accounts.add(user, "secret1");
		demo = Robolectric.buildActivity(QdSdkDemo.class).setup().get();
		waitForGameSettings();
		// The pay panel stays hidden until a login succeeds.
		assertEquals(View.GONE, view("obvifen_demo_pay").getVisibility());
		waitFor(() -> CommMessage.sFloatFile != null && CommMessage.OpenLoginSwitch);

		view("testLoginModuleBtn").performClick();
		waitFor(() -> CommMessage.loginViewDialog != null && dialogView("obvifen_login_submit_bt") != null);
		type("obvifen_login_username_et", user);
		type("obvifen_login_password_et", "secret1");
		dialogView("obvifen_login_submit_bt").performClick();
		waitFor(() -> view("obvifen_demo_pay").getVisibility() == View.VISIBLE);
	}

	@Test
	public void opensLogsInShowsThePayPanelAndReportsTheRole() {
		startDemoAndLogIn("demouser1");
		assertEquals(View.GONE, view("testLoginModuleBtn").getVisibility());
		assertTrue(CommMessage.sFloatWindow != null);
		// The demo's own login toast starts with "Demo: [" and the user name.
		assertEquals("Demo: [demouser1", ShadowToast.getTextOfLatestToast());

		waitFor(() -> server.last("/api/role.php") != null);
		standin.StandInServer.Request role = server.last("/api/role.php");
		assertEquals("create_role", role.get("ac"));
		assertEquals("2", role.get("sever_id"));
		assertEquals("12321", role.get("role_id"));
		assertEquals("demouser1", role.get("userName"));
		// userId must match the uid the server assigned to this account.
		assertEquals(server.accounts.get("demouser1").uid, role.get("userId"));
	}

	@Test
	public void roleDataWithoutALoginSendsNothing() {
		demo = Robolectric.buildActivity(QdSdkDemo.class).setup().get();
		waitForGameSettings();
		Bundle bundle = new Bundle();
		bundle.putString(RoleStatis.ROLE_ID, "1");
		QdSdkManager.getInstance().rolestatis(demo, bundle, RoleStatis.AC_CREATE_ROLE);
		// Waiting for getStatus lets the startup requests finish. No role request may have been
		// seen by then.
		waitFor(() -> server.last("getStatus") != null);
		assertNull(server.last("/api/role.php"));
	}

	@Test
	public void theOtherButtonsReachTheirFacadeCalls() {
		// Select-server then requires a phone, so GetSelectBind becomes true and the question
		// button opens the bind screen. The switch is reset at the end.
		server.accounts.selectServerNeedsPhone = true;
		startDemoAndLogIn("demouser2");

		((TextView) view("obvifen_demo_propsid")).setText("GEM-30");
		((TextView) view("obvifen_demo_money")).setText("30");
		view("paymentBtnOne").performClick();
		// PayActivity is started through the application, so it is read from the application
		// shadow. The bind screen is read from the demo activity's shadow.
		Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("GEM-30", QdSdkManager.getInstance().getCppayment().getPropsId());
		assertEquals(30, QdSdkManager.getInstance().getCppayment().getMoney());

		waitFor(CommMessage::GetSelectBind);
		view("TestQuestionModule").performClick();
		Intent bind = shadowOf(demo).getNextStartedActivity();
		assertEquals(ServerBindMobileActivity.class.getName(), bind.getComponent().getClassName());

		view("obvifen_demo_cmcert_status").performClick();
		// The cert-status button toasts the current cm value.
		assertEquals(CommMessage.getCmCert(), ShadowToast.getTextOfLatestToast());
		view("obvifen_request_cmCert_btn").performClick();
		waitFor(() -> dialogView("cc_real_confirm") != null);
		assertTrue(RealViewMust.callback != null);
		// The real-name dialog is closed so that logout runs from the main screen.
		CommMessage.loginViewDialog.dismiss();

		view("user_logout").performClick();
		waitFor(() -> view("testLoginModuleBtn").getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, view("obvifen_demo_pay").getVisibility());
		// Logout also removes the float window.
		assertNull(CommMessage.sFloatWindow);
		server.accounts.selectServerNeedsPhone = false;
	}
}
