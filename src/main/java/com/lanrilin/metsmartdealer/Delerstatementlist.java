/*
 * Shows the dealer's account balances as a tappable list. onCreate sets a custom action-bar title
 * and starts a background task that fetches balances for the company and user ids held in
 * ApplicationRuntimeStorage. The task parses the reply as a JSON array into Order rows in
 * orderlist, then attaches the adapter, which reads orderlist directly, so the list is filled
 * before setAdapter runs. Tapping a row's name, balance or DR/CR label opens Delerstatementdetails
 * with that row's account code as the "glcode" extra. onResume closes the screen when no user id
 * is held.
 */
package com.lanrilin.metsmartdealer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Delerstatementlist extends AppCompatActivity {
    ListView Listviewstatement;
    CustomAdapter adapter;
    List<Order> orderlist = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();

        // A null, empty or "0" user id all count as no logged-in user; the constant-first
        // comparisons keep a null id from throwing.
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
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        // A second copy of the action-bar layout is inflated so its title view can be reached and
        // filled before it replaces the one set just above.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView myTextView = (TextView) view.findViewById(R.id.titletxt);
        myTextView.setText("Dealer A/C Balance & Statement ");
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        Listviewstatement = (ListView) findViewById(R.id.Listviewstatement);

        // The adapter holds no data of its own and reads orderlist on each call, so it is only
        // attached after the task has filled the list.
        adapter = new CustomAdapter(getBaseContext());
        // Kept in a field so onDestroy can reach the task's dialog.
        loading = new statementoperation();
        loading.execute();
    }

    statementoperation loading;

    @Override
    protected void onDestroy() {
        // Leaving while the balance list loads closes its dialog with the screen.
        loading.asyncDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Adapter over the outer orderlist; a row's position serves as both its index and its item id.
     */
    class CustomAdapter extends BaseAdapter {
        public CustomAdapter(Context c) {
        }

        @Override
        public int getCount() {
            return orderlist.size();
        }

        @Override
        public Object getItem(int i) {
            return orderlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row_statement = inflater.inflate(R.layout.listofstatement, null, true);
            // Any exception while binding is printed, and the partly filled row is still returned
            // so the list keeps drawing.
            try {
                final Order ch = orderlist.get(position);

                TextView txtname = (TextView) row_statement.findViewById(R.id.txtname);
                txtname.setText(ch.AccountNameadd);
                txtname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent inj = new Intent(Delerstatementlist.this, Delerstatementdetails.class);
                        inj.putExtra("glcode", ch.AccountCodeadd);
                        startActivity(inj);
                    }
                });
                TextView txtbalance = (TextView) row_statement.findViewById(R.id.txtbalance);
                // The raw balance text is shown first and is replaced below only when it parses as
                // a number.
                txtbalance.setText(ch.balanceadd);
                txtbalance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent inj = new Intent(Delerstatementlist.this, Delerstatementdetails.class);
                        inj.putExtra("glcode", ch.AccountCodeadd);
                        startActivity(inj);
                    }
                });

                TextView txt_vtype = (TextView) row_statement.findViewById(R.id.txt_vtype);
                // Negative balance is shown as a debit, otherwise as a credit
                try {
                    // Worked example: "-1250.5" parses to -1250.5 and shows as "1250.5" with DR,
                    // while "300" shows as "300.0" with CR; zero counts as CR. Non-numeric text
                    // keeps its raw form and leaves the label unset.
                    double bal = Double.parseDouble(ch.balanceadd);
                    if (bal < 0) {
                        txtbalance.setText("" + Math.abs(bal));
                        txt_vtype.setText("DR");
                    } else {
                        txtbalance.setText("" + Math.abs(bal));
                        txt_vtype.setText("CR");
                    }
                } catch (Exception e) {
                }

                txt_vtype.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent inj = new Intent(Delerstatementlist.this, Delerstatementdetails.class);
                        inj.putExtra("glcode", ch.AccountCodeadd);
                        startActivity(inj);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return row_statement;
        }
    }

    /**
     * The dialog is created with the task, shown in onPreExecute and dismissed in onPostExecute.
     */
    private class statementoperation extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Delerstatementlist.this);

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; onPostExecute parses the returned string as a JSON array.
            return new Delercallsoap().GetDealerOpeningBalance(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID);
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result1) {
            try {

                // Clearing first makes a repeated load replace the rows rather than append to
                // them.
                orderlist.clear();
                // A parse error or a missing key ends the loop; rows read before the failure stay,
                // and the steps after the catch still run.
                JSONArray jsArray = new JSONArray(result1);
                for (int i = 0; i < jsArray.length(); i++) {

                    Order order = new Order();

                    JSONObject object = jsArray.getJSONObject(i);
                    order.AccountCodeadd = object.getString("AccountCode");
                    order.AccountNameadd = object.getString("AccountName");
                    order.balanceadd = object.getString("balance");

                    orderlist.add(order);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Placed after the catch so the dialog closes and the list is attached even when
            // parsing failed.
            asyncDialog.dismiss();
            Listviewstatement.setAdapter(adapter);

            super.onPostExecute(result1);
        }


    }

    /**
     * One balance row: the account code passed on as "glcode", the display name, and the balance
     * text as received.
     */
    private class Order {
        public String AccountCodeadd;
        public String AccountNameadd;
        public String balanceadd;

    }
}
