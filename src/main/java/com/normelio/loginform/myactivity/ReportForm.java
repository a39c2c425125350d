/*
 * Shows a report menu with three pairs of buttons, plus three expandable sections opened by public
 * handler methods. Every enquiry button opens EnquiryForm and every service button opens
 * ServiceForm, each on top of this screen so back returns here. onCreate must run first, since it
 * finds the six buttons and registers this activity as their click listener.
 */
package com.normelio.loginform.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.normelio.loginform.R;

public class ReportForm extends AppCompatActivity implements View.OnClickListener {
    /**
     * Three enquiry and three service buttons, one of each per report section.
     */
    Button enquiry_Btn, serice_Btn, enquiryOne_Btnone, ServiceOne_Btnone, enquiryTwo_Btntwo, ServiceTwo_Btntwo;
    /**
     * Each layout field is looked up again every time its toggle method runs.
     */
    ExpandableRelativeLayout expandableLayout1,expandableLayout2,expandableLayout3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_form);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Report Form");
        // The buttons must be found and given this listener here. Otherwise onClick never sees
        // them.
        enquiry_Btn = findViewById(R.id.enquirydetail_Btn);
        serice_Btn = findViewById(R.id.servicedetail_Btn);
        enquiry_Btn.setOnClickListener(this);
        serice_Btn.setOnClickListener(this);

        enquiryOne_Btnone = findViewById(R.id.enquirydetailTwo_Btn);
        ServiceOne_Btnone = findViewById(R.id.servicedetailTwo_Btn);
        enquiryOne_Btnone.setOnClickListener(this);
        ServiceOne_Btnone.setOnClickListener(this);

        enquiryTwo_Btntwo = findViewById(R.id.enquirydetailThree_Btn);
        ServiceTwo_Btntwo = findViewById(R.id.servicedetailThree_Btn);
        enquiryTwo_Btntwo.setOnClickListener(this);
        ServiceTwo_Btntwo.setOnClickListener(this);

    }

    /**
     * The public void (View) signature is the one a layout's android:onClick attribute needs. Each
     * call flips the section between expanded and collapsed.
     */
    public void expandableButton1(View view) {
        expandableLayout1 = findViewById(R.id.expandableLayout1);
        expandableLayout1.toggle(); // toggle expand and collapse
    }
    public void expandableButton2(View view) {
        expandableLayout2 = findViewById(R.id.expandableLayout2);
        expandableLayout2.toggle(); // toggle expand and collapse
    }
    public void expandableButton3(View view) {
        expandableLayout3 = findViewById(R.id.expandableLayout3);
        expandableLayout3.toggle(); // toggle expand and collapse
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up-navigation finishes this screen and still passes the item on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // The six button ids are distinct, so at most one of the independent checks below matches.
        // Any other view is ignored.
        int id = view.getId();
        if (id == R.id.enquirydetail_Btn) {
            // This screen is not finished, so returning from EnquiryForm comes back here.
            Intent intent = new Intent(this, EnquiryForm.class);
            startActivity(intent);
        }
        if (id == R.id.servicedetail_Btn) {
            Intent intent = new Intent(this, ServiceForm.class);
            startActivity(intent);
        }
        if (id == R.id.enquirydetailTwo_Btn) {
            Intent intent = new Intent(this, EnquiryForm.class);
            startActivity(intent);
        }
        if (id == R.id.servicedetailTwo_Btn) {
            Intent intent = new Intent(this, ServiceForm.class);
            startActivity(intent);
        }
        if (id == R.id.enquirydetailThree_Btn) {
            Intent intent = new Intent(this, EnquiryForm.class);
            startActivity(intent);
        }
        if (id == R.id.servicedetailThree_Btn) {
            Intent intent = new Intent(this, ServiceForm.class);
            startActivity(intent);
        }
    }
}
