/*
 * Lets the user set a new password for the account identified by a phone number passed in through
 * the launching Intent. onCreate wires the two password fields and the two buttons to onClick. The
 * submit button runs both field checks and compares the entries, and only then calls
 * confirmpassword, which posts to update_password.php and interprets the JSON reply. The reset
 * button just clears both fields.
 */
package com.normelio.loginform;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Changepass extends AppCompatActivity implements View.OnClickListener {
    TextView changepass_login_btn;
    EditText newpasswordedit, comfirmpasswordedit;
    TextView reset_changepass;
    ApiInterface apiInterface;
    /**
     * Read from the "contact" Intent extra in onCreate and sent unchanged as the phone field, so
     * the launching activity must supply it.
     */
    String  phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepass);

        // Up navigation is handled in onOptionsItemSelected, which finishes this screen.
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle("Change Password");

        changepass_login_btn = findViewById(R.id.changepass_login_Button);
        newpasswordedit = findViewById(R.id.changepasspage_newpassword_Edittext);
        comfirmpasswordedit = findViewById(R.id.changepasspage_comfirmpassword_Edittext);
        changepass_login_btn.setOnClickListener(this);

        reset_changepass = findViewById(R.id.changepass_Reset_Button);
        reset_changepass.setOnClickListener(this);

        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        phone = getIntent().getStringExtra("contact");


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean validatenewpassword() {
        String passwordInput = newpasswordedit.getText().toString().trim();
        if (passwordInput.isEmpty()) {
            newpasswordedit.setError("Field cat't be empty");
            return false;
        } else {
            newpasswordedit.setError(null);
            return true;
        }
    }
    private boolean validatecomfirmpass() {
        String passwordInput = comfirmpasswordedit.getText().toString().trim();
        if (passwordInput.isEmpty()) {
            comfirmpasswordedit.setError("Field cat't be empty");
            return false;
        } else {
            comfirmpasswordedit.setError(null);
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.changepass_login_Button) {
            // The single | evaluates both checks even when the first fails, so both empty fields
            // get their error marks at once.
            if (!validatenewpassword()|!validatecomfirmpass()) {
                return;
            }
            // Emptiness is checked on trimmed text, but equality and the sent value use the
            // untrimmed text, so "abc " and "abc" count as different.
            if(newpasswordedit.getText().toString().equals(comfirmpasswordedit.getText().toString()))
                confirmpassword();
            else {
                Toast.makeText(this, "Password and Confirm password Not Match", Toast.LENGTH_LONG).show();
            }
        }
        if (viewId == R.id.changepass_Reset_Button) {
            newpasswordedit.setText("");
            comfirmpasswordedit.setText("");
        }
    }

    public void confirmpassword() {
        apiInterface.getchangepass(phone, newpasswordedit.getText().toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    // A non-2xx reply still carries the server's JSON in the error body, so either
                    // body is read and parsed the same way.
                    String data = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    JSONObject jsonObject = new JSONObject(data);

                    // status arrives as a JSON string; 1 means the password was updated, and the
                    // confirmation text is read from the capitalised "Message" key.
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    if (status==1) {
                        Toast.makeText(Changepass.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Changepass.this, MainActivity.class);
                        startActivity(intent);

                    }
                    else {
                        // Any other status shows the raw reply text.
                        Toast.makeText(Changepass.this, "" + data, Toast.LENGTH_SHORT).show();
                    }
                    Log.d("Sam Patel",data);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Changepass.this, "" + e, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Changepass.this, ""+t, Toast.LENGTH_SHORT).show();
                Log.d("Sam Patel","Error"+t);
            }
        });
    }

}
