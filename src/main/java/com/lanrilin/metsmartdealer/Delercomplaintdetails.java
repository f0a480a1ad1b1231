/*
 * Shows one complaint whose title, detail text, Base64 photo and id arrive as intent extras, and
 * lists the comments stored on the server for it. Three AsyncTasks call Delercallsoap:
 * LongOperation_complaint loads the comments into arraycomment and binds a new adapter, while
 * Longoperationsavecomment and Longoperationdelete each start a fresh load once they finish, so
 * the list always comes from the server. The delete task takes its ids from the serilno and
 * complaintid fields, which the confirm dialog sets just before it starts the task. compdate is
 * worked out once in onCreate and is sent with every comment saved from this screen.
 */
package com.lanrilin.metsmartdealer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Delercomplaintdetails extends AppCompatActivity
{
    TextView txtsubject,txtdetails;
    ImageView imgphoto;
    String title,id,detail,photo;
    String compdate;
    Long longid;
    Button addcomment;
    EditText txtcomment;
    String etxcomment;
    ListView commentlist;
    /**
     * Filled only in LongOperation_complaint.onPostExecute, on the UI thread; the adapter and the
     * long-press handler both index it by list position.
     */
    private ArrayList<Comment> arraycomment = new ArrayList<Comment>();
    ListViewAdapter listViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delercomplaintdetails);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.titletxt);
        mTitleTextView.setText("Complaint Details");
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        try{
            // If the intent has no extras, the exception is caught and all four fields stay null.
            Bundle extras = getIntent().getExtras();
             title = extras.getString("title");
             id = extras.getString("ids");
             detail = extras.getString("detail");
             photo = extras.getString("photo");
        }catch (Exception e){e.printStackTrace();}
        Long updatedtimed = System.currentTimeMillis();
        // Today's date as day/month/four-digit year, taken once at creation, so each comment saved
        // while this screen stays open carries that same date.
        compdate = new SimpleDateFormat("dd/MM/yyyy").format(updatedtimed);

        // Precondition: the "ids" extra must be a numeric string, because this parse sits outside
        // any try and a null or non-numeric value throws out of onCreate.
        longid = Long.parseLong(id);
// Get The Objects ......
        txtcomment = (EditText)findViewById(R.id.comment);
        addcomment = (Button)findViewById(R.id.addcomment);

        txtdetails = (TextView)findViewById(R.id.txtdetails);
        txtdetails.setText(detail);

        txtsubject = (TextView)findViewById(R.id.txtsubject);
        txtsubject.setText(title);

        imgphoto = (ImageView)findViewById(R.id.ivImage);

        try {
             // A null or malformed photo string throws and is swallowed, leaving the image view
             // empty; bytes that decode but are not an image give a null bitmap, which also shows
             // nothing.
             byte[] imageAsBytes = Base64.decode(photo, Base64.DEFAULT);
            Bitmap bitimage = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            imgphoto.setImageBitmap(bitimage);
        } catch (Exception e) { e.getMessage(); }

        commentlist = (ListView) findViewById(R.id.commentlist);
        commentlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                try{
                    // Rows map one to one onto arraycomment, so the clicked position selects the
                    // comment directly.
                    final Comment comment = arraycomment.get(position);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Delercomplaintdetails.this);
                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Do you want to Delete?")
                            .setCancelable(false)
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                                public void onClick(DialogInterface dialog,int id) {

                                    // The ids go into activity fields rather than task parameters,
                                    // because Longoperationdelete.doInBackground reads serilno and
                                    // complaintid; they must be set before execute.
                                    serilno = Long.parseLong(comment.Serialno);
                                    complaintid = Long.parseLong(comment.Complaintid);
                                    new Longoperationdelete().execute();
                                }
                            })
                            .setNegativeButton("No",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();


                }catch (Exception e){e.printStackTrace();}
                return true;
            }
        });
        addcomment.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed, with no check for empty input, and the field
                // is not cleared afterwards.
                etxcomment =txtcomment.getText().toString();
                    //save Comment..........
                new Longoperationsavecomment().execute(etxcomment);
            }
        });
          new LongOperation_complaint().execute();
    }

    /**
     * Fetches the comments for complaint longid in the current company; the reply is parsed as a
     * JSON array with one object per comment.
     */
    private class LongOperation_complaint extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Delercomplaintdetails.this);

        @Override
        protected String doInBackground(String... params) {
            Delercallsoap cn = new Delercallsoap();
            String Response = cn.GetResponse(longid, ApplicationRuntimeStorage.COMPANYID);
            return Response;        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading Complaints...");//set message
            asyncDialog.show();     //show dialog
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

            // set the results
            try {
                 asyncDialog.dismiss();
                 // Clearing before parsing means an unreadable reply leaves an empty list, while a
                 // failure partway keeps only the entries read so far: if the third object lacks
                 // "UserName", the first two are kept and the loop stops.
                 arraycomment.clear();

                final JSONArray rootarray = new JSONArray(result);

                for (int i = 0; i < rootarray.length(); i++) {
                    final Comment comment = new Comment();
                    JSONObject complaintsObject = rootarray.getJSONObject(i);
                    comment.Serialno =complaintsObject.getString("SerialNo");
                    comment.Complaintid=complaintsObject.getString("ComplaintID");
                    comment.ResponceDate=complaintsObject.getString("ResponseDate");
                    comment.Comment=complaintsObject.getString("Comment");
                    comment.Userid=complaintsObject.getString("UserID");
                    comment.Companyid=complaintsObject.getString("Companyid");
                    comment.UserName=complaintsObject.getString("UserName");
                    arraycomment.add(comment);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new adapter is set on every load instead of notifying the old one, also when the
            // reply could not be read, so the list always matches arraycomment.
            listViewAdapter = new ListViewAdapter();
            commentlist.setAdapter(listViewAdapter);
             super.onPostExecute(result);
        }
        @Override
        protected void onProgressUpdate(Void... values) {}
    }

    /**
     * Written by the delete dialog on the UI thread and read by Longoperationdelete on its worker
     * thread.
     */
    long serilno;
    long complaintid;

    private class Longoperationdelete extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Delercomplaintdetails.this);

        @Override
        protected String doInBackground(String... params) {
            Delercallsoap cn = new Delercallsoap();
            // The server reply is not examined; onPostExecute reloads whatever the result.
            String Response = cn.DeleteResponse(serilno,complaintid,ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID);
            return Response;        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Deleting Comment");//set message
            asyncDialog.show();     //show dialog
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            // A full reload replaces local removal, so the list shows what the server holds after
            // the delete.
            new LongOperation_complaint().execute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {}
    }


    ////////////////save Comment////////////////
    private class Longoperationsavecomment extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Delercomplaintdetails.this);

        @Override
        protected String doInBackground(String... params) {
            // The only parameter is the comment text passed by the add button.
            String Comment = params[0];
            Delercallsoap cn = new Delercallsoap();
            String Response = cn.SaveResponse(longid,compdate,Comment,ApplicationRuntimeStorage.USERID,ApplicationRuntimeStorage.COMPANYID);
            return Response;        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Saving Comment");//set message
            asyncDialog.show();     //show dialog
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result){
            asyncDialog.dismiss();
            // Same reload as after a delete, so a saved comment shows only once the server returns
            // it.
            new LongOperation_complaint().execute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {}
    }

    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arraycomment.size();
        }

        @Override
        public Object getItem(int position) {
            return arraycomment.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Comment comment = arraycomment.get(position);
            // A new row is inflated on every call and convertView is never reused.
            convertView = getLayoutInflater().inflate(R.layout.complaintcomments, null);
            try {
                TextView txtcommet = (TextView) convertView.findViewById(R.id.txtcomment);
                  txtcommet.setText(comment.Comment);
                TextView txtname =(TextView) convertView.findViewById(R.id.txtname);
                // The name line joins id and name with an underscore, for example user id 7 and
                // name Admin give "7_Admin".
                txtname.setText(comment.Userid+"_"+comment.UserName);
            } catch (Exception e) {  }
            return convertView;
        }
    }

    /**
     * Holder whose fields are filled from the JSON keys SerialNo, ComplaintID, ResponseDate,
     * Comment, UserID, Companyid and UserName; Serialno and Complaintid must parse as long for a
     * delete to start.
     */
    private class Comment {
           public String  Serialno,Complaintid,ResponceDate,Comment,Userid,Companyid,UserName;
    }

}
