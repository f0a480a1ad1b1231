/*
 * Lists the current user's complaints for the company and links each one to its detail screen.
 * Each complaint is spread across six parallel ArrayLists, one per field, all holding that
 * complaint at the same index, and ListViewAdapter draws rows from them. onResume reloads the list
 * every time the screen shows, unless no user id is set. A tap passes the row's values to
 * Delercomplaintdetails as extras; a long press confirms, deletes the complaint on the server, and
 * when the reply contains "SUCCESS" removes that index from every list locally without reloading.
 * The floating button opens Delercomplaint to add a new one.
 */
package com.lanrilin.metsmartdealer;

import Decoder.BASE64Decoder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Delercomplaintslist extends AppCompatActivity {

    ListViewAdapter listViewAdapter;
    private ListView listView;
    /**
     * The lists are parallel: index i in each holds one field of complaint i from the last reply,
     * so any insert or removal has to touch all six together, as the load and delete tasks do.
     */
    private ArrayList<String> listViewArrayids = new ArrayList<>();
    private ArrayList<String> listViewArrayDetails = new ArrayList<>();

    private ArrayList<String> listViewArraystatus = new ArrayList<>();
    private ArrayList<String> listViewArraytitle = new ArrayList<>();
    private ArrayList<String> listViewArraydate = new ArrayList<>();
    private ArrayList<String> listViewArrayphoto = new ArrayList<>();
    private ArrayList<Integer> imagesArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listofcomplaints);

        try
        {
            // If the button is not in the layout, the resulting exception is shown as a toast
            // rather than ending onCreate.
            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Delercomplaintslist.this, Delercomplaint.class);
                    startActivity(intent);
                }
            });

        }catch (Exception e){  Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show(); }

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.titletxt);
        mTitleTextView.setText(getResources().getString(R.string.lbl_Complaints));
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // The adapter is bound before any data exists and shows no rows until the first load in
        // onResume finishes.
        listViewAdapter = new ListViewAdapter();
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(listViewAdapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {
                try
                {
                    // The id is captured when the long press happens, and the position travels
                    // with it as the task's second parameter.
                    final String ids =listViewArrayids.get(position);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Delercomplaintslist.this);
                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Do you want to Delete?")
                            .setCancelable(false)
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                                public void onClick(DialogInterface dialog,int id) {
                                    // The position is turned into text here because the task takes
                                    // only String parameters; Delete_Longoperation parses it back.
                                    new Delete_Longoperation().execute(ids,""+position);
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // All six lists are read at the same index; Delercomplaintdetails reads the "ids",
                // "detail", "title" and "photo" extras, while "status" and "cdate" are sent as
                // well.
                String status=listViewArraystatus.get(which);
                String title= listViewArraytitle.get(which);
                String date =listViewArraydate.get(which);
                String photo =listViewArrayphoto.get(which);
                String ids = listViewArrayids.get(which);
                String details =listViewArrayDetails.get(which);
                Intent intent = new Intent(Delercomplaintslist.this,Delercomplaintdetails.class);
                intent.putExtra("ids",ids);
                intent.putExtra("detail",details);
                intent.putExtra("title",title);
                intent.putExtra("status",status);
                intent.putExtra("cdate",date);
                intent.putExtra("photo",photo);
                startActivity(intent);
             }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A null, empty or "0" user id closes the screen without loading.
        if (ApplicationRuntimeStorage.USERID==null|| "".equalsIgnoreCase(ApplicationRuntimeStorage.USERID)||"0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID)) {
            finish();
        } else {
            // Reloading on every resume means the list is refreshed after returning from the
            // new-complaint or detail screen.
            new LongOperation_clist().execute("");
        }
    }

    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count comes from the details list, the last one filled for each complaint, so
            // a complaint that lacks a key is not shown.
            return listViewArrayDetails.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the title string, not a whole complaint.
            return listViewArraytitle.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused.
            convertView = getLayoutInflater().inflate(R.layout.listview_single_item_ui, null);
            try {
                TextView txttitle = (TextView) convertView.findViewById(R.id.single_textviewname);
                String ttl = listViewArraytitle.get(position);
                txttitle.setText(ttl);

                TextView txtdata = (TextView) convertView.findViewById(R.id.single_textviewcity);
                String dta = listViewArraydate.get(position);
                txtdata.setText("Date :" + dta);

                TextView txtstatus = (TextView) convertView.findViewById(R.id.single_textviewmobile);
                String sts = listViewArraystatus.get(position);
                txtstatus.setText("status:" + sts);

                 final ImageView myImage = (ImageView) convertView.findViewById(R.id.single_imageview);
                try {

                     String photo =listViewArrayphoto.get(position);
                     // Both failure paths show the same error icon: a null bitmap for bytes that
                     // are not an image, and the catch below for a string that cannot be decoded.
                     byte[] imageAsBytes = new BASE64Decoder().decodeBuffer(photo);
                   Bitmap bitimage = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                    if (bitimage==null){
                        myImage.setImageResource(R.drawable.ic_error_black_24dp);
                    }else{
                        myImage.setImageBitmap(bitimage);
                    }
                    myImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                         }
                    });

                } catch (Exception e) {
                     myImage.setImageResource(R.drawable.ic_error_black_24dp);
                }
            } catch (Exception e) {
             }
            // The outer catch swallows any error in filling the row, so a partly filled row is
            // still returned.
            return convertView;
        }


    }

    private class LongOperation_clist extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Delercomplaintslist.this);

        @Override
        protected String doInBackground(String... params) {

            Delercallsoap cn = new Delercallsoap();
            String Response = cn.GetComplaintList(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID);
            return Response;        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...Please Wait");//set message
            asyncDialog.show();     //show dialog
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result)
        {
            try
            {
                // All six lists are cleared before parsing, so a reply that cannot be read leaves
                // the screen empty rather than stale.
                listViewArraystatus.clear();
                listViewArraytitle.clear();
                listViewArraydate.clear();
                listViewArrayphoto.clear();
                listViewArrayids.clear();
                listViewArrayDetails.clear();
                final JSONArray rootarray = new JSONArray(result);

                // Keys are read in the order status, title, cdate, photo, id, detail, and the
                // first missing key stops the loop: with complaints 0 and 1 complete and complaint
                // 2 lacking "id", the status, title, date and photo lists hold 3 entries, ids and
                // details hold 2, and later complaints are dropped.
                for (int i = 0; i < rootarray.length(); i++)
                {
                    JSONObject statusObject = rootarray.getJSONObject(i);
                    String sta = statusObject.getString("status");
                    // Because the lists were just cleared and i counts up from 0, add(i, ...)
                    // appends at the end.
                    listViewArraystatus.add(i, sta);

                    JSONObject titleObject = rootarray.getJSONObject(i);
                    String title = titleObject.getString("title");
                    listViewArraytitle.add(i, title);

                    JSONObject dateObject = rootarray.getJSONObject(i);
                    String date = dateObject.getString("cdate");
                    listViewArraydate.add(i, date);

                    JSONObject photoObject = rootarray.getJSONObject(i);
                    String photo = photoObject.getString("photo");
                    listViewArrayphoto.add(i, photo);

                    JSONObject idsObject = rootarray.getJSONObject(i);
                    String ids = idsObject.getString("id");
                    listViewArrayids.add(i, ids);

                    JSONObject detailsObject = rootarray.getJSONObject(i);
                    String details = detailsObject.getString("detail");
                    listViewArrayDetails.add(i, details);

                }

            }catch (Exception e){ e.printStackTrace(); }
            // Placed after the catch, so the list is notified and the dialog closes even when
            // parsing fails.
            listViewAdapter.notifyDataSetChanged();
            asyncDialog.dismiss();
              super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    private class Delete_Longoperation extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Delercomplaintslist.this);
        /**
         * Set from the second parameter in doInBackground; an unparsable value becomes -1, which
         * makes every remove below throw, so the exception is caught and nothing is removed.
         */
        int position=0;
        @Override
        protected String doInBackground(String... params) {

            final long compid = ApplicationRuntimeStorage.COMPANYID;
            final String user_Id = ApplicationRuntimeStorage.USERID;
            String complaintid=params[0];
            Delercallsoap cn=new Delercallsoap();
            // The complaint id is sent as the string taken from the list, together with the
            // current company and user.
            String Response = cn.DeleteDealerComplaint(compid, user_Id,complaintid);

            try {
                position=Integer.parseInt(params[1]);
            }catch (Exception e){position=-1;}
            return Response;
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");//set message
            asyncDialog.show();  //show dialog
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result){
            try
            {
                // The raw server reply is shown to the user whether or not the delete worked.
                Toast.makeText(Delercomplaintslist.this,result,Toast.LENGTH_SHORT).show();
            }catch (Exception ex)
            {

            }


            try
            {
                // Success is judged by a case-sensitive substring match; a null result throws here
                // and is caught, so nothing is removed.
                if (result.contains("SUCCESS")){

                    // remove(int) removes by index from each list, keeping the six lists aligned
                    // without another server load.
                    listViewArraystatus.remove(position);
                    listViewArraytitle.remove(position);
                    listViewArraydate.remove(position);
                    listViewArrayphoto.remove(position);
                    listViewArrayids.remove(position);
                    listViewArrayDetails.remove(position);
                    listViewAdapter.notifyDataSetChanged();
                 }
            }catch (Exception ex)
            {

            }



            // Dismissed after both try blocks, so the dialog closes whatever the result.
            asyncDialog.dismiss();
            super.onPostExecute(result);
        }
    }



}
