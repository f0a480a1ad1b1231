/*
 * Home menu activity: it fills a six-cell grid through Customgrid with a localized label and an
 * icon per cell, and each tap opens the activity for that cell. The label array web and the icon
 * array imageId are matched by index, and the click handler's positions 0 to 5 follow the same
 * order. onCreate also sets a custom action bar title. When a language code is saved under LANG in
 * the default shared preferences, it switches the resources' locale to that code.
 */
package com.lanrilin.metsmartdealer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Locale;

public class Dealergrid extends AppCompatActivity {
    GridView grid;
    String[] web ;

    /**
     * Icons in cell order; this array must be at least as long as web, since Customgrid indexes
     * both arrays by the same position.
     */
    int[] imageId = {
            R.drawable.ic_business_center_black_24dp,
            R.drawable.ic_description_black_24dp,
            R.drawable.ic_account_box_black_24dp,
            R.drawable.ic_notifications_black_24dp,
            R.drawable.ic_warning_black_24dp,
            R.drawable.ic_edit_black_24dp,

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealergrid);
        // Lets vector drawables from resources, such as these icons, be used through AppCompat on
        // older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Labels are read in onCreate because an activity's resources are not available during
        // field initialization; their order must match imageId and the click positions.
        web = new String[]{
                this.getResources().getString(R.string.lbl_booking),
                this.getResources().getString(R.string.lbl_bill),
                this.getResources().getString(R.string.lblmyprofile),
                this.getResources().getString(R.string.lblnotification),
                this.getResources().getString(R.string.lblcomplaint),
                this.getResources().getString(R.string.lblBalance)
        };

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The earlier setCustomView with a layout id is replaced by this inflated view, whose
        // title text is set below; the action bar shows only the last view given.
        View view = inflater.inflate(R.layout.custom_actionbar, null);
        TextView txtView = (TextView) view.findViewById(R.id.titletxt);
        txtView.setText(this.getResources().getString(R.string.lbl_Menu));
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Configuration config = getBaseContext().getResources().getConfiguration();
        String lang = prefs.getString("LANG", "");
        // The switch happens only when the saved code is non-empty and differs from the current
        // language, e.g. LANG "fr" while the current language is "en"; an empty or matching code
        // leaves the configuration untouched. Only resources looked up after this point see the
        // new locale, since the labels and title above were already read.
        if (! "".equals(lang) && ! config.locale.getLanguage().equals(lang))
        {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }


        Customgrid adapter = new Customgrid(Dealergrid.this, web, imageId);
        grid = (GridView) findViewById(R.id.gridView);


        grid.setAdapter(adapter);

        // Implement On Item click listener
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions outside 0 to 5 match no branch and do nothing.
                if(position == 0){
                    Intent in=new Intent(Dealergrid.this,Delerorderlists.class);
                    startActivity(in);
                }else if(position == 1){
                    Intent in=new Intent(Dealergrid.this,Delerbillist.class);
                    startActivity(in);
                }else if(position == 2){
                    Intent in=new Intent(Dealergrid.this,Delermyprofile.class);
                    startActivity(in);
                }
                else if(position == 3){
                    Intent in=new Intent(Dealergrid.this,Delernotificationlist.class);
                    startActivity(in);
                }
                else if(position == 4){
                    Intent in=new Intent(Dealergrid.this,Delercomplaintslist.class);
                    startActivity(in);
                }
                else if(position == 5){
                    Intent in=new Intent(Dealergrid.this,Delerstatementlist.class);
                    startActivity(in);
                }
            }
        });



    }
}
