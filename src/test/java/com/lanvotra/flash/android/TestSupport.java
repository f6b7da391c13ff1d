/*
 * Shared helpers of the tests. waitFor runs the main looper until answers from the local server
 * have been handled, and startNext and open follow the app's routes to the activity they start.
 * The account helpers sign up and log in through the real screens, and texts flattens what a user
 * can read under a view, which most screen checks build on. Helpers that take a started activity
 * consume it from the application's queue, so calls must match the order in which the app starts
 * activities.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvotra.library.android.BaseApplication;
import com.lanvotra.library.android.IntentDispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Helpers of the job tests: waiting for the stub server's answers, following routes. */
public class TestSupport {

    /** Runs the main looper until the condition holds (answers of the HTTP client arrive there). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Fifteen seconds is the overall limit; the test fails once it passes.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs callbacks already posted to the main looper, so a condition that
            // already holds returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The pause gives background threads time to post their answers before the next idle.
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The activity that the app started last, created and resumed as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A missing or different start fails at once, with the intent in the message, rather than
        // later on a null.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        // setup creates, starts and resumes the activity with the app's own intent, so its extras
        // and data reach it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Opens a route of the app (scheme://host/?query) the way the app's links do. */
    public static <T extends Activity> T open(Class<T> expected, int hostId, String query) {
        BaseApplication app = BaseApplication.getInstance();
        // Builds the link from the app's scheme string and the given host string resource, with
        // the query as given.
        IntentDispatcher.startActivity(app, app.getString(R.string.scheme), app.getString(hostId), query);
        return startNext(expected);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idling after the click runs work the click posted, such as dialogs or started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- accounts (jobs 9-13) ----

    private static long sPhone = System.nanoTime() % 100000000L;

    /** A phone number that no account of the stub server has yet. */
    public static String newPhone() {
        // sPhone starts from the clock below 100000000 and is incremented before use: 12345677
        // becomes 12345678, giving "13012345678". The result is always 11 digits.
        return "13" + String.format("%09d", ++sPhone % 1000000000L);
    }

    /** The text of the toast shown last (ToastUtils shows its text in android:id/text1). */
    public static String lastToast() {
        // With no toast shown, the result is null.
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null
                : ((android.widget.TextView) toast.getView().findViewById(android.R.id.text1)).getText().toString();
    }

    /** Signs up through RegisteActivity (host_registe) with the SMS code the stub server sent. */
    public static void signUp(String phone, String password) throws Exception {
        // The empty query opens the screen with no parameters.
        Activity registe = open(com.lanvotra.flash.android.core.activity.RegisteActivity.class, R.string.host_registe, "");
        ((android.widget.EditText) registe.findViewById(R.id.register_account)).setText(phone);
        // The phone must be set before the code is requested, so the server records a code for
        // that number.
        click(registe, R.id.get_code);
        // The server keeps each code it sent by phone and purpose, "signup" here, and the code is
        // read back from it.
        waitFor("sms code", () -> ApiServer.smsCode(phone, "signup") != null);
        ((android.widget.EditText) registe.findViewById(R.id.register_code)).setText(ApiServer.smsCode(phone, "signup"));
        ((com.lanvotra.flash.android.core.view.PasswordClearableView) registe.findViewById(R.id.register_pwd))
                .getEditText().setText(password);
        click(registe, R.id.register_btn);
        // The screen finishing is the sign of success; a failure leaves it open until waitFor
        // times out.
        waitFor("sign-up", registe::isFinishing);
    }

    /** Logs in through the login tab of RegisterAndLoginActivity (host_register_login). */
    public static void logIn(String phone, String password) throws Exception {
        Activity login = open(com.lanvotra.flash.android.core.activity.RegisterAndLoginActivity.class,
                R.string.host_register_login, "");
        ((android.widget.EditText) login.findViewById(R.id.login_account)).setText(phone);
        ((com.lanvotra.flash.android.core.view.PasswordClearableView) login.findViewById(R.id.login_pwd))
                .getEditText().setText(password);
        click(login, R.id.submit_login);
        // As with sign-up, only the screen finishing ends the wait.
        waitFor("login", login::isFinishing);
    }

    // ---- screens (jobs 5-8) ----

    /** The texts of the visible TextViews under view, in layout order (what a user reads there). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden or gone parts
        // add nothing.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            // Children are walked depth first in index order, after the view's own text.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
