/*
 * Shows one day's orders for the signed-in user as a list, loaded in the background through
 * Delercallsoap.GetDailySaleList for the date in the txtdate field. The JSON array it returns is
 * parsed into Person rows held in codelist. The date changes by the previous and next arrows (one
 * day each) or by a date picker, and every change, as well as each onResume, reruns calllist so
 * the list is rebuilt. Tapping a row opens Delerorderupdation with that order's fields.
 * Long-pressing offers deletion, which goes ahead only for PENDING orders: the row is removed
 * locally and DeleteSaleOrder is then called in a second AsyncTask. CustomAdapter reads codelist
 * directly, so that one list is the state shared by the tasks, the listeners and the adapter.
 */
package com.lanrilin.metsmartdealer;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Delerorderlists extends AppCompatActivity {
    ListView listView;
    CustomAdapter customAdapter;
    FloatingActionButton fabadd;
    /**
     * c is created when the object is constructed and is read by mYear, mMonth and mDay below, so
     * those finals hold the construction date; onCreate later replaces c, and the arrow listeners
     * reuse and change that new instance.
     */
    Calendar c = Calendar.getInstance();

    /**
     * Last date chosen in the picker, with the month zero-based as the picker reports it, e.g.
     * March is 2.
     */
    public int pyear;
    public int pmonth;
    public int pday;
    /**
     * These seed the date picker each time it opens, so it starts on the construction date rather
     * than on the date currently shown.
     */
    public final int mYear = c.get(Calendar.YEAR); // current year
    public final int mMonth = c.get(Calendar.MONTH); // current month
    public final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

    SimpleDateFormat df;
    String custnamecode, orderid, stringdate;
    ImageView imgprev, imgnext;
    String strstatus;

    /**
     * Rows for the displayed date; Longoperationcalllist clears and refills it, the delete flow
     * shrinks it, and CustomAdapter reads it by position.
     */
    ArrayList<Person> codelist = new ArrayList<Person>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delerorderlists);

        // The custom bar is first set from the layout id and then replaced by a separately
        // inflated copy whose title text is set to Booking Details.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView viewById = (TextView) view.findViewById(R.id.titletxt);
        viewById.setText("Booking Details");
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // Opens Deleraddorder; the list is refreshed on return because onResume reloads it.
        fabadd = (FloatingActionButton) findViewById(R.id.fabadd);
        fabadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Delerorderlists.this, Deleraddorder.class);
                startActivity(i);

            }
        });
        final TextView date = (TextView) findViewById(R.id.txtdate);

        c = Calendar.getInstance();
        // All date text uses dd/MM/yyyy, and this text is what calllist sends; e.g. day 5 of month
        // 3 formats as 05/03 followed by the four-digit year.
        df = new SimpleDateFormat("dd/MM/yyyy");
        date.setText(df.format(c.getTime()));
        // stringdate is updated on each date change so that row taps can pass the current list
        // date on to Delerorderupdation.
        stringdate = date.getText().toString();
        imgprev = (ImageView) findViewById(R.id.imgprev);
        imgprev.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                // The step starts from whatever the field shows, which works after picker choices
                // too because those are rewritten in the same format.
                String datestr = date.getText().toString();
                Date testDate = null;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    testDate = sdf.parse(datestr);

                    // c is reset to the parsed date before one day is subtracted, so the
                    // arithmetic rolls over months and years; e.g. 01/03 becomes the last day of
                    // February.
                    c.setTime(testDate);
                    c.add(Calendar.DATE, -1);

                    String previousDate = df.format(c.getTime());
                    Log.v("PREVIOUS DATE : ", previousDate);
                    date.setText(previousDate);
                    stringdate = date.getText().toString();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // This runs after the try even when parsing fails, in which case the list reloads
                // for the unchanged stringdate.
                calllist(stringdate);
            }
        });

        imgnext = (ImageView) findViewById(R.id.imgnext);
        imgnext.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                String datestr = date.getText().toString();
                Date testDate = null;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    testDate = sdf.parse(datestr);

                    c.setTime(testDate);
                    // Same as the previous arrow but one day forward; e.g. 31/12 rolls over to
                    // 01/01 of the next year.
                    c.add(Calendar.DATE, 1);

                    String nextDate = df.format(c.getTime());
                    Log.v("NEXT DATE : ", nextDate);
                    date.setText(nextDate);
                    stringdate = date.getText().toString();


                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calllist(stringdate);
            }
        });

        ImageButton btndate = (ImageButton) findViewById(R.id.btndate);
        btndate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on mYear, mMonth and mDay, the date captured when the activity
                // was built, not the date currently shown.
                DatePickerDialog dp = new DatePickerDialog(Delerorderlists.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int month, int dayOfMonth) {
                        // This dash form is overwritten a few lines below by the dd/MM/yyyy text,
                        // so only that format reaches stringdate.
                        date.setText(dayOfMonth + "-"
                                    + (month + 1) + "-" + year);
                        pyear = year;
                        pmonth = month;
                        pday = dayOfMonth;

                        String dateOutput;
                        Date datet;
                        SimpleDateFormat dfd = new SimpleDateFormat("dd/MM/yyyy");
                        // java.util.Date takes the year minus 1900 and a zero-based month, which
                        // matches the month the picker reports; e.g. day 7 with month index 0
                        // formats as 07/01.
                        datet = new Date((pyear - 1900), pmonth, pday);
                        dateOutput = dfd.format(datet.getTime());
                        date.setText(dateOutput);
                        stringdate = date.getText().toString();
                        calllist(stringdate);

                    }
                }, mYear, mMonth, mDay);


                dp.show();
            }
        });
        listView = (ListView) findViewById(R.id.listviewstatement);
        // The constructor ignores both arguments; the adapter reads the outer codelist instead.
        customAdapter = new CustomAdapter(getBaseContext(), codelist);
        listView.setAdapter(customAdapter);
        // Returning true consumes the long press, so no ordinary click follows it.
        listView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(
                            AdapterView<?> parent, View view,
                            final int position, long id) {

                        try {

                            // p and position are final so that the dialog callback, which runs
                            // later, still targets this row.
                            final Person p = codelist.get(position);
                            AlertDialog.Builder builder = new AlertDialog.Builder(Delerorderlists.this);
                            builder.setMessage("Do you want to Delete?");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Only PENDING orders may be deleted, and any other
                                            // status shows a toast. The row is removed from
                                            // codelist and redrawn before DeleteSaleOrder is sent
                                            // in the background with the order id.
                                            if (p.OrderStatus.equals("PENDING")) {

                                                codelist.remove(position);
                                                customAdapter.notifyDataSetChanged();
                                                new Longoperation().execute(p.orderid);
                                            } else {

                                                Toast.makeText(Delerorderlists.this, "Sorry cant delete", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                            builder.setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            builder.show();

                        } catch (Exception e) {
                            // An exception while building the dialog is logged, and the long press
                            // still counts as handled.
                            e.printStackTrace();
                        }
                        return true;
                    }
                });


        listView.setOnItemClickListener(

                new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        try {

                            // Passes the row's order fields and the current list date to
                            // Delerorderupdation under these extra keys.
                            Person p = codelist.get(position);
                            final Intent i = new Intent(Delerorderlists.this, Delerorderupdation.class);
                            i.putExtra("orderid1", p.orderid);
                            i.putExtra("orderdate1", p.orderdate1);
                            i.putExtra("deleverydate1", p.deliverydate);
                            i.putExtra("orderstatus", p.OrderStatus);
                            i.putExtra("stringdate", stringdate);
                            startActivity(i);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }
    @Override
    protected void onResume(){
        super.onResume();
        // Without a usable USERID (null, empty or "0") the screen closes; finish() does not end
        // this method, so the reload below still runs once.
        if (ApplicationRuntimeStorage.USERID == null ||
                "".equalsIgnoreCase(ApplicationRuntimeStorage.USERID) ||
                "0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID) ) {

            finish();
        }

        // Reloading on every resume refreshes the list after returning from the add or update
        // screens, using the date currently shown.
        TextView date = (TextView) findViewById(R.id.txtdate);
        stringdate = date.getText().toString();
        calllist(stringdate);
    }

    /**
     * Each call starts a new task; when calls overlap, each clears and refills codelist as it
     * finishes, so the last task to finish decides the rows.
     */
    private void calllist(String stringdate) {

        new Longoperationcalllist().execute(stringdate);

    }
    private class Longoperationcalllist extends AsyncTask<String, Void, String> {

        /**
         * Each task instance owns its own progress dialog, shown before the request and dismissed
         * after parsing.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Delerorderlists.this);

        @Override
        protected String doInBackground(String... params) {

            // Runs off the main thread; the returned string is treated as a JSON array and is
            // parsed only in onPostExecute.
            Delercallsoap callsoap = new Delercallsoap();
            String data = callsoap.GetDailySaleList(ApplicationRuntimeStorage.COMPANYID,
                    ApplicationRuntimeStorage.USERID,params[0]);
            return data;
        }

        @Override
        protected void onPreExecute() {
            // Failures from show() are swallowed so that the load still proceeds.
            try {
                asyncDialog.setMessage("Loading...");
                asyncDialog.show();
            }
            catch (Exception e){

            }

            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            // Because the list is cleared first, a failed or non-array response leaves an empty
            // list rather than the previous day's rows.
            codelist.clear();
            customAdapter.notifyDataSetChanged();

            try {
                // Each array element becomes one Person; getString throws on a missing key, which
                // ends the loop and keeps only the rows added so far.
                JSONArray jsArray = new JSONArray(result);
                for (int i = 0; i < jsArray.length(); i++) {
                    JSONObject rec1 = jsArray.getJSONObject(i);
                    Person p = new Person();
                    p.deliverydate = rec1.getString("DeliveryDateStr");
                    p.orderdate1 = rec1.getString("OrderDateStr");
                    // The outer orderid field ends up holding the last parsed id, while each row
                    // keeps its own id in p.orderid.
                    orderid = rec1.getString("orderId");
                    p.orderid = orderid;
                    p.OrderStatus = rec1.getString("OrderStatus");
                    codelist.add(p);

                }

            }

            catch (Exception e){
                e.printStackTrace();
            }
            // Notified again for the records added above.
            customAdapter.notifyDataSetChanged();
            try {

                // Dismiss errors are swallowed so that onPostExecute still completes.
                asyncDialog.dismiss();
            }
            catch (Exception e){

            }
            super.onPostExecute(result);
        }
    }
    /**
     * Sends DeleteSaleOrder for the order id in params[0] with the same company and user; the
     * returned string is not used, and this task does not reload the list.
     */
    private class Longoperation extends AsyncTask<String, Void, String> {

        ProgressDialog asyncDialog = new ProgressDialog(Delerorderlists.this);
        @Override
        protected String doInBackground(String... params) {

            Delercallsoap callsoap = new Delercallsoap();
            String data = callsoap.DeleteSaleOrder(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,params[0]);
            return data;
        }
        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            super.onPostExecute(result);
        }

    }

    /**
     * Holder for one order row; OrderStatus drives both the delete rule and the status icon.
     */
    private class Person {
        public String orderid;
        public String orderdate1;
        public String deliverydate;
        public String OrderStatus;

    }
    /**
     * getCount and getItem read the outer codelist directly, so changes to it appear after
     * notifyDataSetChanged.
     */
    private class CustomAdapter extends BaseAdapter {


        public CustomAdapter(Context context, ArrayList<Person> codelist) {
        }

        @Override
        public int getCount() {

            return codelist.size();
        }

        @Override
        public Object getItem(int i) {

            return codelist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view1, ViewGroup viewGroup1) {
            customAdapter.notifyDataSetChanged();
            Person p = codelist.get(i);
            LayoutInflater layoutInflater = getLayoutInflater();

            // Each call inflates a new row instead of reusing view1.
            View view = layoutInflater.inflate(R.layout.orderlistoflistview, null, true);
            TextView textView1 = (TextView) view.findViewById(R.id.txtcode);

            textView1.setText(p.orderid);

            TextView textView2 = (TextView) view.findViewById(R.id.txtname);


            textView2.setText(p.orderdate1);

            TextView txtname2 = (TextView) view.findViewById(R.id.txtname2);


            txtname2.setText(p.deliverydate);

            ImageView imageView = (ImageView) view.findViewById(R.id.imgstatus);

            TextView textView7 = (TextView) view.findViewById(R.id.txtamount);


            // Each known status sets an icon and a label, with CLOSED labelled PICKED UP; any
            // other status leaves both views as they were inflated.
            if ("PENDING".equals(p.OrderStatus)) {
                imageView.setImageResource(R.drawable.ic_error_black_24dp);
                textView7.setText("PENDING");
            }
            else if ("AUTHORISED".equals(p.OrderStatus)) {
                imageView.setImageResource(R.drawable.ic_check_black_24dp);
                textView7.setText("AUTHORISED");

            }

            else if ("DISPATCHED".equals(p.OrderStatus)) {
                imageView.setImageResource(R.drawable.ic_directions_car_black_24dp);
                textView7.setText("DISPATCHED");
            }
            else if ("DELEVERED".equals(p.OrderStatus)) {
                imageView.setImageResource(R.drawable.ic_business_center_black_24dp);
                textView7.setText("DELEVERED");
            }
            else if ("CLOSED".equals(p.OrderStatus)) {
                imageView.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
                textView7.setText("PICKED UP");
            }
            return view;
        }
    }
}
