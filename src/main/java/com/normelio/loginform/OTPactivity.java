/*
 * Verifies a one-time code for the contact passed in through the launching intent. onCreate binds
 * the views, builds the Retrofit ApiInterface and reads the "contact" extra, so it must run before
 * any click. A click first checks that the code field is not blank, then otpchack sends contact
 * and code to the server. The reply body is parsed as JSON whether the HTTP status was a success
 * or an error. A status of 1 opens Changepass with the same contact and closes this screen; any
 * other status shows the raw reply.
 */
package com.normelio.loginform;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPactivity extends AppCompatActivity implements View.OnClickListener {


    Button otp_btn;
    EditText otp_Edittxt;

    /**
     * Read from the "contact" intent extra; it is null when the launcher left that extra out, and
     * is passed unchanged both to the OTP check and on to Changepass.
     */
    String scontact;
    ApiInterface apiInterface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpactivity);

        otp_btn = findViewById(R.id.otppage_Submit_Button);
        otp_btn.setOnClickListener(this);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("OTP Form");

        otp_Edittxt = findViewById(R.id.otp_Edittxt);
        apiInterface= ApiClient.getRetrofit().create(ApiInterface.class);

        scontact = getIntent().getStringExtra("contact");
    }


    /**
     * Returns false and marks the field when the trimmed input is empty, so a code of only spaces
     * is rejected; otherwise clears any earlier error.
     */
    private boolean validateotp() {
        String otpinput = otp_Edittxt.getText().toString().trim();
        if (otpinput.isEmpty()) {
            otp_Edittxt.setError("Field cat't be empty");
            return false;
        } else {
            otp_Edittxt.setError(null);
            return true;
        }
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.otppage_Submit_Button) {

            if (!validateotp()) {
                return;
            } else {

                otpchack();

            }


        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public void otpchack() {
        // The code is sent as typed, untrimmed, so surrounding spaces that passed validation are
        // included in the request.
        Call<ResponseBody> call1 = apiInterface.getotpchack(scontact,otp_Edittxt.getText().toString());
        call1.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call1, Response<ResponseBody> response) {
                try {

                    // Reading errorBody for non-2xx replies lets the server's JSON status and
                    // message still be handled; string() consumes the body, so it can be read only
                    // once.
                    String data = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    JSONObject jsonObject = new JSONObject(data);
                    // status is read as a string and parsed to int, so a reply of
                    // {"status":"1",...} selects the success branch.
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    switch (status) {

                        case 1:
                            Toast.makeText(OTPactivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(OTPactivity.this, Changepass.class);
                            intent.putExtra("contact",scontact);
                            startActivity(intent);
                            // Finishing after startActivity removes this screen from the back
                            // stack, so Back from Changepass does not return to the OTP form.
                            finish();
                            break;

                        default:
                            Toast.makeText(OTPactivity.this, "" + data, Toast.LENGTH_SHORT).show();
                            break;

                    }


                    Log.d("Alex Moreno", data);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(OTPactivity.this, "" + e, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(OTPactivity.this, "" + t, Toast.LENGTH_SHORT).show();
                Log.d("Alex Moreno", "Error" + t);

            }
        });
    }


}
