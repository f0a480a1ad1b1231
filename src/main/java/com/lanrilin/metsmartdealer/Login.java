/*
 * Login screen that applies the saved language and, when "saveLogin" is set, prefills the stored
 * user name and password. On submit it saves or clears the remembered credentials and stores the
 * spinner's language, recreating the screen if that language differs. It then requires both fields
 * to be non-empty and runs a background authentication call. A successful JSON reply fills the
 * static ApplicationRuntimeStorage fields that other screens read, such as COMPANYID and USERID.
 * The dealer menu opens only when the returned access rights include RULE_DEALER.
 */
package com.lanrilin.metsmartdealer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import org.json.JSONObject;

public class Login extends AppCompatActivity {
    Locale locale;
    EditText etxuser, etxpassword;
    Switch showpass;
    CheckBox chpass;
    Spinner spinner1;


    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    private Boolean saveLogin;
    int myperreqloc = 99;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Turns on the platform's default StrictMode checks, which report policy breaches such as
        // disk or network access on the main thread.
        StrictMode.enableDefaults();

        // Apply the saved language if it differs from the current locale
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Configuration config = getBaseContext().getResources().getConfiguration();
        String lang = prefs.getString("LANG", "");

        // Worked example: a saved "mr" while the device runs in English switches this context to
        // Marathi before the views below are looked up.
        if (!"".equals(lang) && !config.locale.getLanguage().equals(lang)) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }

        View decorView = getWindow().getDecorView();
        // Hides the status bar for this screen.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        spinner1 = (Spinner) findViewById(R.id.spinner1);
        // The spinner index becomes ApplicationRuntimeStorage.languageid: positions 0 and 1 map
        // directly, and any other position maps to 2.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    ApplicationRuntimeStorage.languageid = 0;
                } else if (position == 1) {
                    ApplicationRuntimeStorage.languageid = 1;
                } else {
                    ApplicationRuntimeStorage.languageid = 2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // With no active network, the dialog cannot be cancelled and its only button closes the
        // screen; the rest of onCreate still runs behind it.
        if (!isNetworkAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage("Internet Connection Required")
                    .setCancelable(false)
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }

        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        // The editor is kept in a field for the submit handler.
        loginPrefsEditor = loginPreferences.edit();

        etxuser = (EditText) findViewById(R.id.etxid_User);
        etxpassword = (EditText) findViewById(R.id.etxid_Password);
        chpass = (CheckBox) findViewById(R.id.chkrepass);

        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        // Fields are prefilled only when the remember box was ticked at the last submit, and the
        // box is ticked again to match.
        if (saveLogin == true) {
            etxuser.setText(loginPreferences.getString("username", ""));
            etxpassword.setText(loginPreferences.getString("password", ""));

            chpass.setChecked(true);
        }

        TextView txtuppass = (TextView) findViewById(R.id.txtuppass);
        txtuppass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent id_to_choose2 = new Intent(Login.this, Updatepassword.class);
                startActivity(id_to_choose2);

            }
        });

        Button yourButton = (Button) findViewById(R.id.btnid_Submitbtn);
        yourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = etxuser.getText().toString();
                String password = etxpassword.getText().toString();

                // When ticked, the flag, user name and password are written together. When
                // unticked, clear() empties the whole "loginPrefs" file, including the FCMKEY and
                // FCM_REG_STATUS entries the menu screen keeps there, so the menu then has no push
                // key to send.
                if (chpass.isChecked()) {
                    loginPrefsEditor.putBoolean("saveLogin", true);
                    loginPrefsEditor.putString("username", username);
                    loginPrefsEditor.putString("password", password);
                    loginPrefsEditor.commit();
                } else {
                    loginPrefsEditor.clear();
                    loginPrefsEditor.commit();
                }

                // Positions 0, 1 and 2 store "en", "hi" and "mr". The language is saved before the
                // fields are checked, so it is kept even when the login is refused.
                switch (spinner1.getSelectedItemPosition()) {
                    case 0:
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "en").commit();
                        setLangRecreate("en");
                        break;
                    case 1:
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "hi").commit();
                        setLangRecreate("hi");
                        break;
                    case 2:
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "mr").commit();
                        setLangRecreate("mr");
                        break;
                    default:
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "mr").commit();
                        setLangRecreate("en");
                        break;
                }

                // The user name is checked before the password, and both must be non-empty for the
                // task to start; text made only of spaces passes.
                if (username.equals("")) {
                    Toast.makeText(Login.this, "Please Enter the UserName", Toast.LENGTH_SHORT).show();
                } else if (password.equals("")) {
                    Toast.makeText(Login.this, "Please Enter the password", Toast.LENGTH_SHORT).show();
                } else {
                    new LongOperation_login().execute(username, password);
                }
            }
        });

    }

    /**
     * Sets this context's locale to lang and rebuilds the activity so its layouts reload in that
     * language; for example, "hi" while the configuration is "en" updates the default locale and
     * recreates the screen.
     */
    public void setLangRecreate(String lang) {
        Configuration config = getBaseContext().getResources().getConfiguration();
        // Only a change of language recreates the screen, so a login attempt in the current
        // language runs on this one.
        if (lang.equals(config.locale.getLanguage())) {
            return;
        }
        locale = new Locale(lang);
        Locale.setDefault(locale);
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        recreate();
    }

    /**
     * Returns true whenever the system reports an active network; that network's connection state
     * is not read.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Receives the user name and password as parameters 0 and 1 and keeps them so onPostExecute
     * can store them after a successful login.
     */
    private class LongOperation_login extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Login.this);
        String user, pass;

        @Override
        protected String doInBackground(String... params) {
            user = params[0];
            pass = params[1];


            return new CallSoap().AuthenticateUser_1(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                // Dismissal is wrapped so a dialog that can no longer be closed does not stop the
                // reply handling.
                asyncDialog.dismiss();
            } catch (Exception e) {
            }
            try {
                // A reply starting with "FAIL" means the credentials were refused. A null reply
                // throws here and is absorbed by the outer catch, so no message is shown.
                if (response.startsWith("FAIL")) {
                    Toast.makeText(Login.this, "Invalid UserName Or Password", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // A missing or non-numeric companyid stops processing before anything is
                        // stored. A missing accessrights stops it after the other fields are
                        // stored, and no screen opens.
                        JSONObject object = new JSONObject(response);
                        ApplicationRuntimeStorage.COMPANYID = Long.parseLong(object.getString("companyid").trim());
                        try {
                            Long.parseLong(object.getString("appversion").trim());
                        } catch (Exception e) {
                        }
                        try {
                            // Optional fields have fallbacks: companytype becomes 1, showads
                            // becomes 0, and names and photo become ""; for example, "showads":" 1
                            // " trims to 1.
                            ApplicationRuntimeStorage.ORG_TYPE = Long.parseLong(object.getString("companytype").trim());
                        } catch (Exception e) {
                            ApplicationRuntimeStorage.ORG_TYPE = 1;
                        }
                        try {
                            ApplicationRuntimeStorage.ORG_ADS = Long.parseLong(object.getString("showads").trim());
                        } catch (Exception e) {
                            ApplicationRuntimeStorage.ORG_ADS = 0;
                        }
                        String CompanyName = "";
                        try {
                            CompanyName = object.getString("companyname").trim();
                        } catch (Exception e) {
                        }
                        ApplicationRuntimeStorage.ORG_NAME = CompanyName;
                        String designation = "";
                        try {
                            designation = object.getString("designation").trim();
                        } catch (Exception e) {
                        }
                        ApplicationRuntimeStorage.DESIGNATION = designation;
                        String provider_name = "";
                        try {
                            provider_name = object.getString("accname").trim();
                        } catch (Exception e) {
                        }
                        String cust_photo = "";
                        try {
                            cust_photo = object.getString("photo").trim();
                        } catch (Exception e) {
                        }
                        ApplicationRuntimeStorage.CUST_PHOTO = cust_photo;
                        ApplicationRuntimeStorage.CUST_NAME = provider_name;
                        // The credentials typed on this screen are stored, not values taken from
                        // the reply.
                        ApplicationRuntimeStorage.PASSWORD = pass;
                        ApplicationRuntimeStorage.USERID = user;

                        ApplicationRuntimeStorage.AccessRights = object.getString("accessrights").trim();
                        // Open the dealer menu when the user holds the dealer right
                        if (ApplicationRuntimeStorage.AccessRights.length() > 0) {
                            // Worked example: "RULE_VIEW,rule_dealer" splits into two entries, and
                            // the second matches regardless of case, opening the menu. Entries are
                            // not trimmed, so " RULE_DEALER" would not match. Each matching entry
                            // starts the menu once, and no match leaves the user here with no
                            // message.
                            for (String singl : ApplicationRuntimeStorage.AccessRights.split(",")) {
                                if ("RULE_DEALER".equalsIgnoreCase(singl)) {
                                    Intent id_to_choose2 = new Intent(Login.this, GridViewImageTextActivity.class);
                                    startActivity(id_to_choose2);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
            super.onPostExecute(response);
        }

        @Override
        protected void onPreExecute() {
            try {
                // Showing is wrapped so a failure to display the dialog does not stop the task.
                asyncDialog.setMessage("Authenticating...");
                asyncDialog.show();
            } catch (Exception e) {
            }
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
