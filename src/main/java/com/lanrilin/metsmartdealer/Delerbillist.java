/*
 * Shows the logged-in dealer's bills from six months back to today, and opens a bill's lines when
 * it is tapped. onCreate sets the date range and wires the list to an adapter that reads billlist
 * directly. It then starts Longoperation, which fetches the bills on a worker thread and refills
 * billlist in onPostExecute. The adapter, the click handler and the task all share billlist, so it
 * is changed only on the main thread, and each change is followed by notifyDataSetChanged.
 * onDestroy relies on loading, which onCreate sets before it returns.
 */
package com.lanrilin.metsmartdealer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the dealer's bills from six months ago to today. Tapping a bill opens its lines.
 */
public class Delerbillist extends AppCompatActivity {
    ListView Listviewstatement;
    CustomAdapter adapter;
    List<Bill> billlist = new ArrayList<Bill>();
    String fromdate, todate;

    /**
     * A session whose user id is null, empty or "0" closes the screen each time it comes to the
     * front. By then the load started in onCreate is already running.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ApplicationRuntimeStorage.USERID == null || "".equalsIgnoreCase(ApplicationRuntimeStorage.USERID) || "0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delerstatementlist);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView myTextView = (TextView) view.findViewById(R.id.titletxt);
        myTextView.setText(getResources().getString(R.string.lbl_bill));
        getSupportActionBar().setCustomView(view);

        // The same range as the statement: six months back from today, both in dd/MM/yyyy.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        todate = df.format(c.getTime());
        // Calendar clamps the day of the month, so a range that ends on the 31st starts on the
        // last day of the month six months earlier.
        c.add(Calendar.MONTH, -6);
        fromdate = df.format(c.getTime());

        Listviewstatement = (ListView) findViewById(R.id.Listviewstatement);
        adapter = new CustomAdapter();
        Listviewstatement.setAdapter(adapter);
        Listviewstatement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes billlist directly, which matches the rows because getCount and
                // getView read the same list.
                Bill b = billlist.get(position);
                Intent i = new Intent(Delerbillist.this, DelerOrderupdatelist.class);
                // Each bill passes all four of its values, as strings, to the line screen under
                // these keys.
                i.putExtra("orderid", b.orderid);
                i.putExtra("custcode", b.custcode);
                i.putExtra("billno", b.billno);
                i.putExtra("billdate", b.billdate);
                startActivity(i);
            }
        });
        loading = new Longoperation();
        loading.execute();
    }

    Longoperation loading;

    @Override
    protected void onDestroy() {
        // Leaving while the bill list loads closes its dialog with the screen.
        loading.asyncDialog.dismiss();
        super.onDestroy();
    }

    private class Longoperation extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Delerbillist.this);

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread. It sends the session's dealer and company ids and the two
            // dd/MM/yyyy dates as they stood when the task started.
            return new Delercallsoap().GetLastOrderList_ByDealer(ApplicationRuntimeStorage.USERID, ApplicationRuntimeStorage.COMPANYID, fromdate, todate);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // The list is cleared before parsing. A reply that is not a JSON array, or an entry
            // missing one of the four keys, leaves it empty or holding only the bills parsed
            // before the bad entry.
            billlist.clear();
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Bill b = new Bill();
                    b.orderid = object.getString("orderid");
                    b.custcode = object.getString("custcode");
                    b.billno = object.getString("billno");
                    b.billdate = object.getString("billdate");
                    billlist.add(b);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs whether or not parsing failed, so the dialog always closes and the list shows
            // whatever was parsed.
            adapter.notifyDataSetChanged();
            asyncDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /** A bill row: its number and date, as in the booking list's rows. */
    private class CustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return billlist.size();
        }

        @Override
        public Object getItem(int i) {
            return billlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused. billno goes in
            // the code slot and billdate in the name slot of the shared row layout.
            View row = getLayoutInflater().inflate(R.layout.orderlistoflistview, null, true);
            Bill b = billlist.get(position);
            ((TextView) row.findViewById(R.id.txtcode)).setText(b.billno);
            ((TextView) row.findViewById(R.id.txtname)).setText(b.billdate);
            return row;
        }
    }

    private class Bill {
        public String orderid, custcode, billno, billdate;
    }
}
