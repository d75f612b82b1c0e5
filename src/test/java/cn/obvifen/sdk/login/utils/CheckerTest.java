/*
 * Checks Checker's name, password and phone validators against sample inputs. Each returns
 * Checker.IS_OK for a valid value and a message string otherwise. Empty or null input gets its own
 * message, separate from the length and character message.
 */
package cn.obvifen.sdk.login.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void userNameTakesSixToTwentyLettersOrDigits() {
		assertEquals(Checker.IS_OK, Checker.checkUsername("player01", context));
		assertEquals("用户名不能为空", Checker.checkUsername("", context));
		assertEquals("用户名须为6到20位字母或数字", Checker.checkUsername("ab12", context));
		// The underscore fails even though the name has a valid length, so only letters and digits
		// pass.
		assertEquals("用户名须为6到20位字母或数字", Checker.checkUsername("player_01", context));
	}

	@Test
	public void passwordTakesSixToThirtyTwoLettersOrDigits() {
		assertEquals(Checker.IS_OK, Checker.checkPassword("abc123", context));
		assertEquals("密码不能为空", Checker.checkPassword(null, context));
		assertEquals("密码须为6到32位字母或数字", Checker.checkPassword("abc12", context));
	}

	@Test
	public void phoneTakesDigitsOnly() {
		assertEquals(Checker.IS_OK, Checker.checkPhoneNumber("13800138000", context));
		assertEquals("手机号只能是数字", Checker.checkPhoneNumber("138-0013", context));
		assertEquals("请输入手机号", Checker.checkPhoneNumber("", context));
	}
}
