/*
 * Shows a list of enquiry records as rows in a RecyclerView. onCreateViewHolder inflates the
 * enquiryfragstatusrow layout, and MyHolder looks up its five text views once per row.
 * onBindViewHolder copies the record at that position into those views and puts a click handler on
 * the id text. A tap on the id opens EnquiryUserDetailsByStatus with the record's id and user name
 * as the "id" and "name" extras. The adapter keeps a reference to the caller's list rather than
 * its own copy, so row counts follow whatever the caller adds or clears.
 */
package com.normelio.loginform.userpackge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normelio.loginform.R;

import java.util.List;

public class EnquiryFragAdapter extends RecyclerView.Adapter<EnquiryFragAdapter.MyHolder> {

    Context context;
    /**
     * The list passed in by the screen that owns it; that screen refills it and calls
     * notifyDataSetChanged.
     */
    List<EnquiryFrgaModel> list ;

    public EnquiryFragAdapter(Context context, List<EnquiryFrgaModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.enquiryfragstatusrow, parent,false);
        return new MyHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        EnquiryFrgaModel enquiryFrgaModel = list.get(position);

        // Appending "" turns the id into display text, so a null id appears as the word null.
        holder.id_txt.setText(enquiryFrgaModel.getEnquiry_id()+"");
        holder.date_Txt.setText(enquiryFrgaModel.getEnquiry_date());
        holder.product_detailTxt.setText(enquiryFrgaModel.getEnquiry_productdetails());
        holder.product_quntityTxt.setText(enquiryFrgaModel.getEnquiry_productquantity());
        holder.usernameTxt.setText(enquiryFrgaModel.getUser_name());
        holder.id_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached only to id_txt, which MyHolder found by this same id,
                // so every tap on it passes this check.
                if (v.getId() == R.id.idtextview)
                {

                    // The record is read from the list again at tap time, at the position captured
                    // when this row was bound.
                    String id = list.get(position).getEnquiry_id();
                    String name = list.get(position).getUser_name();
                    // The context given by the caller is used to start the details screen.
                    Intent intent = new Intent(context, EnquiryUserDetailsByStatus.class);
                    intent.putExtra("id", id);
                    intent.putExtra("name", name);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so after it is cleared and notified the RecyclerView
        // shows no rows.
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{

        TextView id_txt, date_Txt, product_detailTxt, product_quntityTxt, usernameTxt;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            // All five ids must exist in the enquiryfragstatusrow layout for the row bindings to
            // work.
            id_txt = itemView.findViewById(R.id.idtextview);
            date_Txt = itemView.findViewById(R.id.datetextview);
            product_detailTxt = itemView.findViewById(R.id.productdetailstextview);
            product_quntityTxt = itemView.findViewById(R.id.productquntitytextview);
            usernameTxt = itemView.findViewById(R.id.usernametextview);

        }
    }



}
