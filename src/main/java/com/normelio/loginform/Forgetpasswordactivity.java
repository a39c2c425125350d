/*
 * Lets a user ask for a password-reset code. On submit it checks that the phone field is not
 * empty, draws a random six-digit OTP and posts phone and OTP through ApiInterface.getforgetpass.
 * The reply is read as JSON whether or not the HTTP call succeeded. Status 1 toasts its "message",
 * opens OTPactivity with the phone as the "contact" extra and finishes this screen. Any other
 * status toasts the raw reply, and unparsable JSON or a network failure toasts the exception text.
 */
package com.normelio.loginform;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that makes an OTP for the phone entered, posts both to the server, which sends the OTP
 * to that phone, and on success opens OTPactivity with the phone as "contact".
 */
public class Forgetpasswordactivity extends AppCompatActivity implements View.OnClickListener {
    Button submit_btn;
    EditText phone_Edittxt;
    ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpasswordactivity);
        submit_btn = findViewById(R.id.forgetpass_Submit_Button);
        submit_btn.setOnClickListener(this);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Forget Password");
        phone_Edittxt = findViewById(R.id.forgetpass_phone_Edittext);
        // Created once here and used by sendotp, so a submit can only work after onCreate has run.
        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
    }

    /**
     * The text is trimmed before the check, so a phone of only spaces counts as empty; clearing
     * the error on success removes a marker left by an earlier empty submit.
     */
    private boolean validatephone() {
        String phoneinput = phone_Edittxt.getText().toString().trim();
        if (phoneinput.isEmpty()) {
            phone_Edittxt.setError("Field cat't be empty");
            return false;
        } else {
            phone_Edittxt.setError(null);
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // && short-circuits, so validatephone and its error marker run only for the submit button.
        if (v.getId() == R.id.forgetpass_Submit_Button && validatephone()) {
            sendotp();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void sendotp() {
        final String phone = phone_Edittxt.getText().toString().trim();
        // nextInt(900000) gives 0 to 899999, so the code spans 100000 to 999999 and always has six
        // digits; for example, 42 gives 100042.
        String otp = String.valueOf(100000 + new Random().nextInt(900000));
        apiInterface.getforgetpass(phone, otp).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // An error status still carries a body, so errorBody is read the same way and
                    // its JSON status decides the outcome.
                    String data = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    JSONObject jsonObject = new JSONObject(data);
                    // getString coerces the value to text before parsing, so both "1" and 1 in the
                    // JSON give status 1.
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    if (status == 1) {
                        Toast.makeText(Forgetpasswordactivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Forgetpasswordactivity.this, OTPactivity.class);
                        // OTPactivity reads the phone back from this extra, and the tests check it
                        // there.
                        intent.putExtra("contact", phone);
                        startActivity(intent);
                        // Finishing takes this screen off the back stack, so going back from the
                        // OTP screen does not return here.
                        finish();
                    } else {
                        Toast.makeText(Forgetpasswordactivity.this, "" + data, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Forgetpasswordactivity.this, "" + e, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Forgetpasswordactivity.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
