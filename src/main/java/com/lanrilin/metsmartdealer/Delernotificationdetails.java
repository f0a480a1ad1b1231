/*
 * Shows one notification, with its title, short and full detail, and an image, fetched by the id
 * passed in the "ImageId" extra. onCreate reads that id, sets the custom action-bar title and
 * launches an AsyncTask. The task calls Delercallsoap.GetNotificationDetails off the main thread
 * and fills the views from the JSON array it returns. A click listener then saves whatever bitmap
 * the image view shows to the device's media store.
 */
package com.lanrilin.metsmartdealer;

import Decoder.BASE64Decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class Delernotificationdetails extends AppCompatActivity {

    ImageView imgnot;
    Drawable drawable ;
    Bitmap bitmap ;
    String ImagePath ;
    Uri URI ;
    /**
     * Id sent to the service; stays 0 when the extra is absent or not a number.
     */
    long imageid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delernotificationdetails);
        try
        {
            Bundle bun = getIntent().getExtras();
            // The extra arrives as a string from Delernotificationlist, so "42" becomes 42L; a
            // missing bundle or text that parseLong rejects lands in the catch.
            imageid = Long.parseLong(bun.getString("ImageId"));
            // After this the intent carries "" under the key, which parseLong rejects, so a later
            // read of it through this intent gives 0.
            getIntent().putExtra("ImageId", "");
        }
        catch (Exception e)
        {
            imageid = 0;
        }

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        TextView mTitleTextView = (TextView)
                mCustomView.findViewById(R.id.titletxt);
        mTitleTextView.setText("Notification Details");

        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // The fetch runs in the background, and the views are filled once it returns.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return new Delercallsoap().GetNotificationDetails(ApplicationRuntimeStorage.COMPANYID,imageid);
            }

            @Override
            protected void onPostExecute(String response) {
                try
                {
                    JSONArray mainJsonPart = new JSONArray(response);
                    // Each element writes the same four views, so with several entries only the
                    // last stays visible; an empty array leaves the layout unchanged.
                    for (int i = 0; i < mainJsonPart.length(); i++) {
                        JSONObject jobject = mainJsonPart.getJSONObject(i);
                        String title = jobject.getString("title");
                        String sdetail = jobject.getString("sdetail");
                        String fdetail = jobject.getString("fdetail");
                        String imgData = jobject.getString("ImageData");
                        // ImageData is Base64 text; decodeByteArray returns null for bytes that
                        // are not a supported image, which leaves the image view empty.
                        byte[] decodedString =  new BASE64Decoder().decodeBuffer(imgData);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        ((ImageView) findViewById(R.id.imgnot)).setImageBitmap(decodedByte);
                        ((TextView) findViewById(R.id.txtnottittle)).setText(title);
                        ((TextView) findViewById(R.id.txtnotsdetail)).setText(sdetail);
                        ((TextView) findViewById(R.id.txtnotfdetail)).setText(fdetail);


                    }
                }
                catch (Exception e)
                {
                    // An exception in any element stops the loop, keeping whatever earlier
                    // elements already set.
                    e.printStackTrace();
                }
            }
        }.execute();
        // The listener is attached right after execute, so it is in place both before and after
        // the reply fills the image.
        imgnot = (ImageView) findViewById(R.id.imgnot);
        // Tapping the image saves it to the device gallery
        imgnot.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                drawable = getResources().getDrawable(R.drawable.logo1);
                // The cast needs a BitmapDrawable in the view, such as the one setImageBitmap
                // installs. The bitmap is stored in MediaStore under the title and description
                // "demo_image", and the returned location string is kept in ImagePath.
                bitmap = ((BitmapDrawable)imgnot.getDrawable()).getBitmap();
                ImagePath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "demo_image", "demo_image");
                Toast.makeText(Delernotificationdetails.this , "Image Saved Successfully" , Toast.LENGTH_LONG).show();
            }
        });

    }
}
