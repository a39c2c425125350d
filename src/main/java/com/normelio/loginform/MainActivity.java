/*
 * Shows the login form and starts a session. onCreate first checks the local login table and, if
 * any row is stored, goes straight to SplashScreen and finishes; otherwise the buttons route to
 * signup, forgot-password or userLogin. userLogin posts the credentials and, on a success status,
 * stores the returned profile with DatabaseHelper.insertData before moving on, so later launches
 * and Dashboard find the session row.
 */
package com.normelio.loginform;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    TextView signupbtn, forgetpassTxt;
    EditText emailphone_edit;
    EditText passwordedit;
    Button login_Btn;
    Spinner roleTypeSpinner;
    /**
     * Sent as the role field with every login request and checked again before navigating after a
     * successful login.
     */
    String role = "user";
    ApiInterface apiInterface;
    Cursor cursor;
    DatabaseHelper databaseHelper;

    public static final Pattern EMAIL_ADDRESS
            = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                    "\\@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                    ")+"
    );
    /**
     * Matches an optional prefix, an optional parenthesised digit group, then a run that starts
     * and ends with a digit and has digits, hyphens, spaces or dots between; "(022) 555-1234"
     * matches, with "(022) " as the group.
     */
    public static final Pattern PHONE
            = Pattern.compile(
            "[\\+[0-9]+[\\- \\.]*]?"
                    + "(\\([0-9]+\\)[\\- \\.]*)?"
                    + "([0-9][0-9\\- \\.]+[0-9])"
    );


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        databaseHelper = new DatabaseHelper(MainActivity.this);


        signupbtn = findViewById(R.id.signupButton);
        signupbtn.setOnClickListener(this);

        login_Btn = findViewById(R.id.LoginButton);
        login_Btn.setOnClickListener(this);


        forgetpassTxt = findViewById(R.id.forgetpasstextview);
        forgetpassTxt.setOnClickListener(this);


        emailphone_edit = findViewById(R.id.emailphone_Edittext);
        passwordedit = findViewById(R.id.password_edittext);

        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);

        // Any stored row counts as a signed-in user, so the form is skipped without checking which
        // user the row belongs to.
        Cursor cursor = databaseHelper.displayData();
        if (cursor.moveToNext()) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            startActivity(intent);
            finish();

        }


    }

    /**
     * Flags an empty field, or one that the platform Patterns.EMAIL_ADDRESS rejects, and clears
     * the error when the text passes.
     */
    private boolean validateEmail() {
        String emailInput = emailphone_edit.getText().toString().trim();
        if (emailInput.isEmpty()) {
            emailphone_edit.setError(null);
            emailphone_edit.setError("Field cat't be empty");
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailInput).matches()) {
            emailphone_edit.setError("please enter valid emailid");
            return false;
        } else {
            emailphone_edit.setError(null);
            return true;
        }
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.signupButton) {
            Intent intent = new Intent(MainActivity.this, signupactivity.class);
            startActivity(intent);
        }
        // Unlike signup, the forgot-password path finishes this activity, so it is no longer on
        // the back stack.
        if (viewId == R.id.forgetpasstextview) {
            Intent intent = new Intent(MainActivity.this, Forgetpasswordactivity.class);
            startActivity(intent);
            finish();
        }
        if (viewId == R.id.LoginButton) {
            userLogin();

        }
    }


    private void userLogin() {
        // The login field and password are sent as typed, without trimming or validation.
        apiInterface.getLogin(role, emailphone_edit.getText().toString()
                , passwordedit.getText().toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The error body is read too, so a server JSON reply on a non-2xx status is
                    // handled like a normal one.
                    String data = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    JSONObject jsonObject = new JSONObject(data);
                    Toast.makeText(MainActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    if (status == 1) {
                        DatabaseHelper helper = new DatabaseHelper(MainActivity.this);
                        // data is read as a string and parsed again, which works whether the
                        // server sends a nested object or a JSON-encoded string.
                        String dataArray = jsonObject.getString("data");
                        JSONObject jobject = new JSONObject(dataArray);
                        String id = jobject.getString("user_id");
                        Log.d("sdsa" , ""+id);
                        // The password column is stored as null; all other columns come from the
                        // server's profile fields.
                        long k = helper.insertData(id, jobject.getString("user_role")
                                ,jobject.getString("user_name")
                                , jobject.getString("user_contactno")
                                , jobject.getString("user_state")
                                , jobject.getString("user_city")
                                ,jobject.getString("user_pincode")
                                ,jobject.getString("user_emailid")
                                ,null
                                ,jobject.getString("user_status")
                                ,jobject.getString("user_registrationdate"));
                        // insertData returns the row id, which equals the server user id, so a
                        // positive value means the session row was written. A repeated id makes
                        // insert fail, and then no navigation happens.
                        if (k > 0) {
                            if (role == "user") {

                                Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                                startActivity(intent);

                                Toast.makeText(MainActivity.this, "Login Succefully", Toast.LENGTH_LONG).show();
                                finish();

                            }
                        }

                    } else {
                        Toast.makeText(MainActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    // Any failure to read or parse the reply, including a non-numeric status or a
                    // missing key, ends up here as a toast.
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "" + e, Toast.LENGTH_SHORT).show();

                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("exception", t.toString());
                Toast.makeText(MainActivity.this, "Error" + t, Toast.LENGTH_LONG).show();


            }
        });
        }
    }
