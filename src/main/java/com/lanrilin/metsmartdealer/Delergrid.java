/*
 * Shows the dealer's main menu as a grid of six labelled icons, each opening its own screen.
 * onCreate installs a custom action-bar title and applies the language stored under the "LANG"
 * preference. It then builds the labels from string resources and hands them, with the icon ids,
 * to a Customgrid adapter. The click listener maps the tapped position straight to a target
 * activity, so the order of web, imageId and the if-chain must stay in step.
 */
package com.lanrilin.metsmartdealer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Locale;

public class Delergrid extends AppCompatActivity {
    GridView grid;
    String[] web;
    /**
     * Icon ids parallel to web: entry n is paired with label n and with the screen chosen for
     * position n below, so adding or reordering an entry means changing all three together.
     */
    int[] imageId = {
            R.drawable.ic_business_center_black_24dp,
            R.drawable.ic_description_black_24dp,
            R.drawable.ic_account_box_black_24dp,
            R.drawable.ic_notifications_black_24dp,
            R.drawable.ic_warning_black_24dp,
            R.drawable.ic_edit_black_24dp
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delergrid);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        LayoutInflater mInflater = LayoutInflater.from(this);
        // A fresh copy of the bar layout is inflated so its title can be set before it replaces
        // the view installed from the layout id just above.
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.titletxt);
        mTitleTextView.setText(getResources().getString(R.string.lbldealermenu));

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // Apply the language saved in preferences if it differs from the current one
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Configuration configuration = getBaseContext().getResources().getConfiguration();
        // A missing key yields "", which skips the change; for example a saved "fr" while the
        // configuration reports "en" sets French as the default locale and on the base resources.
        String lang = preferences.getString("LANG", "");
        if (!"".equals(lang) && !configuration.locale.getLanguage().equals(lang)) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            configuration.locale = locale;
            // This update comes after the action-bar title text was set and before the web labels
            // are read from resources.
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        }

        web = new String[] {
                getResources().getString(R.string.lbl_booking),
                getResources().getString(R.string.lbl_bill),
                getResources().getString(R.string.lblmyprofile),
                getResources().getString(R.string.lblnotification),
                getResources().getString(R.string.lblcomplaint),
                getResources().getString(R.string.lblBalance)
        };

        // Customgrid is given both arrays, six entries each, in the same order, so a grid position
        // indexes both.
        Customgrid adapter = new Customgrid(Delergrid.this, web, imageId);
        grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each position from 0 to 5 starts the activity for the label at that index in
                // web; a position outside that range falls through with no action.
                if (position == 0) {
                    Intent i = new Intent(Delergrid.this, Delerorderlists.class);
                    startActivity(i);
                } else if (position == 1) {
                    Intent i = new Intent(Delergrid.this, Delerbillist.class);
                    startActivity(i);
                } else if (position == 2) {
                    Intent i = new Intent(Delergrid.this, Delermyprofile.class);
                    startActivity(i);
                } else if (position == 3) {
                    Intent i = new Intent(Delergrid.this, Delernotificationlist.class);
                    startActivity(i);
                } else if (position == 4) {
                    Intent i = new Intent(Delergrid.this, Delercomplaintslist.class);
                    startActivity(i);
                } else if (position == 5) {
                    Intent i = new Intent(Delergrid.this, Delerstatementlist.class);
                    startActivity(i);
                }
            }
        });
    }
}
