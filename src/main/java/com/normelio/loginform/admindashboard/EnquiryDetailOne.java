/*
 * Only inflates its layout in onCreate; it adds no views, data or listeners of its own.
 */
package com.normelio.loginform.admindashboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.normelio.loginform.R;

public class EnquiryDetailOne extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_detail_one);
    }
}
