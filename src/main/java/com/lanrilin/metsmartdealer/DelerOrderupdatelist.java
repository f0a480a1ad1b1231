/*
 * Shows the lines of one bill. onCreate reads the order id, customer code, bill number and bill
 * date from the launching intent, puts the bill number in the action bar title and the date in a
 * text view, then fetches the order details over SOAP on a background thread. onPostExecute parses
 * the reply as a JSON array into Order objects in orderlist, and the inner CustomAdapter renders
 * that list into the ListView. orderlist is shared state: it is cleared and refilled on the UI
 * thread, and the adapter reads it for its count and rows.
 */
package com.lanrilin.metsmartdealer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

    public class DelerOrderupdatelist extends AppCompatActivity {
        ListView orderupdatelist;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_deler_orderupdatelist);
            try {
                // With no extras, getExtras returns null and the first getString throws. oid then
                // falls back to an empty string, and the other fields keep their empty defaults
                // from their declarations.
                Bundle i = getIntent().getExtras();
                oid = i.getString("orderid");
                custcode = i.getString("custcode");
                billno = i.getString("billno");
                billdate = i.getString("billdate");

            } catch (Exception e) {
                oid = "";
            }
            Button uadd = (Button) findViewById(R.id.btnadd);
            txtunit = (TextView) findViewById(R.id.txtunit);
            orderupdatelist=(ListView)findViewById(R.id.orderupdatelist);

            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(R.layout.custom_actionbar);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.custom_actionbar, null);
            TextView txtView = (TextView) view.findViewById(R.id.titletxt);
            txtView.setText("Bill NO "+billno);
            getSupportActionBar().setCustomView(view);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            // oid must hold a decimal number here, e.g. "1024" becomes 1024L; the result is a
            // final local so the anonymous task below can capture it.
            final Long id=Long.parseLong(oid);
            TextView txtview=(TextView)findViewById(R.id.txtcurrdate);
            txtview.setText(billdate);
                // The lines are fetched in the background and listed once the reply is in.
                new AsyncTask<String, Void, String>() {
                    @Override
                    protected String doInBackground(String... params) {
                        // Runs off the UI thread because the SOAP call blocks on the network;
                        // custcode is sent as the userid parameter.
                        CallSoap a = new CallSoap();
                        return a.GetOrderDetails(ApplicationRuntimeStorage.COMPANYID,custcode,id);
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // Clearing first means a failed parse leaves an empty list rather than
                        // rows from an earlier reply.
                        orderlist.clear();
                        try {
                            // If the reply is exception text rather than JSON, this constructor
                            // throws and no rows are added. If, say, the third object lacks
                            // Quantity, getString throws there and only the first two lines stay
                            // in the list.
                            JSONArray array1 = new JSONArray(result);
                            for (int i = 0; i < array1.length(); i++) {
                                Order order = new Order();
                                JSONObject object1 = array1.getJSONObject(i);
                                order.ItemNamelist = object1.getString("ItemName");
                                order.ItemPackingNamelist=object1.getString("ItemPackingName");
                                order.Quantitylist = object1.getString("Quantity");
                                order.UnitNamelist=object1.getString("UnitName");
                                orderlist.add(order);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The adapter is attached only after the fetch completes, so until then
                        // the ListView has no adapter and shows nothing.
                        adapter = new CustomAdapter(getBaseContext());
                        orderupdatelist.setAdapter(adapter);
                    }
                }.execute();

        }
        private class CustomAdapter extends BaseAdapter {
            public CustomAdapter(Context context) {
            }
            @Override
            public int getCount() {
                return orderlist.size();
            }
            @Override
            public Object getItem(int position) {
                return orderlist.get(position);
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = getLayoutInflater();
                // A new row is inflated on every call instead of reusing convertView, so each
                // row's four text views are bound fresh from orderlist.
                View cell = inflater.inflate(R.layout.listoforderupdate, null, true);
                try {
                    Order p = orderlist.get(position);
                    TextView cat = (TextView) cell.findViewById(R.id.txtproduct);
                    TextView pac = (TextView) cell.findViewById(R.id.txtpacking);
                    TextView qty = (TextView) cell.findViewById(R.id.txtquantity);
                    TextView unt = (TextView) cell.findViewById(R.id.txtunit);
                    cat.setText(p.ItemNamelist);
                    pac.setText(p.ItemPackingNamelist);
                    qty.setText(p.Quantitylist);
                    unt.setText(p.UnitNamelist);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                return cell;
            }
        }

        /**
         * One order line held as four display strings, filled from the JSON keys ItemName,
         * ItemPackingName, Quantity and UnitName.
         */
        private class Order {
            public String ItemNamelist, ItemPackingNamelist, Quantitylist, UnitNamelist;
        }

        CustomAdapter adapter;
        String oid="", billno="", custcode="",billdate="";
        TextView txtunit;
        /**
         * Field initializers run in textual order, so c must be declared before mYear, mMonth and
         * mDay, which read the date from it once when the activity object is created.
         */
        Calendar c = Calendar.getInstance();
        public final int mYear = c.get(Calendar.YEAR);
        public final int mMonth = c.get(Calendar.MONTH);
        public final int mDay = c.get(Calendar.DAY_OF_MONTH);
        public int pyear;
        public int pmonth;
        public int pday;
        List<Order> orderlist = new ArrayList<Order>();
        TableLayout table1;
    }
