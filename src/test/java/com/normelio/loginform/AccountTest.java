/*
 * Drives the account screens end to end against the server each test starts: launch, sign-up,
 * log-in, forgotten password by OTP, password change, splash timing, the no-network dialog,
 * log-out and error replies. Sign-up and log-in go through AppTest's helpers. Whether a user is
 * signed in is read from the DatabaseHelper table, which log-in fills and log-out empties. The OTP
 * is taken from a line "OTP for <phone>: <digits>" captured from System.out while the request
 * runs.
 */
package com.normelio.loginform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.normelio.loginform.admindashboard.EnquiryDetailTwo;
import com.normelio.loginform.admindashboard.ServiceDetailsTwo;
import com.normelio.loginform.myactivity.EnquiryForm;
import com.normelio.loginform.myactivity.ServiceForm;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * True when displayData yields at least one row; the tests read this as "a user is stored
     * locally".
     */
    private static boolean userStored() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).displayData().moveToNext();
    }

    @Test
    public void launcherShowsTheLoginFields() throws Exception {
        // The launcher activity is resolved from the manifest and not named, so the test fails if
        // another screen becomes the entry point.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // The resolved class name is loaded by reflection and built like any activity, then
        // checked to be MainActivity.
        Activity main = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
        assertTrue(main instanceof MainActivity);
        assertTrue(main.findViewById(R.id.emailphone_Edittext).isShown());
        assertTrue(main.findViewById(R.id.password_edittext).isShown());
        assertTrue(main.findViewById(R.id.LoginButton).isShown());
    }

    @Test
    public void signUpThenLogInStoresTheUserAndLaterStartsSignedIn() {
        signedIn();
        // Columns 2 and 3 are read by position, so a change in the table's column order breaks
        // these checks.
        android.database.Cursor row = new DatabaseHelper(RuntimeEnvironment.getApplication()).displayData();
        assertTrue(row.moveToNext());
        assertEquals("Asha", row.getString(2));
        assertEquals("9876543210", row.getString(3));
        assertNull(row.getString(8)); // the password is not kept
        // A second MainActivity, built after the user is stored, skips the login form and goes
        // straight to SplashScreen.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SplashScreen.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInByPhoneAndWrongPassword() {
        // Logs in by phone instead of e-mail; signUp returns the login screen that sign-up opened.
        MainActivity main = signUp("Ravi", "9123456780", "ravi@example.com", "pass123");
        type(main, R.id.emailphone_Edittext, "9123456780");
        type(main, R.id.password_edittext, "wrong");
        click(main, R.id.LoginButton);
        // The login check replies asynchronously, and the toast text is the only sign of refusal,
        // so the test waits for it.
        await(() -> "Invalid login id or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        // A refused login must store nothing; the right password on the same screen then stores
        // the user.
        assertFalse(userStored());
        logIn(main, "9123456780", "pass123");
        assertTrue(userStored());
    }

    @Test
    public void signUpRejectsEmptyFieldsMismatchAndAnExistingUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.signupButton);
        signupactivity signup = next(main, signupactivity.class);
        // An empty submit marks all six fields with the same error at once, not only the first.
        click(signup, R.id.signup_Submit_Button);
        for (int id : new int[]{R.id.signuppage_name_Edittext, R.id.signup_page_phone_Edittext, R.id.signup_page_pincode_Edittext,
                R.id.signup_email_Edittext, R.id.signup_password_Edittext, R.id.signup_confirmpassword_Edittext}) {
            assertEquals("Field cat't be empty", error(signup, id));
        }
        type(signup, R.id.signuppage_name_Edittext, "Asha");
        type(signup, R.id.signup_page_phone_Edittext, "9876543210");
        type(signup, R.id.signup_page_pincode_Edittext, "411001");
        type(signup, R.id.signup_email_Edittext, "asha@example.com");
        type(signup, R.id.signup_password_Edittext, "secret1");
        type(signup, R.id.signup_confirmpassword_Edittext, "secret2");
        click(signup, R.id.signup_Submit_Button);
        // Mismatched passwords are caught without the server, so the toast is checked at once with
        // no await.
        assertEquals("Password and Confirm password Not Match", ShadowToast.getTextOfLatestToast());

        // Registers the phone through a second, separate sign-up flow, then goes back to the first
        // signup screen, whose name, pincode and password fields keep their earlier values.
        signUp("Asha", "9876543210", "asha@example.com", "secret1");
        type(signup, R.id.signup_page_phone_Edittext, "9876543210");
        type(signup, R.id.signup_email_Edittext, "other@example.com");
        // Now the passwords match and only the phone is the same as the stored user's, since the
        // e-mail differs, so the refusal shows that a repeated phone alone counts as existing.
        type(signup, R.id.signup_confirmpassword_Edittext, "secret1");
        click(signup, R.id.signup_Submit_Button);
        await(() -> "Record is allready existing in database".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    /** Asks for an OTP on the forgot-password screen; returns the OTP screen and the OTP "sent". */
    private static String[] requestOtp(Forgetpasswordactivity forget, String phone) {
        // Returns a one-element array holding only the OTP found, or null when no line matched;
        // the caller fetches the OTP screen separately with next.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // System.out points at a buffer while the request runs; the finally restores it even if
        // the wait times out, so later output is printed normally.
        System.setOut(new PrintStream(sms, true));
        // The wait is on the toast count, not the text, because success and refusal both end in
        // one new toast.
        int toasts = ShadowToast.shownToastCount();
        try {
            type(forget, R.id.forgetpass_phone_Edittext, phone);
            click(forget, R.id.forgetpass_Submit_Button);
            await(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            System.setOut(out);
        }
        // The phone goes into the regex unquoted; it holds only digits, so nothing needs escaping.
        Matcher otp = Pattern.compile("OTP for " + phone + ": (\\d+)").matcher(sms.toString());
        return new String[]{otp.find() ? otp.group(1) : null};
    }

    @Test
    public void forgotPasswordOtpAndChangePassword() {
        MainActivity main = signUp("Asha", "9876543210", "asha@example.com", "secret1");
        click(main, R.id.forgetpasstextview);
        Forgetpasswordactivity forget = next(main, Forgetpasswordactivity.class);
        String otp = requestOtp(forget, "9876543210")[0];
        // Six digits, matching the 100000 to 999999 range the screen draws from.
        assertTrue(otp.matches("\\d{6}"));
        OTPactivity otpScreen = next(forget, OTPactivity.class);
        assertEquals("9876543210", otpScreen.getIntent().getStringExtra("contact"));

        type(otpScreen, R.id.otp_Edittxt, otp);
        click(otpScreen, R.id.otppage_Submit_Button);
        Changepass change = next(otpScreen, Changepass.class);
        assertEquals("9876543210", change.getIntent().getStringExtra("contact"));
        type(change, R.id.changepasspage_newpassword_Edittext, "newpass9");
        type(change, R.id.changepasspage_comfirmpassword_Edittext, "newpass9");
        click(change, R.id.changepass_login_Button);
        // A successful change ends on a fresh login screen, used below to show that the old
        // password fails and the new one works.
        MainActivity login = next(change, MainActivity.class);

        type(login, R.id.emailphone_Edittext, "asha@example.com");
        type(login, R.id.password_edittext, "secret1");
        click(login, R.id.LoginButton);
        await(() -> "Invalid login id or password".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, "asha@example.com", "newpass9");
    }

    @Test
    public void forgotPasswordOtpAndChangePasswordErrors() {
        signUp("Asha", "9876543210", "asha@example.com", "secret1");
        Forgetpasswordactivity forget = Robolectric.buildActivity(Forgetpasswordactivity.class).setup().get();
        // A submit with the field empty only flags the field and sends nothing.
        click(forget, R.id.forgetpass_Submit_Button);
        assertEquals("Field cat't be empty", error(forget, R.id.forgetpass_phone_Edittext));
        // An unregistered phone produces no OTP line and a "not registered" reply, and the screen
        // stays open.
        assertNull(requestOtp(forget, "9000000000")[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not registered"));
        assertNull(shadowOf(forget).getNextStartedActivity());

        // OTPactivity and Changepass are built directly with the contact extra, as the
        // forgot-password flow would pass it.
        OTPactivity otp = Robolectric.buildActivity(OTPactivity.class,
                new Intent().putExtra("contact", "9876543210")).setup().get();
        // 000000 lies outside the 100000 to 999999 range the app draws from, so it can never match
        // the OTP it sent.
        type(otp, R.id.otp_Edittxt, "000000");
        click(otp, R.id.otppage_Submit_Button);
        await(() -> ShadowToast.getTextOfLatestToast().contains("Wrong OTP"));
        assertNull(shadowOf(otp).getNextStartedActivity());

        Changepass change = Robolectric.buildActivity(Changepass.class,
                new Intent().putExtra("contact", "9876543210")).setup().get();
        type(change, R.id.changepasspage_newpassword_Edittext, "a1");
        type(change, R.id.changepasspage_comfirmpassword_Edittext, "b2");
        click(change, R.id.changepass_login_Button);
        assertEquals("Password and Confirm password Not Match", ShadowToast.getTextOfLatestToast());
        click(change, R.id.changepass_Reset_Button);
        assertEquals("", ((EditText) change.findViewById(R.id.changepasspage_newpassword_Edittext)).getText().toString());
        assertEquals("", ((EditText) change.findViewById(R.id.changepasspage_comfirmpassword_Edittext)).getText().toString());
    }

    @Test
    public void splashOpensTheDashboardAfterTwoSeconds() {
        // Elapsed wall-clock time is checked, so the splash must hold for at least 2000 ms before
        // it starts Dashboard.
        long start = System.currentTimeMillis();
        SplashScreen splash = signedIn();
        Dashboard dashboard = next(splash, Dashboard.class);
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertTrue(dashboard.findViewById(R.id.tab).isShown());
    }

    /** Runs the main looper for the given time. */
    @Test
    public void splashLeftBeforeTwoSecondsOpensNothing() {
        // The splash is created but never resumed, then backed out of and destroyed; 2500 ms of
        // idling, longer than the splash delay, shows that no start is left pending.
        org.robolectric.android.controller.ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).create();
        splash.get().onBackPressed();
        splash.destroy();
        idleFor(2500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void errorRepliesKeepTheAccountScreensOpen() {
        // Adds the four endpoints these screens call to api.failing; every screen below is then
        // expected to stay where it is.
        api.failing.addAll(java.util.List.of("register.php", "create_otp_byphone.php", "check_otp_byphone.php", "update_password.php"));
        signupactivity signup = Robolectric.buildActivity(signupactivity.class).setup().get();
        int[] ids = {R.id.signuppage_name_Edittext, R.id.signup_page_phone_Edittext, R.id.signup_page_pincode_Edittext,
                R.id.signup_email_Edittext, R.id.signup_password_Edittext, R.id.signup_confirmpassword_Edittext};
        String[] values = {"Asha", "9876543210", "411001", "asha@example.com", "secret1", "secret1"};
        for (int i = 0; i < ids.length; i++) {
            type(signup, ids[i], values[i]);
        }
        // The submits are not awaited one by one; idleFor below gives all four replies time to
        // arrive before the checks.
        click(signup, R.id.signup_Submit_Button);
        Forgetpasswordactivity forget = Robolectric.buildActivity(Forgetpasswordactivity.class).setup().get();
        type(forget, R.id.forgetpass_phone_Edittext, "9876543210");
        click(forget, R.id.forgetpass_Submit_Button);
        OTPactivity otp = Robolectric.buildActivity(OTPactivity.class,
                new Intent().putExtra("contact", "9876543210")).setup().get();
        type(otp, R.id.otp_Edittxt, "123456");
        click(otp, R.id.otppage_Submit_Button);
        Changepass change = Robolectric.buildActivity(Changepass.class,
                new Intent().putExtra("contact", "9876543210")).setup().get();
        type(change, R.id.changepasspage_newpassword_Edittext, "newpass9");
        type(change, R.id.changepasspage_comfirmpassword_Edittext, "newpass9");
        click(change, R.id.changepass_login_Button);
        idleFor(1500);
        for (Activity screen : new Activity[]{signup, forget, otp, change}) {
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void splashWithoutNetworkAsksToRetry() {
        // Mobile and Wi-Fi are both marked disconnected, so the splash screen's connectivity check
        // finds no network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Internet Connection Required", shadowOf(dialog).getMessage().toString());
        // The positive button starts SplashScreen again, which next confirms by class name.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(splash, SplashScreen.class);
    }

    @Test
    public void logOutFromEveryMenu() {
        // Log-out is tried from the dashboard's options menu, from its drawer and from the options
        // menus of four other screens; each must empty the local user table and open MainActivity.
        MainActivity main = signUp("Asha", "9876543210", "asha@example.com", "secret1");
        Dashboard dashboard = next(logIn(main, "asha@example.com", "secret1"), Dashboard.class);
        shadowOf(dashboard).clickMenuItem(R.id.logoutbtn);
        assertFalse(userStored());
        main = next(dashboard, MainActivity.class);

        dashboard = next(logIn(main, "asha@example.com", "secret1"), Dashboard.class);
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(R.id.dashbordlogout));
        assertFalse(userStored());
        main = next(dashboard, MainActivity.class);

        // Each pass signs in again first, because the previous log-out emptied the table; the
        // screen is then built directly, not reached through the app.
        for (Class<? extends Activity> screen : java.util.List.of(EnquiryDetailTwo.class, ServiceDetailsTwo.class, EnquiryForm.class, ServiceForm.class)) {
            next(logIn(main, "asha@example.com", "secret1"), Dashboard.class);
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            shadowOf(activity).clickMenuItem(R.id.logout_userBtn);
            // The class name is the assertion message, so a failure names the screen.
            assertFalse(screen.getSimpleName(), userStored());
            main = next(activity, MainActivity.class);
        }
    }
}
