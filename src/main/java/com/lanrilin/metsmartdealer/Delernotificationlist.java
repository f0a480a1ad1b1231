/*
 * Lists the dealer's notifications as tappable cards, each opening Delernotificationdetails for
 * that entry. onResume closes the screen when no user id is stored. onCreate sets a custom
 * action-bar title and starts an AsyncTask that calls Delercallsoap.GetNotificationList with the
 * company id and a fixed 1L off the main thread. Back on the main thread, the JSON array reply
 * becomes one CardView per element, appended to the id_lin_layout1 container in array order. Each
 * card passes its element's "ImageId" string as an extra of the same name, which the details
 * screen parses as a long.
 */
package com.lanrilin.metsmartdealer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class Delernotificationlist extends AppCompatActivity {
    /**
     * Application context used to build every card and text view; it is set before the task
     * starts, so onPostExecute finds it assigned.
     */
    private Context mContext;

    @Override
    protected void onResume() {
        super.onResume();
        // Same session test as the profile screen: null, "" or "0" means no logged-in user.
        if(ApplicationRuntimeStorage.USERID==null || "".equalsIgnoreCase(ApplicationRuntimeStorage.USERID) || "0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID))
        {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delernotificationlist);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        TextView mTitleTextView = (TextView)
                mCustomView.findViewById(R.id.titletxt);
        mTitleTextView.setText("Notifications List");

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        mContext = getApplicationContext();
        // Final so the anonymous task can reach it; cards are only added, never removed.
        final LinearLayout layout = (LinearLayout) findViewById(R.id.id_lin_layout1);
        // The fetch runs in the background, and the cards are added once it returns.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // 1L is passed as given; the reply must be a JSON array string, or parsing fails
                // in onPostExecute.
                return new Delercallsoap().GetNotificationList(ApplicationRuntimeStorage.COMPANYID,1L);
            }

            @Override
            protected void onPostExecute(String response) {
                try
                {
                    JSONArray mainJsonPart = new JSONArray(response);
                    for (int i = 0; i < mainJsonPart.length(); i++) {
                        JSONObject jobject = mainJsonPart.getJSONObject(i);
                        String title = jobject.getString("title");
                        String sdetail = jobject.getString("sdetail");
                        // Final local, so each card's listener keeps its own value; for example,
                        // the third card sends the third element's id rather than the last one
                        // read.
                        final String imageid = jobject.getString("ImageId");
                        // One card per notification, opening its details on tap
                        CardView cd = new CardView(mContext);
                        LayoutParams paramms = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        // setMargins takes pixels: 10 on each side, 20 above and none below, so
                        // cards stack with a 20-pixel gap.
                        paramms.setMargins(10,20,10,0);
                        cd.setLayoutParams(paramms);
                        cd.setRadius(12);
                        LinearLayout lin=new LinearLayout(mContext);
                        // This single params object is shared by the inner layout and both text
                        // views, giving all three the same 10-pixel margins.
                        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        params.setMargins(10,10,10,10);
                        lin.setLayoutParams(params);
                        lin.setOrientation(LinearLayout.VERTICAL);
                        TextView txtview = new TextView(mContext);
                        txtview.setLayoutParams(params);
                        txtview.setText(title);
                        // Sizes use density-independent units, so they scale with screen density:
                        // 20 for the title, 15 for the summary below.
                        txtview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                        txtview.setTextColor(Color.BLACK);
                        lin.addView(txtview);
                        TextView txtviewsdetail = new TextView(mContext);
                        txtviewsdetail.setLayoutParams(params);
                        txtviewsdetail.setText(sdetail);
                        txtviewsdetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        txtviewsdetail.setTextColor(Color.GRAY);
                        lin.addView(txtviewsdetail);
                        cd.addView(lin);
                        cd.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent i = new Intent(Delernotificationlist.this, Delernotificationdetails.class);
                                i.putExtra("ImageId",imageid);
                                startActivity(i);
                            }});

                        layout.addView(cd);

                    }
                }
                catch (Exception e)
                {
                    // A malformed reply or a missing key stops the loop, and cards already added
                    // for earlier elements stay on screen.
                    e.printStackTrace();
                }
            }
        }.execute();

    }
}
