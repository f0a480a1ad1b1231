/*
 * Shows a ledger statement for the glcode passed in the launching intent, covering the six months
 * up to today. onCreate builds the two dd/MM/yyyy range bounds and then starts Longdetails. That
 * task fetches the statement through Delercallsoap.GetStatement off the main thread, then on the
 * main thread turns the JSON array into Order rows with a running balance and credit and debit
 * totals. The adapter is attached only after parsing, and onDestroy dismisses that task's progress
 * dialog.
 */
package com.lanrilin.metsmartdealer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Delerstatementdetails extends AppCompatActivity {

    ListView Listviewstatement;
    TextView credit, balance, debit;

    CustomAdapter adapter;
    String glcodestr, formatteddate, dateOutput;
    Long glcode;
    List<Order> orderlist = new ArrayList();
    /**
     * Running totals filled in onPostExecute; they start at zero and are not reset before parsing.
     */
    double Balance = 0, crbalance =0, dbbalance=0;
    double roundOffcredit;
    double roundOffdebit;
    double roundOffbalance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delerstatementdetails);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView viewById = (TextView) view.findViewById(R.id.titletxt);
        viewById.setText("Statement Details");
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        try {

            // Any failure reading the extra is ignored, and glcodestr then stays null.
            glcodestr = getIntent().getExtras().getString("glcode");

        } catch (Exception e) {
        }
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        formatteddate = df.format(c.getTime());

        // The start date is six months before today, and Calendar clamps the day when needed; e.g.
        // the 31st of August minus six months gives the last day of February.
        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.MONTH, -6);
        Date newDate = c1.getTime();
        SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy");
        dateOutput = df1.format(newDate);

        credit = (TextView) findViewById(R.id.credit);
        balance = (TextView) findViewById(R.id.balance);
        debit = (TextView) findViewById(R.id.debit);
        Listviewstatement = (ListView) findViewById(R.id.Listviewstatement);
        // The adapter is created here but attached to the list only when the load finishes.
        adapter = new CustomAdapter(getBaseContext());


        // Kept in a field so that onDestroy can reach the task's dialog.
        longdetails = new Longdetails();
        longdetails.execute();

    }

    Longdetails longdetails;

    @Override
    protected void onDestroy() {
        // Leaving while the statement loads closes its dialog with the screen.
        longdetails.asyncDialog.dismiss();
        super.onDestroy();
    }

    private class Longdetails extends
            AsyncTask<String, Void, String> {

        ProgressDialog asyncDialog = new ProgressDialog(
                Delerstatementdetails.this);


        @Override
        protected String doInBackground(String... params) {


            // glcodestr must hold a whole number; GetStatement receives it as a Long together with
            // the range from dateOutput to formatteddate.
            glcode = Long.parseLong(glcodestr);
            Delercallsoap callsoap = new Delercallsoap();

            String data = callsoap.GetStatement(ApplicationRuntimeStorage.COMPANYID, glcode, ApplicationRuntimeStorage.USERID,
                    dateOutput, formatteddate);
            return data;

        }

        @Override
        protected void onProgressUpdate(Void... values) {


        }

        @Override
        protected void onPostExecute(String result) {

            try{

                orderlist.clear();

                JSONArray jsArray = new JSONArray(result);

                for (int i = 0; i < jsArray.length(); i++) {

                    Order o = new Order();
                    JSONObject rec = jsArray.getJSONObject(i);

                    // Each amt is signed, with positive amounts going to credit and negative ones
                    // to debit. Balance is rounded to two places after every addition, so 100.10
                    // followed by -30.05 gives 70.05 CR, and a running total below zero is marked
                    // DR.
                    Double amt = Double.parseDouble(rec.getString("amt"));
                    Balance =Math.round((Balance + amt) *100d) /100d;
                    String b = "CR";
                    if(Balance < 0) {
                        b = "DR";
                    }
                    o.balanceadd = Balance;
                    o.baltype = b;

                    if(amt < 0) {
                        o.creditadd = "0";
                        o.debitadd = ""+Math.abs(amt);
                        // dbbalance stays negative because it sums negative amounts; its sign is
                        // dropped only when it is displayed.
                        dbbalance =Math.round((dbbalance + amt)*100d) /100d;
                    }
                    else {
                        o.creditadd = "" + Math.abs(amt);
                        o.debitadd = "0";
                        crbalance= Math.round((crbalance + amt)*100d) /100d;
                    }
                    o.voucherdate = rec.getString("voucherdate");
                    o.narration = rec.getString("narration");

                    orderlist.add(o);

                }
                // The totals are rounded again and shown as absolute values, with the balance
                // suffixed DR when it is negative and CR otherwise; e.g. -12.5 shows as 12.5 DR.
                roundOffcredit = Math.round(crbalance * 100d) / 100d;
                roundOffbalance = Math.round(Balance * 100d) / 100d;
                roundOffdebit = Math.round(dbbalance * 100d) / 100d;
                credit.setText(""+Math.abs(roundOffcredit));
                debit.setText(""+Math.abs(roundOffdebit));
                if(roundOffbalance < 0) {
                    balance.setText(Math.abs(roundOffbalance) + " DR");
                }else{
                    balance.setText(Math.abs(roundOffbalance) + " CR");
                }
            } catch(Exception e){
                e.printStackTrace();
            }
            // This runs even when parsing failed, so the dialog closes and the list shows whatever
            // rows were added before the error.
            asyncDialog.dismiss();
            Listviewstatement.setAdapter(adapter);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
    }

    /***loading values into listview in the adapter***/

    private class CustomAdapter extends BaseAdapter {

        public CustomAdapter(Context context) {
        }

        public int getCount() {
            return orderlist.size();
        }

        public Object getItem(int arg0) {
            return orderlist.get(arg0);
        }

        public long getItemId(int arg0) {

            return arg0;

        }

        /**
         * Builds one statement row: credit and debit are already strings, and the balance is shown
         * unsigned with its CR or DR tag.
         */
        public View getView(final int arg0, View arg1, ViewGroup arg2) {

            LayoutInflater inflater = getLayoutInflater();
            View row;
            row = inflater.inflate(R.layout.delerstatementdetaillist, null,
                    true);

            try {
                Order order = orderlist.get(arg0);
                TextView txtnarration  = (TextView) row.findViewById(R.id.txtnarration);
                txtnarration.setText(order.narration);
                TextView txtdate = (TextView) row.findViewById(R.id.txtdate);
                txtdate.setText(order.voucherdate);
                TextView txtcredit = (TextView) row.findViewById(R.id.txtcredit);
                txtcredit.setText(order.creditadd);
                TextView txtdebit = (TextView) row.findViewById(R.id.txtdebit);
                txtdebit.setText(order.debitadd);
                TextView txtbalance = (TextView) row.findViewById(R.id.txtbalance);
                txtbalance.setText(Math.abs(order.balanceadd) + " "+order.baltype);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return row;

        }
    }
    /**
     * One statement line; creditadd or debitadd holds "0" on the side the amount did not go to.
     */
    private class Order {

        public String voucherdate;
        public String narration;
        public String creditadd;
        public String debitadd;
        public double balanceadd;
        public String baltype;


    }


}
