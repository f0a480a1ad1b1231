/*
 * Collects a complaint's title, details and an optional camera thumbnail, and sends them with
 * today's date. onActivityResult turns the camera result into Base64 JPEG text and keeps it in
 * photo until the form is saved. LongOperation_save reads that field and the session's ids on a
 * worker thread, then toasts the reply. Only a title is required; details and photo may be left
 * empty.
 */
package com.lanrilin.metsmartdealer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Files a new complaint: title, details and an optional photo from the camera, dated today. The
 * screen closes once the server has replied, and the list reloads on its resume.
 */
public class Delercomplaint extends AppCompatActivity {
    /**
     * Request code that onActivityResult checks to tell the camera's reply apart from any other
     * result.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    EditText etxtitle, etxdetails;
    ImageView imgphoto;
    /** The camera's thumbnail as Base64 JPEG, or "" when no photo was taken. */
    String photo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delercomplaint);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView txtView = (TextView) view.findViewById(R.id.titletxt);
        txtView.setText("New Complaint");
        getSupportActionBar().setCustomView(view);

        etxtitle = (EditText) findViewById(R.id.etxtitle);
        etxdetails = (EditText) findViewById(R.id.etxdetails);
        imgphoto = (ImageView) findViewById(R.id.ivImage);

        Button btnphoto = (Button) findViewById(R.id.btnphoto);
        btnphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no output location given, the camera app returns only a small thumbnail
                    // in the result's "data" extra. If no app can take the intent, the exception's
                    // message is toasted.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
                } catch (Exception e) {
                    Toast.makeText(Delercomplaint.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button btnsave = (Button) findViewById(R.id.btnsave);
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = etxtitle.getText().toString();
                // The check trims the title, but the title is sent untrimmed. So " x " goes out
                // with its spaces, while "   " is refused.
                if (title.trim().equals("")) {
                    Toast.makeText(Delercomplaint.this, "Please Enter the Title", Toast.LENGTH_SHORT).show();
                } else {
                    new LongOperation_save().execute(title, etxdetails.getText().toString());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves photo and the preview as they were, so the last good shot is
        // kept.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            imgphoto.setImageBitmap(bitmap);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality is 90 of 100. NO_WRAP keeps the Base64 text on one line, without the line
            // breaks the default flag inserts every 76 characters.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            photo = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }

    private class LongOperation_save extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Delercomplaint.this);
        boolean failed;

        @Override
        protected String doInBackground(String... params) {
            // The date is taken when the task runs, not when the form was opened.
            String cdate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
            try {
                return new Delercallsoap().SaveComplaint(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID,
                        "0", params[0], params[1], photo, cdate);
            } catch (Exception e) {
                // The flag is read in onPostExecute, which AsyncTask runs after doInBackground has
                // finished, so the write is visible there.
                failed = true;
                return e.getMessage();
            }
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Saving...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            // Both the server's reply and an exception's message reach the user through this
            // toast.
            Toast.makeText(Delercomplaint.this, result, Toast.LENGTH_LONG).show();
            // After a failed call the form stays open with what was entered.
            if (!failed) {
                finish();
            }
            super.onPostExecute(result);
        }
    }
}
