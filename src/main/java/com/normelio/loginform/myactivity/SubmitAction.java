/*
 * Displays the activity_submit_action layout when started; it has no fields, listeners or other
 * behavior of its own.
 */
package com.normelio.loginform.myactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.normelio.loginform.R;

public class SubmitAction extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_action);
    }
}
