/*
 * Binds ServiceStatusModel items to rows showing id, date, user name and issue. Tapping a row's id
 * text opens ServiceUserDetailsByStatus with that row's id and name. The adapter keeps the list it
 * was given rather than a copy, so a caller's changes show up once the adapter is notified.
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

import com.normelio.loginform.ApiClient;
import com.normelio.loginform.ApiInterface;
import com.normelio.loginform.R;

import java.util.List;

public class ServiceFragAdapter extends RecyclerView.Adapter<ServiceFragAdapter.MyHolder> {

    /**
     * The caller's own list object. Both screens clear and refill it, then notify or replace this
     * adapter.
     */
    List<ServiceStatusModel> list;
    Context context;
    ApiInterface apiInterface;

    public ServiceFragAdapter(List<ServiceStatusModel> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.servicefragrowlayout, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        ServiceStatusModel model = list.get(position);

        // Only these four fields are bound, so the model's other fields are not shown.
        holder.id_txt.setText(model.getService_id());
        holder.date_Txt.setText(model.getService_date());
        holder.name_txt.setText(model.getUser_name());
        holder.product_issueTxt.setText(model.getService_issue());
        // Only the id text gets this listener, so the id check below passes for every click it
        // receives.
        holder.id_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.servicedetail_Txtid) {

                    String service_id = list.get(position).getService_id();
                    String user_name = list.get(position).getUser_name();

                    // The extras "id" and "name" carry the service id and the user name to the
                    // details screen. Both callers pass an activity as the context that starts it.
                    Intent intent = new Intent(context, ServiceUserDetailsByStatus.class);
                    intent.putExtra("id", service_id);
                    intent.putExtra("name", user_name);
                    context.startActivity(intent);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so it drops to zero as soon as a caller clears
        // it.
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView  id_txt,date_Txt,name_txt,statusTextview,product_issueTxt;


        public MyHolder(@NonNull View itemView) {
            super(itemView);

            id_txt = itemView.findViewById(R.id.servicedetail_Txtid);
            date_Txt = itemView.findViewById(R.id.servicedetail_Txtdate);
            name_txt = itemView.findViewById(R.id.servicedeatil_nameTxt);
            product_issueTxt = itemView.findViewById(R.id.servicedeatil_productissueTxt);


            apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        }
    }
}
