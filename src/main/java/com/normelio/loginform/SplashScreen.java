/*
 * Shows a splash layout and checks connectivity before moving on. If neither mobile data nor Wi-Fi
 * is connected, it shows a dialog that cannot be dismissed, and Retry restarts this activity with
 * its original intent. When connected, a background thread counts up to splashDuration in 100 ms
 * steps, then finishes the splash and opens Dashboard. onDestroy clears splashActive, so the
 * thread stops early and does not open Dashboard after the user has left.
 */
package com.normelio.loginform;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity
{
	/**
	 * Elapsed splash time in milliseconds, advanced only by the timer thread; with splashDuration
	 * at 2000 the loop runs 20 ticks of 100 ms.
	 */
	private long ms=0;
	private long splashDuration=2000;
	private volatile boolean splashActive = true;
	/**
	 * While true, the timer keeps sleeping without adding to ms, which lengthens the splash.
	 */
	private boolean paused = false;
	private int status;

	// Returns true when neither mobile data nor Wi-Fi is connected.
	private boolean isDisconnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (mobileInfo == null || mobileInfo.getState() != NetworkInfo.State.CONNECTED)
				&& (wifiInfo == null || wifiInfo.getState() != NetworkInfo.State.CONNECTED);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		if(isDisconnected())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Internet Connection Required")
					.setTitle("Error")
					.setCancelable(false)
					.setPositiveButton("Retry",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
									// Re-launching the same intent runs onCreate again, which
									// repeats the connectivity check.
									Intent refresh = getIntent();
									finish();
									startActivity(refresh);

								}
							});

			AlertDialog alert = builder.create();
			alert.show();



		}

		else
        {
            Thread mythread = new Thread() {
                public void run() {
                    try {
                        while (splashActive && ms < splashDuration) {
                            if (!paused)
                                ms = ms + 100;
                            sleep(100);
                        }
                    } catch (Exception e) {


                    } finally
                    {
                        // Runs from finally, so the dashboard opens even if sleep is interrupted,
                        // unless the user has left the splash (finished or destroyed).
                        if (splashActive && !isFinishing()) {
                            Intent intent = new Intent(SplashScreen.this,
                                    Dashboard.class);
                            finish();
                            startActivity(intent);
                        }

                    }


                }


            };
            mythread.start();

        }

	}

	@Override
	protected void onDestroy() {
		// The volatile write is seen by the timer thread, which leaves its loop and skips the
		// Dashboard launch.
		splashActive = false;
		super.onDestroy();
	}
}
