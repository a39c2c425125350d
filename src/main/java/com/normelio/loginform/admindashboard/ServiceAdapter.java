/*
 * Shows service records as RecyclerView rows and lets a search query narrow them. The adapter
 * keeps two lists: list, the full set passed in, and mlist, the set the rows are drawn from, and
 * both start as the caller's own list object. getFilter builds the matches from list on a worker
 * thread, and publishResults swaps them into mlist before redrawing. Tapping a row's status text
 * opens ServiceUpdateActivity for that record's service id.
 */
package com.normelio.loginform.admindashboard;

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

import com.normelio.loginform.ApiClient;
import com.normelio.loginform.ApiInterface;
import com.normelio.loginform.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.MyHolder> implements Filterable {
    /**
     * Full set given to the constructor, held by reference, so the caller's later changes to that
     * list show up here; every filter pass starts from it.
     */
    List<serviceModel> list;
    /**
     * Rows currently shown; getItemCount and onBindViewHolder read only this, so after a filter
     * the positions index the matches, not the full set.
     */
    List<serviceModel> mlist;
    Context context;
    /**
     * Set by each MyHolder as it is built, each new holder replacing the previous value.
     */
    ApiInterface apiInterface;
    public ServiceAdapter(List<serviceModel> list, Context context) {

        this.context=context;
        this.list=list;
        mlist=list;

    }
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving the RecyclerView to attach it.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.rowservicelayouttwo,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        final  serviceModel itemMenu =mlist.get(position);
        holder.id_txt.setText(itemMenu.getService_id());
        holder.date_Txt.setText(itemMenu.getService_date());
        holder.name_txt.setText(itemMenu.getUser_name());
        holder.product_issueTxt.setText(itemMenu.getService_issue());
        holder.statusTextview.setText(itemMenu.getService_status());
        // Set on each bind, replacing the listener a recycled view carried from its earlier row.
        holder.statusTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId()==R.id.statuscall_textview){
                    serviceModel itemMenu =mlist.get(position);
                    String id=itemMenu.getService_id();
                    Intent intent =new Intent(context, ServiceUpdateActivity.class);
                    // The update screen receives only the service id, under the key "id".
                    intent.putExtra("id",id);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty query brings back the full list. Otherwise a record matches when its
                // service id or user name contains the query, ignoring case, so "ab" matches the
                // id "XAB12".
                // The result is built in a local: this runs on a worker thread, and only
                // publishResults, on the main thread, swaps the list the rows are drawn from.
                String constraintText= constraint.toString();
                List<serviceModel> shown;
                if(constraintText.isEmpty()){
                   // The full list object itself is handed back, so an empty query makes mlist the
                   // same object as list again.
                   shown=list;
                }
                else{
                    String query=constraintText.toLowerCase();
                    List<serviceModel>filteredList= new ArrayList<>();
                    for(serviceModel model:list){
                        if(model.getService_id().toLowerCase().contains(query)||model.getUser_name().toLowerCase().contains(query)){
                            filteredList.add(model);
                        }
                    }
                   shown=filteredList;
                }
                FilterResults filterResults= new FilterResults();
                  filterResults.values=shown;
                  return  filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // list is never replaced, so each query filters the full set afresh: typing "ab"
                // and then deleting the "b" widens the rows again.
                mlist=(List<serviceModel>) results.values;
                notifyDataSetChanged();

            }
        };
    }

    /**
     * Finds the five text views once per row view, so binding only has to set their text.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView id_txt,date_Txt,name_txt,product_issueTxt,statusTextview;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            id_txt=itemView.findViewById(R.id.servicedetail_Txtid);
            date_Txt=itemView.findViewById(R.id.servicedetail_Txtdate);
            name_txt=itemView.findViewById(R.id.servicedeatil_nameTxt);
            product_issueTxt=itemView.findViewById(R.id.servicedeatil_productissueTxt);
            statusTextview=itemView.findViewById(R.id.statuscall_textview);
            apiInterface= ApiClient.getRetrofit().create(ApiInterface.class);
        }
    }
}
