/*
 * Checks the forgotten-password path. From the login tab's link, ResetPwdActivity requests a
 * forgot_password SMS code from ApiServer, sets a new password, and finishes without logging in. A
 * login screen opened afterwards holds the new password, and submitting it logs in.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lanvotra.flash.android.core.activity.RegisterAndLoginActivity;
import com.lanvotra.flash.android.core.activity.ResetPwdActivity;
import com.lanvotra.flash.android.core.view.PasswordClearableView;
import com.lanvotra.library.android.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.ApiServer;

/** Job 10: forgotten password from the login tab's link (ResetPwdActivity, host_reset_pwd). */
@RunWith(AppTestRunner.class)
public class ResetPwdJobTest {

    @Test
    public void resetThenLoginWithNewPassword() throws Exception {
        String phone = TestSupport.newPhone();
        // The account is created with old_pwd1 and logged out, so the reset runs for a logged-out
        // user.
        TestSupport.signUp(phone, "old_pwd1");
        AccountManager.logout();

        RegisterAndLoginActivity login = TestSupport.open(RegisterAndLoginActivity.class, R.string.host_register_login, "");
        TestSupport.click(login, R.id.login_forget_pwd);
        ResetPwdActivity reset = TestSupport.startNext(ResetPwdActivity.class);
        ((EditText) reset.findViewById(R.id.reset_phone_num)).setText(phone);
        TestSupport.click(reset, R.id.reset_get_code);
        // The code is read back from ApiServer under the forgot_password purpose, not signup.
        TestSupport.waitFor("sms code", () -> ApiServer.smsCode(phone, "forgot_password") != null);
        ((EditText) reset.findViewById(R.id.reset_code)).setText(ApiServer.smsCode(phone, "forgot_password"));
        ((PasswordClearableView) reset.findViewById(R.id.reset_pwd)).getEditText().setText("new_pwd2");
        TestSupport.click(reset, R.id.reset_btn);
        TestSupport.waitFor("reset", reset::isFinishing);
        assertEquals("密码设置成功", TestSupport.lastToast());
        // The reset records the phone as the last account name, but leaves nobody logged in.
        assertEquals(phone, AccountManager.getLastAccountName());
        assertFalse(AccountManager.isLogin());

        // the login tab is filled in with the new password, and it logs in
        login = TestSupport.open(RegisterAndLoginActivity.class, R.string.host_register_login, "");
        // The saved password is already the new one, so submit logs in without typing.
        assertEquals("new_pwd2", ((PasswordClearableView) login.findViewById(R.id.login_pwd)).getEditText().getText().toString());
        TestSupport.click(login, R.id.submit_login);
        TestSupport.waitFor("login", () -> "登录成功".equals(TestSupport.lastToast()));
        assertTrue(AccountManager.isLogin());
    }
}
