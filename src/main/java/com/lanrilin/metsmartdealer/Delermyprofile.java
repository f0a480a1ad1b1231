/*
 * Shows the signed-in dealer's profile fetched from a SOAP service. onCreate sets a custom
 * action-bar title, wires a button to the password-change screen, binds five text views and starts
 * Longoperation. That task shows a progress dialog, calls Delercallsoap.getDealerProfile with the
 * stored company and user ids off the main thread, then fills the views from the JSON reply.
 * onResume closes the screen whenever ApplicationRuntimeStorage holds no usable user id, and
 * onDestroy closes the dialog.
 */
package com.lanrilin.metsmartdealer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

public class Delermyprofile extends AppCompatActivity {

    /**
     * Filled by Longoperation.onPostExecute; name and dealername both receive the reply's "name"
     * value.
     */
    TextView name, dealername, address, mobile, email;

    @Override
    protected void onResume() {
        super.onResume();
        // A null, empty or "0" user id counts as no session; for example, USERID "0" finishes the
        // activity each time it comes to the foreground.
        if (ApplicationRuntimeStorage.USERID == null || "".equalsIgnoreCase(ApplicationRuntimeStorage.USERID) || "0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID)) {
            finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delermyprofile);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.titletxt);
        mTitleTextView.setText("My Profile");

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        Button btnid_updatepass = (Button) findViewById(R.id.btnid_updatepass11);
        btnid_updatepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Delermyprofile.this, Updatepassword.class);
                startActivity(i);
            }
        });

        name = (TextView) findViewById(R.id.name);
        dealername = (TextView) findViewById(R.id.dealername);
        address = (TextView) findViewById(R.id.address);
        mobile = (TextView) findViewById(R.id.mobile);
        email = (TextView) findViewById(R.id.email);

        // The task is kept in a field so onDestroy can reach its dialog; it runs once per
        // creation, so the profile is fetched again only when the activity is created again.
        loading = new Longoperation();
        loading.execute("");
    }

    Longoperation loading;

    @Override
    protected void onDestroy() {
        // Leaving while the profile loads closes its dialog with the screen.
        loading.asyncDialog.dismiss();
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private class Longoperation extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Delermyprofile.this);

        @Override
        protected String doInBackground(String... params) {
            // The ids are read when the background call runs, and the reply is parsed below as a
            // JSON object string.
            String response = new Delercallsoap().getDealerProfile(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing, so a malformed reply still removes it.
            asyncDialog.dismiss();
            try {
                JSONObject mainJsonPart = new JSONObject(result);
                String name1 = mainJsonPart.getString("name");
                name.setText(name1);
                dealername.setText(name1);
                // The value is discarded, but getString throws when the key is missing, which
                // skips the remaining fields; the same holds for "phone" below.
                mainJsonPart.getString("photo");
                String address1 = mainJsonPart.getString("address");
                address.setText(address1);
                mainJsonPart.getString("phone");
                String mobile1 = mainJsonPart.getString("mobile");
                mobile.setText(mobile1);
                String email1 = mainJsonPart.getString("email");
                email.setText(email1);
            } catch (Exception e) {
                // A parse failure leaves the fields already set in place and the later ones
                // untouched.
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // A failure to show the dialog is ignored, so the fetch still starts.
                asyncDialog.setMessage("Loading...");
                asyncDialog.show();
            } catch (Exception e) {
            }
            super.onPreExecute();
        }
    }
}
