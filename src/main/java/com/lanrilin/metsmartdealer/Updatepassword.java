/*
 * Sends a user name, old password and new password to the server and toasts its reply. It reads
 * none of ApplicationRuntimeStorage's session fields, so it works before anyone has logged in; the
 * typed user name alone picks the account. The screen stays open after any reply, so the form can
 * be sent again.
 */
package com.lanrilin.metsmartdealer;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Changes a user's password. Opened from the login screen and from My Profile; the server's reply
 * is shown as is.
 */
public class Updatepassword extends AppCompatActivity {
    EditText etxuser, etxoldpassword, etxnewpassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepassword);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView txtView = (TextView) view.findViewById(R.id.titletxt);
        txtView.setText("Change Password");
        getSupportActionBar().setCustomView(view);

        etxuser = (EditText) findViewById(R.id.etxid_User);
        etxoldpassword = (EditText) findViewById(R.id.etxid_Oldpassword);
        etxnewpassword = (EditText) findViewById(R.id.etxid_Newpassword);

        Button btnupdate = (Button) findViewById(R.id.btnid_Updatepass);
        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = etxuser.getText().toString();
                String oldpassword = etxoldpassword.getText().toString();
                String newpassword = etxnewpassword.getText().toString();

                // The fields are checked in order and only the first empty one is reported. Values
                // are not trimmed, so a field of spaces passes.
                if (username.equals("")) {
                    Toast.makeText(Updatepassword.this, "Please Enter the UserName", Toast.LENGTH_SHORT).show();
                } else if (oldpassword.equals("")) {
                    Toast.makeText(Updatepassword.this, "Please Enter the old password", Toast.LENGTH_SHORT).show();
                } else if (newpassword.equals("")) {
                    Toast.makeText(Updatepassword.this, "Please Enter the new password", Toast.LENGTH_SHORT).show();
                } else {
                    new LongOperation_update().execute(username, oldpassword, newpassword);
                }
            }
        });
    }

    private class LongOperation_update extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Updatepassword.this);

        @Override
        protected String doInBackground(String... params) {
            // Goes through CallSoap rather than Delercallsoap. The three strings keep the order
            // the button handler gave them: user, old password, new password.
            return new CallSoap().UpdateUserPassword(params[0], params[1], params[2]);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Updating...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            // No success or failure is read from the reply; it is shown as it comes, whether the
            // change worked or not.
            Toast.makeText(Updatepassword.this, result, Toast.LENGTH_LONG).show();
            super.onPostExecute(result);
        }
    }
}
