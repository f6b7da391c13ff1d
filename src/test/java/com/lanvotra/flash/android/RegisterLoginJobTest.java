/*
 * Runs sign-up and login against ApiServer through the app's screens. RegisteActivity requests an
 * SMS code and creates the account, RegisterAndLoginActivity logs in by its login tab, and
 * LoginActivity enables its button only when both fields hold text. Sign-up codes are read back
 * from ApiServer.smsCode under the signup purpose, and each test takes a new phone from
 * TestSupport.newPhone. AccountManager.logout between steps makes each login start logged out. The
 * account and password of the last login carry over to the next open of the login screen.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotra.flash.android.core.activity.LoginActivity;
import com.lanvotra.flash.android.core.activity.RegisteActivity;
import com.lanvotra.flash.android.core.activity.RegisterAndLoginActivity;
import com.lanvotra.flash.android.core.fragment.RegisterFragment;
import com.lanvotra.flash.android.core.view.PasswordClearableView;
import com.lanvotra.library.android.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import stubserver.ApiServer;

/** Job 9: sign-up (RegisteActivity, the register tab) and login (the login tab, LoginActivity). */
@RunWith(AppTestRunner.class)
public class RegisterLoginJobTest {

    /**
     * Counts the JPushUtils log lines that read "Set alias success"; a rise in this count shows
     * that an alias was set after sign-up.
     */
    private static long aliasesSet() {
        return ShadowLog.getLogsForTag("JPushUtils").stream().filter(l -> l.msg.equals("Set alias success")).count();
    }

    @Test
    public void signUpThenLogin() throws Exception {
        String phone = TestSupport.newPhone();
        RegisteActivity registe = TestSupport.open(RegisteActivity.class, R.string.host_registe, "");
        EditText phoneEdit = registe.findViewById(R.id.register_account);
        TextView getCode = registe.findViewById(R.id.get_code);
        // A seven-digit number is refused on the screen with a toast, and no code is requested, so
        // ApiServer holds none for it.
        phoneEdit.setText("1380000");
        TestSupport.click(registe, R.id.get_code);
        assertEquals("请输入正确的手机号", TestSupport.lastToast());
        assertEquals(null, ApiServer.smsCode("1380000", "signup"));

        phoneEdit.setText(phone);
        TestSupport.click(registe, R.id.get_code);
        // Once the code is sent, the button text turns into a countdown that starts at 60.
        TestSupport.waitFor("code sent", () -> "60秒后再获取".equals(getCode.getText().toString()));
        assertNotNull(ApiServer.smsCode(phone, "signup"));
        // Advancing the looper clock by one second moves the countdown from 60 to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后再获取", getCode.getText().toString());

        String code = ApiServer.smsCode(phone, "signup");
        EditText codeEdit = registe.findViewById(R.id.register_code);
        // The wrong code is made to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        ((PasswordClearableView) registe.findViewById(R.id.register_pwd)).getEditText().setText("abc_123");
        TestSupport.click(registe, R.id.register_btn);
        TestSupport.waitFor("wrong code", () -> "验证码错误".equals(TestSupport.lastToast()));
        // A wrong code keeps the screen open and logs nobody in.
        assertFalse(registe.isFinishing());
        assertFalse(AccountManager.isLogin());

        // The alias count is taken before the correct sign-up, so the later wait sees only an
        // alias set by this sign-up.
        long aliases = aliasesSet();
        codeEdit.setText(code);
        TestSupport.click(registe, R.id.register_btn);
        // A successful sign-up finishes the screen and leaves the new account logged in.
        TestSupport.waitFor("sign-up", registe::isFinishing);
        assertEquals("注册成功", TestSupport.lastToast());
        assertTrue(AccountManager.isLogin());
        String userId = AccountManager.getUserId();
        TestSupport.waitFor("alias", () -> aliasesSet() > aliases);
        // Logging out makes the login tab below start from a logged-out state.
        AccountManager.logout();

        // the login tab: a wrong password shows the server's msg, the right one logs in
        RegisterAndLoginActivity login = TestSupport.open(RegisterAndLoginActivity.class, R.string.host_register_login, "");
        ViewPager pager = login.findViewById(R.id.register_login_pager);
        // Page 1 holds the register fragment, which is checked after idling; page 0 returns to the
        // login fields.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RegisterFragment));
        pager.setCurrentItem(0);
        EditText account = login.findViewById(R.id.login_account);
        EditText password = ((PasswordClearableView) login.findViewById(R.id.login_pwd)).getEditText();
        account.setText(phone);
        password.setText("abc_124");
        TestSupport.click(login, R.id.submit_login);
        // The toast text is the server's message for a wrong password, and the screen stays open.
        TestSupport.waitFor("wrong password", () -> "密码错误".equals(TestSupport.lastToast()));
        assertFalse(login.isFinishing());
        password.setText("abc_123");
        TestSupport.click(login, R.id.submit_login);
        TestSupport.waitFor("login", login::isFinishing);
        // The user id after login matches the one created at sign-up.
        assertEquals(userId, AccountManager.getUserId());
        AccountManager.logout();

        // next time the account and password are filled in, and log in again
        login = TestSupport.open(RegisterAndLoginActivity.class, R.string.host_register_login, "");
        // A fresh login screen fills in the account and password of the last successful login, so
        // submit logs in without any typing.
        assertEquals(phone, ((EditText) login.findViewById(R.id.login_account)).getText().toString());
        assertEquals("abc_123", ((PasswordClearableView) login.findViewById(R.id.login_pwd)).getEditText().getText().toString());
        TestSupport.click(login, R.id.submit_login);
        TestSupport.waitFor("login again", login::isFinishing);
        assertEquals(userId, AccountManager.getUserId());
    }

    @Test
    public void loginActivityButtonAndRegisterLink() {
        LoginActivity login = TestSupport.open(LoginActivity.class, R.string.host_login, "");
        EditText account = login.findViewById(R.id.login_account);
        EditText password = ((PasswordClearableView) login.findViewById(R.id.login_pwd)).getEditText();
        // login_btn is enabled only while both account and password hold text; clearing either one
        // disables it again.
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        account.setText("13800000000");
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        password.setText("abc_123");
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        account.setText("");
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());

        // The register link starts RegisteActivity and finishes LoginActivity.
        TestSupport.click(login, R.id.jump_to_register);
        TestSupport.startNext(RegisteActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginActivityLogsIn() throws Exception {
        String phone = TestSupport.newPhone();
        // signUp leaves the new account logged in, so its user id is read before logging out.
        TestSupport.signUp(phone, "abc_123");
        String userId = AccountManager.getUserId();
        AccountManager.logout();
        LoginActivity login = TestSupport.open(LoginActivity.class, R.string.host_login, "");
        ((EditText) login.findViewById(R.id.login_account)).setText(phone);
        ((PasswordClearableView) login.findViewById(R.id.login_pwd)).getEditText().setText("abc_123");
        TestSupport.click(login, R.id.login_btn);
        TestSupport.waitFor("login", login::isFinishing);
        assertEquals(userId, AccountManager.getUserId());
    }
}
