/*
 * Walks a logged-in user from Home's last tab through Settings to the security centre. It then
 * changes the password first by an SMS code and then by the old password. The wait for the phone
 * in UserInfoUtils comes before Settings opens, and the security centre shows that phone masked.
 * At the end both earlier passwords are refused and only the last one logs in, so each change is
 * checked against ApiServer itself.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotra.flash.android.core.activity.HomeActivity;
import com.lanvotra.flash.android.core.activity.ModifyPwdByPhoneActivity;
import com.lanvotra.flash.android.core.activity.ModifyPwdByPwdActivity;
import com.lanvotra.flash.android.core.activity.RegisterAndLoginActivity;
import com.lanvotra.flash.android.core.activity.SecurityCenterActivity;
import com.lanvotra.flash.android.core.activity.SettingActivity;
import com.lanvotra.flash.android.core.utils.UserInfoUtils;
import com.lanvotra.flash.android.core.view.PasswordClearableView;
import com.lanvotra.library.android.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Job 13: the security centre (Settings -> SecurityCenterActivity) changes the password two ways. */
@RunWith(AppTestRunner.class)
public class SecurityCenterJobTest {

    /**
     * Sets the text of the EditText inside a PasswordClearableView, the way the password fields
     * are filled throughout.
     */
    private static void password(android.app.Activity activity, int id, String text) {
        ((PasswordClearableView) activity.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void changePasswordBySmsThenByOldPassword() throws Exception {
        String phone = TestSupport.newPhone();
        TestSupport.signUp(phone, "old_pwd1");
        AccountManager.logout();
        TestSupport.logIn(phone, "old_pwd1");
        HomeActivity home = TestSupport.open(HomeActivity.class, R.string.host_home, "");
        ViewGroup tabs = home.findViewById(R.id.bottom_tabbar);
        // Clicking the last child of the bottom tab bar opens the tab whose load fills
        // UserInfoUtils.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        TestSupport.waitFor("user info", () -> phone.equals(UserInfoUtils.getUserPhone()));
        TestSupport.click(home, R.id.setting_icon);
        SettingActivity setting = TestSupport.startNext(SettingActivity.class);
        TestSupport.click(setting, R.id.security_center);
        SecurityCenterActivity security = TestSupport.startNext(SecurityCenterActivity.class);
        // The masked phone keeps the first three and the last four digits of the eleven, e.g.
        // 13812345678 becomes 138****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7),
                ((TextView) security.findViewById(R.id.security_phone)).getText().toString());

        // by SMS code
        TestSupport.click(security, R.id.security_modify_by_phone);
        ModifyPwdByPhoneActivity byPhone = TestSupport.startNext(ModifyPwdByPhoneActivity.class);
        TestSupport.click(byPhone, R.id.modify_get_code);
        // The SMS change types no phone, yet its code is filed under the logged-in phone with the
        // forgot_password purpose.
        TestSupport.waitFor("sms code", () -> ApiServer.smsCode(phone, "forgot_password") != null);
        ((TextView) byPhone.findViewById(R.id.modify_code)).setText(ApiServer.smsCode(phone, "forgot_password"));
        password(byPhone, R.id.modify_pwd, "mid_pwd2");
        TestSupport.click(byPhone, R.id.modify_btn);
        // A successful change by SMS finishes its screen with a toast.
        TestSupport.waitFor("set by sms", byPhone::isFinishing);
        assertEquals("密码设置成功", TestSupport.lastToast());

        // by the old password
        TestSupport.click(security, R.id.security_modify_by_pwd);
        // The security screen is still open, so its second row is clicked after the first change
        // has finished.
        ModifyPwdByPwdActivity byPwd = TestSupport.startNext(ModifyPwdByPwdActivity.class);
        // The old password here is the one set by SMS, mid_pwd2, not the sign-up one.
        password(byPwd, R.id.old_pwd, "mid_pwd2");
        password(byPwd, R.id.new_pwd, "new_pwd3");
        TestSupport.click(byPwd, R.id.modify_btn);
        TestSupport.waitFor("changed", byPwd::isFinishing);
        assertEquals("密码修改成功", TestSupport.lastToast());

        // the old passwords no longer log in, the new one does
        AccountManager.logout();
        RegisterAndLoginActivity login = TestSupport.open(RegisterAndLoginActivity.class, R.string.host_register_login, "");
        ((EditText) login.findViewById(R.id.login_account)).setText(phone);
        for (String old : new String[]{"old_pwd1", "mid_pwd2"}) {
            // The toast count is taken before each try, so the wait sees a new toast and lastToast
            // is this try's message.
            int toasts = ShadowToast.shownToastCount();
            password(login, R.id.login_pwd, old);
            TestSupport.click(login, R.id.submit_login);
            TestSupport.waitFor("refused", () -> ShadowToast.shownToastCount() > toasts);
            assertEquals("密码错误", TestSupport.lastToast());
        }
        // Both refused attempts leave the user logged out.
        assertFalse(AccountManager.isLogin());
        // Logging in with the last password works and records the phone as the last account name.
        TestSupport.logIn(phone, "new_pwd3");
        assertEquals(phone, AccountManager.getLastAccountName());
    }
}
