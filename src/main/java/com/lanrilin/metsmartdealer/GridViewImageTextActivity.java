/*
 * Dealer main menu: a grid of six labelled icons, each opening one dealer screen chosen by its
 * position. onCreate replaces the placeholder labels with six resource strings, applies the saved
 * language, and builds the grid adapter from labels and icons matched by index. If a push key is
 * stored under "FCMKEY" and "FCM_REG_STATUS" is still "0", a background task sends the key with
 * the company and user ids and saves the server's reply as the new status. Labels, icons and click
 * branches share one order, so a change to one must be made to all three.
 */
package com.lanrilin.metsmartdealer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class GridViewImageTextActivity extends AppCompatActivity {
    GridView androidGridView;

    /**
     * Placeholder contents; onCreate replaces this array before the adapter is built, so these
     * values never reach the grid.
     */
    String[] gridViewString = {
            "Alram", "Android", "Mobile", "Website",
            "Profile", "WordPress", "Alram",
            "Android", "Mobile", "Website",
            "Profile", "WordPress", "Alram", "Android", "Mobile", "Website",
            "Profile", "WordPress"
    };

    /**
     * Six icons, index-matched to the six labels built in onCreate and to click positions 0 to 5.
     */
    int[] gridViewImageId = {
            R.drawable.ic_business_center_black_24dp, R.drawable.ic_description_black_24dp, R.drawable.ic_account_box_black_24dp, R.drawable.ic_notifications_black_24dp,
            R.drawable.ic_warning_black_24dp, R.drawable.ic_edit_black_24dp
    };

    GridView grid;

    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_image_text_example);

        // This order fixes the menu: bookings, bills, profile, notifications, complaints and
        // balance, matching the destinations chosen in onItemClick.
        gridViewString = new String[]{
                getResources().getString(R.string.lbl_booking),

                getResources().getString(R.string.lbl_bill),

                getResources().getString(R.string.lblmyprofile),
                getResources().getString(R.string.lblnotification),
                getResources().getString(R.string.lblcomplaint),
                getResources().getString(R.string.lblBalance),
        };

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        // As on the statement screen, the layout is inflated again so its title can be set before
        // it becomes the action-bar view.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView myTextView = (TextView) view.findViewById(R.id.titletxt);
        myTextView.setText(getResources().getString(R.string.lbl_Menu));
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // Apply the saved language if it differs from the current locale
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Configuration config = getBaseContext().getResources().getConfiguration();
        String lang = prefs.getString("LANG", "");

        // Worked example: a saved "hi" while the current language is "en" switches this context to
        // Hindi; an empty or matching value changes nothing.
        if (!"".equals(lang) && !config.locale.getLanguage().equals(lang)) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }

        // Register the FCM key with the server if not yet registered
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        try {
            // The status defaults to "0", meaning not yet registered; because the task saves the
            // server's reply here, any reply other than "0" stops later launches from sending the
            // key again.
            String rid = loginPreferences.getString("FCMKEY", "");
            String FCM_REG_STATUS = loginPreferences.getString("FCM_REG_STATUS", "0");
            if ("0".equalsIgnoreCase(FCM_REG_STATUS)) {
                // An empty key means no push token has been stored yet, so nothing is sent.
                if (rid != null && rid.length() > 0) {
                    new LongOperation_1().execute(rid);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "ERROR: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        final CustomGridViewActivity adapterViewAndroid = new CustomGridViewActivity(GridViewImageTextActivity.this, gridViewString, gridViewImageId);
        androidGridView = (GridView) findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(adapterViewAndroid);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (i == 0) {
                    Intent id_to_choose2 = new Intent(GridViewImageTextActivity.this, Delerorderlists.class);
                    startActivity(id_to_choose2);
                } else if (i == 1) {
                    Intent id_to_choose2 = new Intent(GridViewImageTextActivity.this, Delerbillist.class);
                    startActivity(id_to_choose2);
                } else if (i == 2) {
                    Intent id_to_choose2 = new Intent(GridViewImageTextActivity.this, Delermyprofile.class);
                    startActivity(id_to_choose2);
                } else if (i == 3) {
                    Intent id_to_choose2 = new Intent(GridViewImageTextActivity.this, Delernotificationlist.class);
                    startActivity(id_to_choose2);
                } else if (i == 4) {
                    Intent id_to_choose2 = new Intent(GridViewImageTextActivity.this, Delercomplaintslist.class);
                    startActivity(id_to_choose2);
                } else if (i == 5) {
                    Intent id_to_choose2 = new Intent(GridViewImageTextActivity.this, Delerstatementlist.class);
                    startActivity(id_to_choose2);
                }
            }
        });


    }

    /**
     * Takes the push key as its only parameter and reports the outcome with a toast.
     */
    private class LongOperation_1 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(GridViewImageTextActivity.this);

        @Override
        protected String doInBackground(String... fcmkey) {
            return new CallSoap().registerfcmkey(fcmkey[0], ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID);
        }


        @Override
        protected void onPostExecute(String result) {
            try {
                loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                loginPrefsEditor = loginPreferences.edit();
                try {
                    // The reply is saved before it is checked; for example "1" is stored and the
                    // success toast shows, while "0" is stored and the key is sent again the next
                    // time the menu opens.
                    loginPrefsEditor.putString("FCM_REG_STATUS", result);
                    loginPrefsEditor.commit();
                    if ("1".equalsIgnoreCase(result)) {
                        Toast.makeText(GridViewImageTextActivity.this, "App Registered for Alerts.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(GridViewImageTextActivity.this, "App Not Registered for Alerts.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(GridViewImageTextActivity.this, "ERROR: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }
}
