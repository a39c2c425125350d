package com.normelio.loginform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends AppTest {

    @Test
    public void launcherShowsTheLoginFields() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<?> launcher = Class.forName(info.activityInfo.name);
        MainActivity main = (MainActivity) Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class)).setup().get();
        assertTrue(main.findViewById(R.id.emailphone_Edittext) instanceof EditText);
        assertTrue(main.findViewById(R.id.password_edittext) instanceof EditText);
        assertTrue(main.findViewById(R.id.LoginButton).isShown());
    }

    @Test
    public void signUpThenLogInStoresTheUser() {
        signedIn();
        android.database.Cursor row = new DatabaseHelper(RuntimeEnvironment.getApplication()).displayData();
        assertTrue(row.moveToNext());
        assertEquals("Asha", row.getString(2));
    }
}
