/*
 * Activity that only inflates the activity_pooja2 layout and has no other behaviour.
 */
package com.normelio.loginform.userpackge;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.normelio.loginform.R;

public class pooja extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pooja2);
    }
}
