/*
 * Shows enquiry rows in a RecyclerView and lets a search query narrow them by enquiry id or user
 * name. The adapter keeps two references: list holds every enquiry passed in, and mlist holds the
 * rows on screen. Both start as the same list object. getFilter builds the matching rows from
 * list, and publishResults assigns them to mlist; getItemCount and onBindViewHolder read only
 * mlist. Tapping a row's status text opens CustomerDetail for that enquiry and closes the hosting
 * activity.
 */
package com.normelio.loginform.admindashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.normelio.loginform.ApiClient;
import com.normelio.loginform.ApiInterface;
import com.normelio.loginform.R;

import java.util.ArrayList;
import java.util.List;

public class enquiry_Adapter extends RecyclerView.Adapter<enquiry_Adapter.MyHolder> implements Filterable {

    private Context context = null;
    /**
     * The full, unfiltered enquiries. The filter always searches this list, so clearing the query
     * brings every row back.
     */
    List<enquiryModel> list;
    /**
     * The rows on screen. It starts as the same object as list and is reassigned only in
     * publishResults.
     */
    List<enquiryModel> mlist;
    ApiInterface apiInterface;
    ExpandableRelativeLayout expandableEnquiry;
    public enquiry_Adapter(Context context, List<enquiryModel> list) {
        this.context = context;
        this.list = list;
        this.mlist = list;
    }

    @NonNull
    @Override
    public enquiry_Adapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_rowlayout, parent, false);
        return new    MyHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull enquiry_Adapter.MyHolder holder, final int position) {

        // Indexes mlist, not list, so while a query is active the position counts only the
        // matching rows.
        enquiryModel model = mlist.get(position);

        holder.id_txt.setText("" + model.getEnquiry_id());
        holder.date_Txt.setText(model.getEnquiry_date());
        holder.product_detailTxt.setText(model.getEnquiry_productdetails());
        holder.product_quntityTxt.setText(model.getEnquiry_productquantity());
        holder.usernameTxt.setText(model.getUser_name());
        holder.visited_Textview.setText(model.getEnquiry_staus());

        // The listener keeps this bind's position and looks the row up in mlist when tapped.
        holder.visited_Textview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.visited_Textview){
                    String id = mlist.get(position).getEnquiry_id();
                    String companyname = mlist.get(position).getUser_name();
                    // CustomerDetail receives the enquiry id under "id" and the user name under
                    // "name".
                    Intent intent = new Intent (context, CustomerDetail.class);
                    intent.putExtra("id",id);
                    intent.putExtra("name",companyname);
                    // The context must be an Activity, because it is cast to one next so that this
                    // screen closes after CustomerDetail starts; Back then does not return here.
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            }
        });
    }


    @Override
    public int getItemCount() {

        // Counts mlist, so the list shrinks to the matching rows while a query is active.
        return mlist.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on a worker thread, so the rows are built in a local; only publishResults
                // swaps mlist.
                String charString = constraint.toString();
                List<enquiryModel> filtered;
                // An empty query reuses the full list object itself instead of copying it.
                if(charString.isEmpty()){
                    filtered=list;
                }else{
                    // Matches the query against enquiry id or user name, ignoring case
                    String query = charString.toLowerCase();
                    List<enquiryModel> filterEnquiry = new ArrayList<>();
                    for (enquiryModel row: list){
                        // Example: the query "AB" becomes "ab" and keeps a row with id "12" and
                        // user name "Cab", because the name contains "ab" once lowercased.
                        if (row.getEnquiry_id().toLowerCase().contains(query)||
                                row.getUser_name().toLowerCase().contains(query)){
                            filterEnquiry.add(row);
                        }
                    }
                    filtered = filterEnquiry;
                }
                FilterResults filterResult = new FilterResults();
                filterResult.values =filtered;
                return filterResult;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread, and only here is mlist swapped, before
                // notifying, so getItemCount and onBindViewHolder see the new rows.
                mlist = (List<enquiryModel>) results.values;
                // The old and new lists are not compared, so every visible row is rebound.
                notifyDataSetChanged();


            }
        };
    }


    /**
     * Looks up the six text views of one simple_rowlayout row once, so each bind only sets their
     * text.
     */
    class  MyHolder extends  RecyclerView.ViewHolder{
        TextView id_txt,date_Txt,product_detailTxt,product_quntityTxt,usernameTxt,visited_Textview;




        public MyHolder(@NonNull View itemView) {
            super(itemView);
            id_txt = itemView.findViewById(R.id.idtextview);
            date_Txt = itemView.findViewById(R.id.datetextview);
            product_detailTxt = itemView.findViewById(R.id.productdetailstextview);
            product_quntityTxt = itemView.findViewById(R.id.productquntitytextview);
            usernameTxt = itemView.findViewById(R.id.usernametextview);
            visited_Textview = itemView.findViewById(R.id.visited_Textview);


            apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);



        }
    }
}
