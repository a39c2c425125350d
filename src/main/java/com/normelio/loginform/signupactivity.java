/*
 * Collects registration details and sends them to the server. The role is fixed at "user", and
 * state and city come from two spinners. Each text field is validated before the details are
 * posted through ApiInterface.getregister. A JSON status of 1 shows the server message and returns
 * to MainActivity. Status 23000 reports an existing record and runs the phone and email checks
 * again. Any other status shows the raw reply. onCreate must run first, since it binds the views,
 * the spinner listeners and the API client that onClick and register read.
 */
package com.normelio.loginform;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class signupactivity extends AppCompatActivity implements View.OnClickListener{

    Button signup_submitbtn;
    EditText nameedit,phoneedit,pincodeedit,emailedit,passwordedit,confirmpasswordedit;
    Spinner userSpinner,stateSpinner,citySpinner;
    /**
     * Role sent with every registration; it stays "user" because no code in this class reassigns
     * it.
     */
    String role = "user";
    /**
     * Set only by the spinner listeners; Android reports the initial position once a spinner with
     * an adapter is laid out, so these normally hold "maharashtra" and "pune" until the user picks
     * another entry, and they are null before that.
     */
    String selectedState,selectedCity;

    String[] user = {"user","admin","superadmin","operator"};
    String[] state = {"maharashtra","manipur","jharkhand"};
    String[] city = {"pune","Akurdi","Talegaun"};

    ApiInterface apiInterface;


    public static final Pattern EMAIL_ADDRESS = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    public static final Pattern PHONE = Pattern.compile("[\\+[0-9]+[\\- \\.]*]?(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.]+[0-9])");



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signupactivity);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SignUp");

        signup_submitbtn = findViewById(R.id.signup_Submit_Button);
        nameedit         = findViewById(R.id.signuppage_name_Edittext);
        phoneedit        = findViewById(R.id.signup_page_phone_Edittext);
        pincodeedit      = findViewById(R.id.signup_page_pincode_Edittext);
        emailedit        = findViewById(R.id.signup_email_Edittext);
        passwordedit     = findViewById(R.id.signup_password_Edittext);
        confirmpasswordedit     = findViewById(R.id.signup_confirmpassword_Edittext);
        signup_submitbtn.setOnClickListener(this);
        apiInterface= ApiClient.getRetrofit().create(ApiInterface.class);

        stateSpinner = findViewById(R.id.state_Spinner);
        // Each row is inflated from staterowlayout, and the state string is shown in its
        // textviewTwo TextView; the city adapter below works the same way with cityrowlayout and
        // textviewThree.
        final ArrayAdapter stateAdapter
                = new ArrayAdapter(this,R.layout.staterowlayout,R.id.textviewTwo,state);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The displayed string itself is what gets sent to the server, so its exact
                // spelling and case matter.
                selectedState =  (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        stateSpinner.setAdapter(stateAdapter);

        citySpinner  = findViewById(R.id.city_Spinner);
        final ArrayAdapter cityAdapter
                = new ArrayAdapter(this,R.layout.cityrowlayout,R.id.textviewThree,city);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCity =  (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        citySpinner.setAdapter(cityAdapter);

    }

    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private boolean validateEmail() {

        String emailinput = emailedit.getText().toString().trim();
        if (emailinput.isEmpty()) {
            emailedit.setError(null);
            emailedit.setError("Field cat't be empty");
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailinput).matches()) {
            emailedit.setError("please enter valid emailid");
            return false;
        } else {
            emailedit.setError(null);
            return true;
        }
    }

    private boolean validateName() {

        String nameinput = nameedit.getText().toString().trim();
        if (nameinput.isEmpty()) {
            nameedit.setError("Field cat't be empty");
            return false;
        } else {
            nameedit.setError(null);
            return true;
        }
    }

    /**
     * Uses the platform Patterns.PHONE on the trimmed text: "+91 98765 43210" matches, while "12"
     * fails because the final digit group needs at least three characters, and any letter fails.
     */
    private boolean validatePhone() {

        String phoneinput = phoneedit.getText().toString().trim();
        if (phoneinput.isEmpty()) {
            phoneedit.setError( "Field cat't be empty");
            return false;
        } else if (!Patterns.PHONE.matcher(phoneinput).matches()) {
            phoneedit.setError("please enter valid phone number");
            return false;
        } else {
            phoneedit.setError(null);
            return true;
        }
    }

    /**
     * Checks the pincode with Patterns.PHONE, so any run of three or more digits passes, e.g.
     * "411035".
     */
    private boolean validatePincode() {

        String pincodeinput = pincodeedit.getText().toString().trim();
        if (pincodeinput.isEmpty()) {
            pincodeedit.setError("Field cat't be empty");
            return false;
        } else if (!Patterns.PHONE.matcher(pincodeinput).matches()) {
            pincodeedit.setError("please enter valid phone number");
            return false;
        } else {
            pincodeedit.setError(null);
            return true;
        }
    }

    private boolean validatePassword() {

        String passwordinput = passwordedit.getText().toString().trim();
        if (passwordinput.isEmpty()) {
            passwordedit.setError("Field cat't be empty");
            return false;
        } else {
            passwordedit.setError(null);
            return true;
        }
    }

    /**
     * Trimming affects only this emptiness check; onClick compares the untrimmed texts, so "abc "
     * and "abc" count as different.
     */
    private boolean validatecomfirmpass() {

        String passwordinput = confirmpasswordedit.getText().toString().trim();
        if (passwordinput.isEmpty()) {
            confirmpasswordedit.setError("Field cat't be empty");
            return false;
        } else {
            confirmpasswordedit.setError(null);
            return true;
        }
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.signup_Submit_Button) {
            // The non-short-circuit | makes every validator run, so each invalid field shows its
            // own error at the same time rather than stopping at the first.
            if (!validateName() | !validatePhone() | !validatePincode()
                    | !validateEmail() | !validatePassword() | !validatecomfirmpass()) {
                return;
            } else {

                // The match is exact and case-sensitive on the raw texts, so any difference in
                // letters or spaces blocks the request.
                if(passwordedit.getText().toString().equals(confirmpasswordedit.getText().toString()))
                {

                    register();

                }
                else
                {

                    Toast.makeText(signupactivity.this,"Password and Confirm password Not Match",Toast.LENGTH_LONG).show();
                }



            }


        }

        // Runs after every click, whether validation fails, the passwords differ or a request was
        // sent. register has already read the fields while building the call, so clearing them
        // does not change the values sent.
        emailedit.setText("");
        phoneedit.setText("");
    }

    private void register() {


            // Sends the untrimmed field texts; selectedState and selectedCity go out as null if no
            // spinner selection has been reported yet.
            Call<ResponseBody> call1 = apiInterface.getregister(role, nameedit.getText().toString(), phoneedit.getText().toString(), selectedState, selectedCity, pincodeedit.getText().toString(), emailedit.getText().toString(), passwordedit.getText().toString());
            call1.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call1, Response<ResponseBody> response) {
                    try {
                        // A non-2xx reply's error body is read too, so the server's JSON status
                        // still picks the branch; string() consumes the body and can be called
                        // only once.
                        String data = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                        JSONObject jsonObject = new JSONObject(data);
                        // status arrives as a string and is parsed to int, so "1" takes the
                        // success branch and "23000" the existing-record branch.
                        int status = Integer.parseInt(jsonObject.getString("status"));
                        switch (status) {

                            case 1:
                                Toast.makeText(signupactivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(signupactivity.this, MainActivity.class);
                                startActivity(intent);
                                // Finishing after startActivity removes the sign-up form, so Back
                                // from MainActivity does not return to it.
                                finish();

                                break;

                            case 23000: {
                                Toast.makeText(signupactivity.this, "Record is allready existing in database", Toast.LENGTH_LONG).show();
                                // onClick has already cleared the phone and email fields by the
                                // time this reply arrives, so unless the user typed again, both
                                // checks find them empty and mark them with the empty-field error.
                                validatePhone();
                                validateEmail();

                                return;

                            }
                            default:
                                Toast.makeText(signupactivity.this, "" + data, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(signupactivity.this, "" + e, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(signupactivity.this, "" + e, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call1, Throwable t) {
                    Toast.makeText(signupactivity.this, "" + t, Toast.LENGTH_SHORT).show();

                }
            });
        }


}
