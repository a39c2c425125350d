/*
 * Activity that only inflates the activity_pooja layout and adds no behavior of its own.
 */
package com.normelio.loginform;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class pooja extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pooja);
    }
}
