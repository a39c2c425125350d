/*
 * Sets up every test the same way: before each test it starts a ShopApi server and sets api.url to
 * its port, and after each test it stops the server and clears the property. The static helpers
 * work the screens as a user would. They wait for asynchronous replies by idling the main looper
 * in a real-time loop, because Retrofit's callbacks are posted there from its network threads.
 * next follows navigation: it takes one started intent and builds the target activity from it.
 */
package com.normelio.loginform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopapi.ShopApi;

/**
 * Base of the tests: each test gets a fresh web API stand-in on a free loopback port, with
 * ApiClient pointed at it, and drives the app's own screens against it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ShopApi api;

    @Before
    public void startApi() throws Exception {
        dalvik.system.CloseGuard.setEnabled(false); // the app leaves its cursors open
        api = ShopApi.start(0);
        // Must be set before any screen builds its Retrofit, since ApiClient reads the property
        // only when getRetrofit runs.
        System.setProperty("api.url", "http://127.0.0.1:" + api.port() + "/");
    }

    @After
    public void stopApi() {
        api.stop();
        // With the property cleared, Retrofits built later fall back to ApiClient's default URL.
        System.clearProperty("api.url");
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    public static void await(BooleanSupplier done) {
        // A ten-second cap: past it the loop stops and the final assert fails with "timed out".
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets network threads run and post their callbacks before the
                // next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
        // One more idle runs whatever the callback that satisfied the condition queued next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for the given time, for what leaves nothing on screen to wait on. */
    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Reuses await's loop with a time condition, so ms above about ten seconds hits await's
        // cap and fails; idleFor(2500) runs for about 2.5 s.
        await(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper for a second, for replies that leave nothing on screen to wait on. */
    public static void settle() {
        idleFor(1000);
    }

    /** Waits until the activity starts another, checks which, and opens it with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // peek leaves the intent in place so the get below takes exactly one; a second next on the
        // same activity waits for a further start.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so requests made in the new
        // screen's onCreate are already under way.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        // Returns null when the field shows no error, so a test can assert that an error is
        // absent.
        return error == null ? null : error.toString();
    }

    /** Picks an item of the dashboard's drawer. */
    public static void drawer(Dashboard dashboard, int item) {
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // performIdentifierAction returns false when no drawer item has that id, which fails the
        // test here.
        assertTrue(nav.getMenu().performIdentifierAction(item, 0));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Checked first, so a missing id fails here and not with a NullPointerException.
        assertNotNull(view);
        view.performClick();
    }

    /** Signs a user up through the sign-up screen, opened from the login screen. */
    public static MainActivity signUp(String name, String phone, String email, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.signupButton);
        signupactivity signup = next(main, signupactivity.class);
        type(signup, R.id.signuppage_name_Edittext, name);
        type(signup, R.id.signup_page_phone_Edittext, phone);
        type(signup, R.id.signup_page_pincode_Edittext, "411001");
        type(signup, R.id.signup_email_Edittext, email);
        type(signup, R.id.signup_password_Edittext, password);
        type(signup, R.id.signup_confirmpassword_Edittext, password);
        click(signup, R.id.signup_Submit_Button);
        // Sign-up counts as successful when it returns to MainActivity, and that screen is
        // returned.
        return next(signup, MainActivity.class);
    }

    /** Logs in on the login screen; the app stores the user and opens SplashScreen. */
    public static SplashScreen logIn(MainActivity main, String loginId, String password) {
        type(main, R.id.emailphone_Edittext, loginId);
        type(main, R.id.password_edittext, password);
        click(main, R.id.LoginButton);
        return next(main, SplashScreen.class);
    }

    /** Signs up and logs in the usual test user, Asha. */
    public static SplashScreen signedIn() {
        return logIn(signUp("Asha", "9876543210", "asha@example.com", "secret1"), "asha@example.com", "secret1");
    }
}
