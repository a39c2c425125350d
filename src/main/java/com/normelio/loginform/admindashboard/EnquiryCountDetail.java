/*
 * Sets up a screen whose RecyclerView gets a vertical linear layout and a fixed size in onCreate.
 */
package com.normelio.loginform.admindashboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelio.loginform.R;

import java.util.ArrayList;

public class EnquiryCountDetail extends AppCompatActivity {

    RecyclerView.LayoutManager layoutManager;
    enquiry_Adapter adapter;
    RecyclerView recyclerView;
    ArrayList<enquiryModel> listenquirycount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_count_detail);

          recyclerView = findViewById(R.id.count_Recyclerview);
          layoutManager = new LinearLayoutManager(EnquiryCountDetail.this);
           recyclerView.setLayoutManager(layoutManager);
           // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip
           // a full relayout.
           recyclerView.setHasFixedSize(true);



    }
}
