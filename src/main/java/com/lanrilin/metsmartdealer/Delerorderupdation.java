/*
 * Lets the user edit an existing order: it loads the product and packing catalogues, then the
 * order's current lines, lets the user add or delete lines with a live GST preview, and sends the
 * whole line list back to the server. onCreate reads the order id, status and dates from the
 * intent or saved state and starts Longoperationitems. That task fills the shared
 * ApplicationRuntimeStorage lists and then starts Longoperation, which turns the server's lines
 * into Person rows in addlist. Choosing a product group fills the packing spinner from
 * LIST_ITEMS_1, and choosing a packing starts Longcallunit, which fills unitlist with each unit's
 * conversion rate, price and tax rates. The add button and calculateAmt both read those unit
 * values, and the submit button turns addlist into a JSON array that LongOperation_11 sends.
 */
package com.lanrilin.metsmartdealer;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Delerorderupdation extends AppCompatActivity {


	ListView table1;
	String itemcode,itemcodestr,unitname;
	Spinner spnitemgrp,spnitem,spnunit;
	EditText txtqty,etxquantity;
	EditText id_etxqty,id_txtamt,id_etxrate;
	EditText txtrate;
	TextView txtdate;
	public int pyear,pmonth,pday;
	Button  add1,btnsubmit,delete;
	ArrayAdapter<String> dataAdapter, dataAdapter2 ,unitadapter;
	Integer unitcodeint;
	TextView calunit,calunitrate;
	/**
	 * Adapter of the product group spinner; Longoperationitems calls notifyDataSetChanged on it
	 * once the shared item lists are loaded.
	 */
	CustomAdapter11 mCustomAdapter;
	/**
	 * Adapter of the order line list. It reads addlist directly, so every change to addlist must
	 * be followed by notifyDataSetChanged on it.
	 */
	CustomAdapter customadapter;

	boolean isUserInteracting;
	String strpackingcode,strpackingname;
	String itemname;
	/**
	 * Order id, date text, status and order date, as passed by the caller or restored from saved
	 * state. orderdate1 is sent with every saved line, and orderstatus1 decides whether the submit
	 * button shows.
	 */
	String orderid1,stringdate1,orderstatus1,orderdate1;
	String stringdate,deleverydate;
	/**
	 * Numeric form of orderid1, parsed in onCreate; Longoperation uses it to fetch the order's
	 * lines.
	 */
	Long orderidlong;
	/**
	 * Plays the beep resource once. The completion listener releases the player, so each call
	 * frees its own instance; any failure is only printed.
	 */
	protected void managerOfSound() {
		try {

			MediaPlayer mp = MediaPlayer.create(this, R.raw.beep07);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer player) { player.release(); }
			});
			mp.start();

		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	String deleverydate1;
	/**
	 * Keeps the five order values across recreation, under the keys onCreate reads back;
	 * stringdate1 is stored under "stringdate", the same key the intent uses. Line lists and
	 * spinner contents are not saved, so a recreated screen reloads them through
	 * Longoperationitems.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("orderid1", orderid1);
		outState.putSerializable("stringdate", stringdate1);
		outState.putSerializable("orderstatus", orderstatus1);
		outState.putSerializable("orderdate1", orderdate1);
		outState.putSerializable("deleverydate1", deleverydate1);
	}

	/**
	 * Closes the screen whenever USERID is null, empty or "0". This runs each time the screen
	 * returns to the front, not only on first start.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (ApplicationRuntimeStorage.USERID == null || "".equalsIgnoreCase(ApplicationRuntimeStorage.USERID)
				|| "0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID)) {

			finish();
		}
	}

	/**
	 * Sets up the custom action bar, restores the order values, wires every spinner, button and
	 * watcher, and starts the background load. Most listeners act on lists that the background
	 * tasks fill later, so before that they find nothing to match.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delerorderupdation);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);

		LayoutInflater li = LayoutInflater.from(this);


		// A second copy of the layout is inflated so its title can be set; it then replaces the
		// view installed just above.
		View customView = li.inflate(R.layout.custom_actionbar, null);

		TextView search = (TextView) customView.findViewById(R.id.titletxt);
		search.setText("Update Booking");


		//assign the view to the actionbar
		getSupportActionBar().setCustomView(customView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);




        // A fresh start reads the values from the launching intent. orderid1 must be a plain
        // decimal number, because Long.parseLong throws otherwise and onCreate stops there.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                orderid1 = null;
                stringdate1 = null;
                orderstatus1 = null;
                orderdate1 = null;
                deleverydate1 = null;
            } else {
                orderid1 = extras.getString("orderid1");
                orderidlong = Long.parseLong(orderid1);
                stringdate1 = extras.getString("stringdate");
                orderstatus1 = extras.getString("orderstatus");
                orderdate1 = extras.getString("orderdate1");
                deleverydate1 = extras.getString("deleverydate1");
            }
        } else {
            // Written by onSaveInstanceState when the screen is recreated.
            orderid1 = (String) savedInstanceState.getSerializable("orderid1");
            orderidlong = Long.parseLong(orderid1);
            stringdate1 = (String) savedInstanceState.getSerializable("stringdate");
            orderstatus1 = (String) savedInstanceState.getSerializable("orderstatus");
            orderdate1 = (String) savedInstanceState.getSerializable("orderdate1");
            deleverydate1 = (String) savedInstanceState.getSerializable("deleverydate1");
        }

        TextView textView = (TextView) findViewById(R.id.txtdate);
        // Shows the passed-in delivery date. The date picker below can replace this text, and
        // submit sends whatever the view holds.
        textView.setText(deleverydate1);


        btnsubmit = (Button) findViewById(R.id.btnorder);
        // Only a status equal to "PENDING", matched case-sensitively, makes the submit button
        // visible; for any other status the lines can be edited but not sent from here.
        btnsubmit.setVisibility(View.INVISIBLE);
        if (orderstatus1.equals("PENDING")) {
            btnsubmit.setVisibility(View.VISIBLE);
        }
        etxquantity = (EditText) findViewById(R.id.etxqty);
        calunit = (TextView) findViewById(R.id.txtcalunit);
        calunitrate = (TextView) findViewById(R.id.txtcalunitrate);

        TextView currentdate = (TextView) findViewById(R.id.txtdate);

        spnitemgrp = (Spinner) findViewById(R.id.spnCountercode2);
        spnitem = (Spinner) findViewById(R.id.spnCountercode1);
        spnunit = (Spinner) findViewById(R.id.spnunit);

        // Re-runs the preview whenever the unit changes, because each unit has its own conversion
        // rate, price and tax rates.
        spnunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

      try {
          calculateAmt();
      } catch (Exception e) {
          e.printStackTrace();
      }

  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

      try {
          calculateAmt();
      } catch (Exception e) {
          e.printStackTrace();
      }
  }
});

        txtqty = (EditText) findViewById(R.id.etxqty);

        add1 = (Button) findViewById(R.id.btnadd);
        table1 = (ListView) findViewById(R.id.table2);
        // All three callbacks recompute the preview, so every keystroke in the quantity field
        // updates it. calculateAmt catches its own failures, which is why afterTextChanged works
        // without a try.
        TextWatcher mTextWatcher = new TextWatcher() {

  public void afterTextChanged(Editable s) {
	  calculateAmt();
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      try {
          calculateAmt();
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {

      try {
          calculateAmt();
      } catch (Exception e) {
          e.printStackTrace();
      }
  }
  };
  txtqty.addTextChangedListener(mTextWatcher);

        // The packing spinner wraps codelist itself. The group listener can therefore clear and
        // refill codelist and only needs to call notifyDataSetChanged.
        dataAdapter2 = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, codelist);
        dataAdapter2.setDropDownViewResource(R.layout.spinner_item);
        spnitem.setAdapter(dataAdapter2);

        // Runs both Delercallsoap requests in the background, then starts Longoperation. Both
        // tasks report after onCreate returns, by which time customadapter is set.
        new Longoperationitems().execute();


        table1 = (ListView) findViewById(R.id.table2);
        setListViewHeightBasedOnChildren(table1);
        // The constructor arguments are not kept; the adapter always reads the activity's addlist
        // field.
        customadapter = new CustomAdapter(getBaseContext(), addlist);
        table1.setAdapter(customadapter);

        // Stops the scrolling parent from taking the touch so the line list can scroll inside it;
        // returning false lets the list handle the event as usual.
        table1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });



		spnitemgrp = (Spinner) findViewById(R.id.spnCountercode2);
		// Load Spinner data

		// Country list
		String[] countries = {"Australia", "Brazil", "China", "France", "Germany", "India", "Ireland", "Italy", "Mexico", "Poland"};
		// Population density list
		String[] populations = {"24.13 Million", "207.7 Million", "1.379 Billion", "66.9 Million", "82.67 Million", "1.324 Billion", "4.773 Million", "60.6 Million", "127.5 Million", "37.95 Million"};
		// Flag images array
		int[] flags = {R.drawable.flag_australia, R.drawable.flag_brazil, R.drawable.flag_china, R.drawable.flag_france, R.drawable.flag_germany, R.drawable.flag_india, R.drawable.flag_ireland, R.drawable.flag_italy, R.drawable.flag_maxico, R.drawable.flag_poland};
		// The group listener below reads the chosen position from
		// ApplicationRuntimeStorage.itemImagelist rather than from these arrays, so position i
		// must mean the same product in both.
		mCustomAdapter = new CustomAdapter11(Delerorderupdation.this, countries, flags, populations);
		spnitemgrp.setAdapter(mCustomAdapter);


        // Picking a product group rebuilds the packing list. codelist is emptied first, so
        // choosing the placeholder group leaves the packing spinner empty.
        spnitemgrp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {



                codelist.clear();
                dataAdapter2.notifyDataSetChanged();
				// Position i indexes itemImagelist, whose entry 0 is the SELECT PRODUCT
				// placeholder that callcustomerservice adds.
				String groupname = ApplicationRuntimeStorage.itemImagelist.get(i).itemName;
				String groupcode = ApplicationRuntimeStorage.itemImagelist.get(i).itemCode;
                if ("SELECT PRODUCT".equalsIgnoreCase(groupname)
                        || "0".equalsIgnoreCase(groupcode)) {
                    return;
                } else {

                    // An unparsable group code becomes 0, and the loop's 0L check then adds no
                    // packings, leaving only the SELECT PACKING entry.
                    long lngitemcode = 0L;

                    try {
                        lngitemcode = Long.parseLong(groupcode);

                    } catch (Exception e) {

                        lngitemcode = 0L;
                        e.printStackTrace();

                    }


                    codelist.add("SELECT PACKING");
                    // Keeps the items whose itemGroupCode equals the chosen product's code. For
                    // example, code "12" lists every LIST_ITEMS_1 item with group code 12, in list
                    // order.
                    for (ItemMaster itemMaster : ApplicationRuntimeStorage.LIST_ITEMS_1) {

                        if (itemMaster.itemGroupCode == lngitemcode && 0L != lngitemcode) {
                            codelist.add(itemMaster.itemName);
                        }
                    }


                    dataAdapter2.notifyDataSetChanged();

                    // codelist always holds at least SELECT PACKING at this point, so the packing
                    // spinner goes back to that placeholder.
                    try {

                        Spinner spnitem = (Spinner) findViewById(R.id.spnCountercode1);
                        if (codelist.size() > 0) {
                            spnitem.setSelection(0);
                        } else {
                            spnitem.setSelection(-1);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Also resets the unit spinner to its first unit, or to no selection while
                    // unitlist is empty.
                    try {

                        Spinner spnitem = (Spinner) findViewById(R.id.spnunit);
                        if (unitlist.size() > 0) {
                            spnitem.setSelection(0);
                        } else {
                            spnitem.setSelection(-1);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Picking a packing asks the server for its units. The group name is read from the tvName
        // view drawn inside the group spinner, and callpackingcode matches the group and packing
        // names together. When no item matches, as with the placeholder, units are requested for
        // code "0".
        spnitem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {


                    spnitemgrp = (Spinner) findViewById(R.id.spnCountercode2);
                    String packingname = spnitem.getSelectedItem().toString();

                    View titleView = spnitemgrp.findViewById(R.id.tvName);

                    TextView txtSelected = (TextView) titleView;
                    String strgroupname = txtSelected.getText().toString();

                    itemcode = callpackingcode(strgroupname, packingname);

                    long lnpackingcodelng = Long.parseLong(itemcode);
                    callunitsoap(lnpackingcodelng + "");




                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });








        // Opens a date picker that starts on the day the activity object was built (mYear, mMonth,
        // mDay), not on the date already shown.
        ImageButton btndate = (ImageButton) findViewById(R.id.btndate);
        btndate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(Delerorderupdation.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        TextView txtallorderdate = (TextView) findViewById(R.id.txtdate);
                        // This day-month-year text is replaced straight away by the formatted text
                        // below.
                        txtallorderdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);


                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;
                        // monthOfYear is zero-based, as the deprecated Date constructor also
                        // expects, and that constructor takes the year minus 1900. The result
                        // shows as dd/MM/yyyy, with day and month zero-padded.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = new Date(pyear - 1900, pmonth, pday);
                        long newdate = date.getTime();

                        txtallorderdate.setText(formatter.format(newdate));

                    }
                }, mYear, mMonth, mDay);

                datePickerDialog.show();


            }
        });


        id_etxqty = (EditText) findViewById(R.id.etxqty);
        // Adds one line from the current selections. Each early return inside the try leaves the
        // list and the quantity field unchanged. The two toast cases and a finished add go on to
        // beep, clear the quantity and reset the unit spinner.
        add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (txtqty.length() == 0 && txtqty.getText().toString().equals("")) {
                    Toast.makeText(Delerorderupdation.this, "Please Enter Quantity Properly",
                            Toast.LENGTH_SHORT).show();
                } else if (stringdate1.length() == 0) {
                    Toast.makeText(Delerorderupdation.this, "Please Enter Date", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Person person = new Person();
                        spnitemgrp = (Spinner) findViewById(R.id.spnCountercode2);
                        spnitem = (Spinner) findViewById(R.id.spnCountercode1);
                        spnunit = (Spinner) findViewById(R.id.spnunit);

                        // The selected group name is read from the tvName view inside the group
                        // spinner's shown item. Without that view there is no group to add.
                        if (spnitemgrp.findViewById(R.id.tvName)==null) {
                            return;
                        }
                        View titleView = spnitemgrp.findViewById(R.id.tvName);

                        TextView txtSelected = (TextView) titleView;
                        String strgroupname = txtSelected.getText().toString();


                        // The group, unit and packing names are each checked against all three
                        // placeholders and blank text before use.
                        person.itemnameadd = strgroupname;
                        if ("SELECT PRODUCT".equalsIgnoreCase(person.itemnameadd)) {
                            return;
                        } else {
                            if ("SELECT PACKING".equalsIgnoreCase(person.itemnameadd)) {
                                return;
                            }
                            if ("PLEASE SELECT".equalsIgnoreCase(person.itemnameadd)) {
                                return;

                            }
                            if (person.itemnameadd == null || "".equalsIgnoreCase(person.itemnameadd) || person.itemnameadd.trim().length() == 0) {
                                return;
                            }
                        }


                        // callitemcode returns the group code of the first LIST_ITEMS_1 item in
                        // that group, or "0" when none matches, so the line's ItemCode holds a
                        // group code.
                        person.itemcodeadd =  callitemcode(strgroupname);

                        person.qtyadd = txtqty.getText().toString();

                        // The unit spinner stays empty until Longcallunit has answered for the
                        // chosen packing.
                        if (spnunit.getSelectedItem() == null) {
                            return;

                        }
                        person.unitnameadd = spnunit.getSelectedItem().toString();
                        if ("SELECT PRODUCT".equalsIgnoreCase(person.unitnameadd)) {
                            return;
                        } else {
                            if ("SELECT PACKING".equalsIgnoreCase(person.unitnameadd)) {
                                return;
                            }
                            if ("PLEASE SELECT".equalsIgnoreCase(person.unitnameadd)) {
                                return;

                            }
                            if (person.unitnameadd == null || "".equalsIgnoreCase(person.unitnameadd) || person.unitnameadd.trim().length() == 0) {
                                return;
                            }
                        }



                        // Looks the unit code up by name in unitlist; the result is "0" when the
                        // name is not found.
                        person.unitcodeadd = callunitcode(person.unitnameadd);

                        if (spnitem.getSelectedItem() == null) {
                            return;
                        }
                        person.packingnameadd = spnitem.getSelectedItem().toString();
                        if ("SELECT PRODUCT".equalsIgnoreCase(person.packingnameadd)) {
                            return;
                        } else {
                            if ("SELECT PACKING".equalsIgnoreCase(person.packingnameadd)) {
                                return;
                            }
                            if ("PLEASE SELECT".equalsIgnoreCase(person.packingnameadd)) {
                                return;

                            }
                            if (person.packingnameadd == null || "".equalsIgnoreCase(person.packingnameadd) || person.packingnameadd.trim().length() == 0) {
                                return;
                            }
                        }


                        // Matching on both group name and packing name picks the packing within
                        // the chosen group.
                        person.packingcodeadd = callpackingcode(strgroupname, person.packingnameadd);

                        // If any parse here throws, no row is added and the quantity stays as
                        // typed.
                        try {

                            // All rates come from the chosen unit. A unit missing from unitlist
                            // gives 0 for each, so the line is still added, but with zero amounts.
                            double crate = callunitconversion(person.unitnameadd);
                            double rate = callunitgstrate(person.unitnameadd);

                            // Worked example: qty 2 with conversion 12.5 gives baseqty 25.00. At
                            // rate 40 that makes itmamt 1000, CGST 9% and SGST 9% give 90.00 each,
                            // and gstamt is 1180.00. IGST is stored on the line but never added to
                            // the total.
                            double qty = Double.parseDouble(id_etxqty.getText().toString());

                            // Rounds to two decimals by formatting to text and parsing back.
                            // "##.00" has no minimum integer digit, so 0.5 becomes ".50", which
                            // Double.valueOf still reads as 0.5.
                            DecimalFormat f = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));


                            double baseqty = qty * crate;
							baseqty = Double.valueOf(f.format(baseqty));

							// itmamt itself stays unrounded; only baseqty, the two tax amounts and
							// the total pass through the formatter.
							double itmamt = baseqty * rate;

                            double cgstrate = callunitcgst(person.unitnameadd);
                            double sgstrate = callunitsgst(person.unitnameadd);
                            double igstrate = callunitigst(person.unitnameadd);


                            double cgstamt = itmamt * (cgstrate /100);
							cgstamt = Double.valueOf(f.format(cgstamt));

                            double sgstamt = itmamt * (sgstrate /100);
							sgstamt = Double.valueOf(f.format(sgstamt));


                            double gstamt = (itmamt + cgstamt + sgstamt);



							gstamt = Double.valueOf(f.format(gstamt));

							person.crate = crate;
                            person.rate = rate;
                            person.baseqty = baseqty;
                            person.cgst = cgstrate;
                            person.cgstamt = cgstamt;
                            person.sgst = sgstrate;
                            person.sgstamt = sgstamt;
                            person.igst = igstrate;

                            person.itmamt = itmamt;
                            person.gstamt = gstamt;

                        } catch (Exception ex) {
                            return;
                        }


                        // A quantity of only spaces passes the first check and fails the parse
                        // above, so it never reaches this check.
                        if (person.qtyadd != null && person.qtyadd.trim().length() > 0) {
                            addlist.add(person);
                        }
                        // The totals are refreshed from addlist before the list redraws.
                        updategstSummary();
                        customadapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }


                try {
                    managerOfSound();

                } catch (Exception e) {
                }
                try {
                    id_etxqty.setText("");


                } catch (Exception e) {
                }

                // Returns to the first unit so the next line starts from a known unit;
                // setSelection(-1) clears the choice when no units are loaded.
                try {


                    if (unitlist.size() > 0) {
                        spnunit.setSelection(0);
                    } else {
                        spnunit.setSelection(-1);
                    }


                } catch (Exception e) {

                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                    }
                }
            }

        });

        // Sends the edited order. Each line in addlist becomes one JSON object carrying the order
        // id, the order date, the delivery date text from the view and the line's stored figures.
        // Rate and Amount are always "0"; the amounts travel in itmamt, gstamt and the other tax
        // fields.
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The delivery date is whatever the date view shows, either the passed-in value or
                // the day picked.
                String strdeldate = ((TextView) findViewById(R.id.txtdate)).getText().toString();




                // strpackingcode, strpackingname, itemcodestr, itemname, unitcodeint and qty feed
                // only the placeholder object that is built when the list shows no rows.
                if (spnitem.getSelectedItem() == null) {
                    strpackingcode = "";
                    strpackingname = "";
                } else {

                    try {
                        itemname = "".split("_")[1];

                        spnitem.getSelectedItem().toString();
                        strpackingcode = "0";
                        strpackingname = "SELECT PACKING";

                    } catch (ArrayIndexOutOfBoundsException a) {

                        a.printStackTrace();
                    }
                }

                if (spnitemgrp.findViewById(R.id.tvName)==null) {
                    itemcodestr = "";
                    itemname = "";
                } else {
                    itemcodestr = "0";
                    itemname = "SELECT ITEM";
                }

                unitcodeint = 0;
                unitname = "";
                String qty = ((EditText) findViewById(R.id.etxqty)).getText().toString().trim();


                JSONArray rootArray = new JSONArray();

                // The first test counts the row views the list has on screen, and the second
                // counts addlist itself. Only a non-empty addlist leads to a send.
                if (table1.getChildCount() == 0) {
                    JSONObject userdetail = new JSONObject();
                    try {


                        userdetail.put("CompanyId", ApplicationRuntimeStorage.COMPANYID);

                        userdetail.put("UserId", ApplicationRuntimeStorage.USERID);
                        userdetail.put("acccode", "0");
                        userdetail.put("cname", "0");

                        userdetail.put("orderid", orderid1);
                        userdetail.put("OrderDateStr", orderdate1);
                        userdetail.put("ItemCode", itemcodestr);
                        userdetail.put("ItemName", itemname);
                        userdetail.put("Quantity", qty);
                        userdetail.put("Rate", "0");
                        userdetail.put("Amount", "0");


                        userdetail.put("unitid", unitcodeint);

                        userdetail.put("unitname", "");

                        userdetail.put("DeliveryDateStr",  strdeldate);
                        userdetail.put("ItemPackingCode",  strpackingcode);
                        userdetail.put("ItemPackingName",  strpackingname);

                        try {


                            userdetail.put("baseqty", 0);
                            userdetail.put("crate", 0);
                            userdetail.put("irate", 0);
                            userdetail.put("cgst", 0);
                            userdetail.put("cgstamt", 0);
                            userdetail.put("sgst", 0);
                            userdetail.put("sgstamt", 0);

                            userdetail.put("igst", 0);
                            userdetail.put("itmamt", 0);
                            userdetail.put("gstamt", 0);

                        } catch (Exception e2) {
                        }


                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rootArray.put(userdetail);
                    // Nothing is sent for an order without rows.
                    Toast.makeText(Delerorderupdation.this, "Sorry Keep atleast Single Entry", Toast.LENGTH_SHORT).show();
                } else {


                    if (addlist.size() == 0) {
                        Toast.makeText(Delerorderupdation.this, "Sorry Keep atleast Single Entry", Toast.LENGTH_SHORT).show();
                    } else {
                        // The loop walks addlist in order, so the lines go out in the order shown.
                        for (int i = 0; i < addlist.size(); i++) {
                            Person person = addlist.get(i);
                            JSONObject userdetail = new JSONObject();
                            try {


                                userdetail.put("CompanyId", ApplicationRuntimeStorage.COMPANYID);

                                userdetail.put("UserId", ApplicationRuntimeStorage.USERID);
                                userdetail.put("acccode", "0");
                                userdetail.put("cname", "0");

                                userdetail.put("orderid", orderid1);
                                userdetail.put("OrderDateStr", orderdate1);
								userdetail.put("ItemCode", person.itemcodeadd);
								userdetail.put("ItemName", person.itemnameadd);
								userdetail.put("Quantity", person.qtyadd);
                                userdetail.put("Rate", "0");
                                userdetail.put("Amount", "0");


                                userdetail.put("unitid", person.unitcodeadd);

                                userdetail.put("unitname", person.unitnameadd);

								userdetail.put("DeliveryDateStr",  strdeldate);
								userdetail.put("ItemPackingCode",  person.packingcodeadd);
								userdetail.put("ItemPackingName",  person.packingnameadd);

                                try {

									userdetail.put("baseqty", person.baseqty);
									userdetail.put("crate", person.crate);
									userdetail.put("irate", person.rate);
									userdetail.put("cgst", person.cgst);
									userdetail.put("cgstamt", person.cgstamt);
									userdetail.put("sgst", person.sgst);
									userdetail.put("sgstamt", person.sgstamt);

									userdetail.put("igst", person.igst);
									userdetail.put("itmamt", person.itmamt);
									userdetail.put("gstamt", person.gstamt);

                                } catch (Exception e2) {
                                }


                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            rootArray.put(userdetail);
                        }

                        // Sends the JSON array text and the order date. LongOperation_11 closes
                        // this screen once the server has replied.
                        new Delerorderupdation.LongOperation_11().execute(rootArray.toString(), orderdate1);
                    }
                }

            }
        });
	}

    /**
     * Draws each Person in addlist as a row with its names, quantity, price and tax figures and a
     * delete button. getView inflates a fresh row every time and ignores the recycled view.
     */
    private class CustomAdapter extends BaseAdapter{
        public CustomAdapter(Context applicationContext, ArrayList<Person> freqlist) {
        }

        @Override
        public int getCount() {
            return addlist.size();
        }

        @Override
        public Object getItem(int i) {
            return addlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Person s = addlist.get(i);
            LayoutInflater inflater = getLayoutInflater();
            final View listViewItem= inflater.inflate(R.layout.simple_list_item_1, null, true);

            TextView itemnameadd = (TextView) listViewItem.findViewById(R.id.itemname);
            itemnameadd.setText(s.itemnameadd);

            TextView qtyadd = (TextView) listViewItem.findViewById(R.id.qty);
            qtyadd.setText(s.qtyadd);


            TextView unitnameadd = (TextView) listViewItem.findViewById(R.id.unit);
            unitnameadd.setText(s.unitnameadd);

            TextView packingnameadd = (TextView) listViewItem.findViewById(R.id.packing);
            packingnameadd.setText(s.packingnameadd);

            ImageButton delete1  = (ImageButton) listViewItem.findViewById(R.id.delete);
            // The tag carries the row position at draw time. intValue makes remove use the index
            // overload; remove(Object) would look for an Integer in a list of Person and remove
            // nothing.
            delete1.setTag(i);
            delete1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer t =  (Integer)v.getTag();
                    addlist.remove(t.intValue());
                    // After the removal, notifyDataSetChanged redraws every row, so the remaining
                    // rows get tags that match their new positions.
                    updategstSummary();
                    customadapter.notifyDataSetChanged();
                }
            });
            // Price and tax figures print as plain doubles, for example "25.0 X 40.0" for baseqty
            // 25 at rate 40. Lines loaded without these fields show 0.0.
            try {

                TextView baseqty = (TextView) listViewItem.findViewById(R.id.rate);
                baseqty.setText(s.baseqty+" X "+s.rate);

                TextView cgstamt = (TextView) listViewItem.findViewById(R.id.cgst);
                cgstamt.setText(s.cgstamt+"");

                TextView sgstamt = (TextView) listViewItem.findViewById(R.id.sgst);
                sgstamt.setText(s.sgstamt+"");

                TextView gstamt = (TextView) listViewItem.findViewById(R.id.gstamt);
                gstamt.setText(s.gstamt+"");
            }catch (Exception e){}
            return listViewItem;
        }
    }

    /**
     * Sums the tax amounts, the taxable amount and the totals over every line in addlist and
     * writes them to the five summary views. The sums are not rounded and print as Java doubles.
     * The count is a double too, for example "Total Count : 3.0", and an empty list shows 0.0
     * everywhere.
     */
    private void updategstSummary() {
		try {
			double cgst = 0;
			double sgst = 0;
			double gstamt = 0;
			double itemamt = 0;
			double rowcount = 0;
			for (Person person : addlist) {
				try {


					cgst += person.cgstamt;
					sgst += person.sgstamt;
					gstamt += person.gstamt;
					itemamt += person.itmamt;
					rowcount = addlist.size();
				} catch (Exception e) {

				}

			}

			TextView textView = (TextView) findViewById(R.id.rowcount);
			textView.setText("Total Count : " + rowcount);

			textView = (TextView) findViewById(R.id.itemamt_);
			textView.setText("Taxable Amt : " + itemamt);

			textView = (TextView) findViewById(R.id.cgst_);
			textView.setText("CGST        : " + cgst);

			textView = (TextView) findViewById(R.id.sgst_);
			textView.setText("SGST        : " + sgst);

			textView = (TextView) findViewById(R.id.gstamt_);
			textView.setText("Total Amt   : " + gstamt);

		}catch (Exception e)
		{

		}
	}

    /**
     * Returns the code of the first unit in unitlist whose name equals unitnm ignoring case, or
     * "0" when none does. unitlist holds only the units of the last packing fetched.
     */
    private String callunitcode(String unitnm) {
        String strpcode = "0";

        for (Unitmaster unitmaster : unitlist) {


            if (unitmaster.unitname.equalsIgnoreCase(unitnm)) {
                strpcode = unitmaster.unitcode + "";

                return strpcode;
            }
        }

        return strpcode;
    }

    /**
     * Returns, as text, the group code of the first LIST_ITEMS_1 item whose group name matches
     * ignoring case, or "0" when none matches.
     */
    private String callitemcode(String groupname) {
        String strpcode = "0";
        for (ItemMaster item : ApplicationRuntimeStorage.LIST_ITEMS_1) {


            if (item.itemGroupName.equalsIgnoreCase( groupname)) {
                strpcode = item.itemGroupCode + "";

                return strpcode;
            }
        }

        return strpcode;
    }

    /**
     * Returns the item code of the first LIST_ITEMS_1 entry that matches both the group name and
     * the item name ignoring case, or "0" when none does.
     */
    private String callpackingcode(String groupname, String packingname) {
        String strpcode = "0";
        for (ItemMaster item : ApplicationRuntimeStorage.LIST_ITEMS_1) {


            if (item.itemGroupName.equalsIgnoreCase(groupname )&&
					item.itemName.equalsIgnoreCase( packingname)) {
                strpcode = item.itemCode + "";

                return strpcode;
            }
        }

        return strpcode;
    }

    /**
     * Same search as callitemcode, but returns the group code as a long, 0 when not found.
     */
    private long getItemCode(String groupname) {
        long code = 0;
        for (ItemMaster itemMaster : ApplicationRuntimeStorage.LIST_ITEMS_1) {
            if (itemMaster.itemGroupName.equalsIgnoreCase(groupname)) {
                code = itemMaster.itemGroupCode;
                return code;
            }
        }

        return code;
    }

    /**
     * Same match as callpackingcode, but returns the item code as a long, 0 when not found.
     */
    private long getItemPackingCode(String itemGroupName, String packingname) {
        long code = 0;
        for (ItemMaster itemMaster : ApplicationRuntimeStorage.LIST_ITEMS_1) {
            if (itemMaster.itemName.equalsIgnoreCase(packingname)
                    && itemMaster.itemGroupName.equalsIgnoreCase(itemGroupName)) {
                code = itemMaster.itemCode;
                return code;
            }
        }

        return code;
    }

    /**
     * Starts one Longcallunit per call. Several quick packing changes start several tasks, and
     * each one replaces unitlist when it finishes.
     */
    private void callunitsoap(String itemcode) {
        new Longcallunit().execute(itemcode);
    }

    /**
     * Fetches the units of one packing code behind a loading dialog, then rebuilds unitlist and
     * the unit spinner. dupunitlist holds just the names, in the same order as unitlist, so
     * spinner position n is unitlist entry n.
     */
    private class Longcallunit extends AsyncTask<String, String,String > {
        ProgressDialog asyncDialog = new ProgressDialog(Delerorderupdation.this);
        @Override
        protected String doInBackground(String... params) {

            // Today's date, formatted dd/MM/yyyy, is sent with the user, company, packing code and
            // language id.
            Calendar c11 = Calendar.getInstance();
            SimpleDateFormat df11 = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate11 = df11.format(c11.getTime());
            return new Delercallsoap().GetUnitList(ApplicationRuntimeStorage.USERID , ApplicationRuntimeStorage.COMPANYID , params[0], ApplicationRuntimeStorage.languageid, formattedDate11);

        }
        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            // Both lists are emptied even when the reply fails to parse, so a bad reply leaves no
            // units to choose.
            unitlist.clear();
            dupunitlist.clear();
            try {

                JSONArray jsonarray = new JSONArray(result);
                for(int i=0;i<jsonarray.length() ;i++)
                {
                    Unitmaster unitmaster = new Unitmaster();

                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                    // UnitCode and UnitName are required. If either is missing, the outer catch
                    // ends the loop and keeps only the units parsed before that row.
                    String unitcode = jsonobject.getString("UnitCode");
                    String unitname = jsonobject.getString("UnitName");

					// Each numeric field falls back to 0 when it is missing or not a number. For
					// example, a UnitRate of "abc" gives conversion rate 0, and so a base quantity
					// of 0.
					try {
						String conversion = jsonobject.getString("UnitRate");
						if (conversion != null) {
							unitmaster.conversionrate = Double.parseDouble(conversion.trim());
						} else {
							unitmaster.conversionrate = 0;
						}
					} catch (Exception e) {
						unitmaster.conversionrate = 0;
					}

                    try {
                        String cgst = jsonobject.getString("cgst");
                        if (cgst != null) {
                            unitmaster.cgst = Double.parseDouble(cgst.trim());
                        } else {
                            unitmaster.cgst = 0;
                        }
                    } catch (Exception e) {
                        unitmaster.cgst = 0;
                    }

                    try {
                        String sgst = jsonobject.getString("sgst");
                        if (sgst != null) {
                            unitmaster.sgst = Double.parseDouble(sgst.trim());
                        } else {
                            unitmaster.sgst = 0;
                        }
                    } catch (Exception e) {
                        unitmaster.sgst = 0;
                    }

                    try {
                        String igst = jsonobject.getString("igst");
                        if (igst != null) {
                            unitmaster.igst = Double.parseDouble(igst.trim());
                        } else {
                            unitmaster.igst = 0;
                        }
                    } catch (Exception e) {
                        unitmaster.igst = 0;
                    }

                    try {
                        String rate = jsonobject.getString("rate");
                        if (rate != null) {
                            unitmaster.rate = Double.parseDouble(rate.trim());
                        } else {
                            unitmaster.rate = 0;
                        }
                    } catch (Exception e) {
                        unitmaster.rate = 0;
                    }

                    unitmaster.unitcode = unitcode;
                    unitmaster.unitname = unitname;

                    unitlist.add(unitmaster);
                    dupunitlist.add(unitname);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }



            // A new adapter is built over dupunitlist for every reply, and the first unit, if any,
            // is selected.
            unitadapter =new ArrayAdapter<String>(Delerorderupdation.this,R.layout.spinner_item, dupunitlist);
            unitadapter.setDropDownViewResource(R.layout.spinner_item);
            spnunit.setAdapter(unitadapter);


            try {

                Spinner spnitem = (Spinner) findViewById(R.id.spnunit);
                if (unitlist.size() > 0) {
                    spnitem.setSelection(0);
                } else {
                    spnitem.setSelection(-1);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            super.onPostExecute(result);

        }

        /**
         * The dialog shows and unitlist is emptied before the request, so unit lookups made while
         * the request runs find nothing and return 0.
         */
        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            unitlist.clear();
            super.onPreExecute();
        }
    }
    /**
     * Packing names shown by the packing spinner; when a real group is chosen the list starts with
     * the SELECT PACKING placeholder.
     */
    ArrayList<String> codelist = new ArrayList<String>();
    /**
     * Distinct product group names gathered by callcustomerservice.
     */
    ArrayList<String> codegrplist = new ArrayList<String> ();

    ArrayList<String> acccodelist = new ArrayList<String>();

    /**
     * The order's lines: rows loaded by Longoperation plus rows added here. CustomAdapter draws
     * them and submit sends them.
     */
    ArrayList<Person> addlist = new ArrayList<Person>();
	/**
	 * Units of the last fetched packing, each with its conversion rate, price and tax percentages;
	 * the callunit helpers read them.
	 */
	ArrayList<Unitmaster> unitlist = new ArrayList<Unitmaster>();
	ArrayList<String> dupunitlist = new ArrayList<String>();
	/**
	 * Set from each loaded line, so they end up holding the last line's dates.
	 */
	String OrderDateStr = "";
	String DeliveryDateStr = "";
    /**
     * Read once when the activity object is built, so the picker's starting day is the day the
     * screen was created.
     */
    Calendar c = Calendar.getInstance();
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);

    /**
     * Shows the preview for the typed quantity and the selected unit without touching addlist,
     * using the same formula as the add button. A quantity that does not parse counts as 0. With
     * no unit selected, the catch clears only calunit and leaves the old calunitrate text.
     */
    private void calculateAmt() {

		try {
			String strunitname = spnunit.getSelectedItem().toString();
			double crate = callunitconversion(strunitname);

			double qty = 0;

			try {
				qty = Double.parseDouble(id_etxqty.getText().toString());
			} catch (Exception ce) {
				qty = 0;
			}
			DecimalFormat f = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));

			// The quantity itself is rounded to two places first here; for example, 1.236 becomes
			// 1.24.
			qty = Double.valueOf(f.format(qty));


			double baseqty = qty * crate;
			baseqty = Double.valueOf(f.format(baseqty));


			double rate = callunitgstrate(strunitname);
			double itmamt = baseqty * rate;


			double cgstrate = callunitcgst(strunitname);
			double sgstrate = callunitsgst(strunitname);
			double igstrate = callunitigst(strunitname);


			double cgstamt = itmamt * (cgstrate /100);
			cgstamt = Double.valueOf(f.format(cgstamt));

			double sgstamt = itmamt * (sgstrate /100);
			sgstamt = Double.valueOf(f.format(sgstamt));


			double gstamt = (itmamt + cgstamt + sgstamt);
			gstamt = Double.valueOf(f.format(gstamt));


			// For qty 2 of a unit with conversion 12.5, this reads "... 2.0  X  unit  =  25.00
			// Lit/Kg". A base below 1 prints without a leading zero, for example ".50".
			calunit.setText("Note - (Order Qty) "+qty  +"  X  "+strunitname +"  =  "+f.format(baseqty) +"  Lit/Kg ");

			calunitrate.setText(baseqty+"(Lit/Kg) X "+rate +"(Rate) = "
					+f.format(itmamt)
					+" + "+cgstamt
					+"(CGST-"+(cgstrate)+"%) + "
					+sgstamt+"(SGST-"+(sgstrate)+"%) = "
					+gstamt);


		} catch (Exception e) {

			calunit.setText("");
		}
    }

	/**
	 * This helper and the four below search unitlist by unit name ignoring case and return one
	 * field of the first match, or 0 when the name is absent.
	 */
	private double callunitconversion(String unitnm) {
		double crate = 0;


		for (Unitmaster unitmaster : unitlist) {
			if (unitmaster.unitname.equalsIgnoreCase(unitnm)) {
				crate = unitmaster.conversionrate;
				return crate;
			}
		}

		return crate;
	}

	/**
	 * Unit price per base quantity, multiplied by baseqty to give the taxable amount.
	 */
	private double callunitgstrate(String unitnm) {
		double rate = 0;
		for (Unitmaster unitmaster : unitlist) {
					if (unitmaster.unitname.equalsIgnoreCase(unitnm)) {
						rate = unitmaster.rate;
						return rate;
					}
				}
		return rate;
	}

	/**
	 * CGST percentage, divided by 100 before it is applied.
	 */
	private double callunitcgst(String unitnm) {
		double cgst = 0;
		for (Unitmaster unitmaster : unitlist) {
					if (unitmaster.unitname.equalsIgnoreCase(unitnm)) {


						cgst = unitmaster.cgst;
						return cgst;
					}
				}


		return cgst;
	}

	private double callunitsgst(String unitnm) {
		double sgst = 0;
		for (Unitmaster unitmaster : unitlist) {
					if (unitmaster.unitname.equalsIgnoreCase(unitnm)) {

						sgst = unitmaster.sgst;
						return sgst;
					}
				}
		return sgst;
	}

	/**
	 * IGST percentage, stored on the line but not used in any amount.
	 */
	private double callunitigst(String unitnm) {
		double igst = 0;
		for (Unitmaster unitmaster : unitlist) {
					if (unitmaster.unitname.equalsIgnoreCase(unitnm)) {

						igst = unitmaster.igst;
						return igst;
					}
				}
		return igst;
	}







    /**
     * Runs on the Longoperationitems background thread and rebuilds two shared lists from two
     * server calls. itemImagelist holds the products for the group spinner, with SELECT PRODUCT at
     * index 0, and LIST_ITEMS_1 holds every item with its group. Any failure, such as a reply that
     * is not a JSON array, stops the rest of the work and is only printed, keeping whatever was
     * added so far.
     */
    private void callcustomerservice() {
        try {
            Delercallsoap callsoap = new Delercallsoap();




            String result = callsoap.GetItemListWithImage(ApplicationRuntimeStorage.COMPANYID,
                    ApplicationRuntimeStorage.USERID);


            ApplicationRuntimeStorage.itemImagelist.clear();

            // Always true right after the clear, so the placeholder becomes entry 0.
            if (  ApplicationRuntimeStorage.itemImagelist.size() == 0) {
				ApplicationRuntimeStorage.itemImagelist.add(new ItemImage("0","SELECT PRODUCT","", "निवडा"));
            }
            JSONArray jsonarray = new JSONArray(result);





            for(int i=0;i<jsonarray.length() ;i++)
            {


                JSONObject jsonobject = jsonarray.getJSONObject(i);
                String name = jsonobject.getString("ItemName");
                String maitname = jsonobject.getString("ItemName_ma");

                String itemcod = jsonobject.getString("ItemCode");
                String bytearrayimage = jsonobject.getString("photo");

                // A product already listed under the same name is skipped.
                boolean bfound = false;
                for (ItemImage image : ApplicationRuntimeStorage.itemImagelist) {
                    bfound = bfound || image.itemName.equals(name);
                }
                if (bfound)
                {
                }
                else
                {
                    // A row with code "0" adds another SELECT PRODUCT placeholder instead of
                    // itself.
                    if("0".equalsIgnoreCase(itemcod)) {
						ApplicationRuntimeStorage.itemImagelist.add(new ItemImage("0","SELECT PRODUCT","", "निवडा"));

                    } else {

                        if (name != null) {
							ApplicationRuntimeStorage.itemImagelist.add(new ItemImage(itemcod,name,bytearrayimage,maitname));
                        } else {
							ApplicationRuntimeStorage.itemImagelist.add(new ItemImage("0","SELECT PRODUCT","", "निवडा"));
                        }
                    }
                }
            }

            boolean bfound0;
            result = callsoap.GetItemList(ApplicationRuntimeStorage.COMPANYID,
                    ApplicationRuntimeStorage.USERID,
                    ApplicationRuntimeStorage.languageid);
            jsonarray = new JSONArray(result);
            // Each row becomes an ItemMaster, with unparsable codes stored as 0. LIST_ITEMS_1 is
            // cleared first, so each open replaces it, and the lookups take the first match.
            ApplicationRuntimeStorage.LIST_ITEMS_1.clear();
            for(int i=0;i<jsonarray.length() ;i++)
            {


                JSONObject jsonobject = jsonarray.getJSONObject(i);
                String name = jsonobject.getString("ItemName");
                String itemcod = jsonobject.getString("ItemCode");

                String itemGroupName = jsonobject.getString("ItemGroupName");
                String itemGroupCode = jsonobject.getString("ItemGroupCode");


                // codegrplist collects each group name once; a group with code "0" is recorded as
                // SELECT PRODUCT.
                bfound0 = codegrplist.contains(itemGroupName);
                if (bfound0)
                {
                }
                else
                {
                    if("0".equalsIgnoreCase(itemGroupCode)) {
                        codegrplist.add("SELECT PRODUCT");

                    } else {

                        if (itemGroupName != null) {
                            codegrplist.add(itemGroupName);
                        } else {
                            codegrplist.add("SELECT PRODUCT");
                        }
                    }
                }

                long lngitemcode = 0;
                try {
                    lngitemcode = Long.parseLong(itemcod);

                } catch (Exception e) {

                    lngitemcode = 0;

                }

                long lngitemGroupCode = 0;
                try {
                    lngitemGroupCode = Long.parseLong(itemGroupCode);

                } catch (Exception e) {

                    lngitemGroupCode = 0;

                }

                ItemMaster im = new ItemMaster(lngitemcode, name, lngitemGroupCode, itemGroupName);
                ApplicationRuntimeStorage.LIST_ITEMS_1.add(im);


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the item lists off the main thread, then the order's lines.
     */
    private class Longoperationitems extends AsyncTask<String, Void, String> {
        /**
         * Returns nothing; the results live in the shared ApplicationRuntimeStorage lists.
         */
        @Override
        protected String doInBackground(String... params) {
            callcustomerservice();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            mCustomAdapter.notifyDataSetChanged();
            // Started whatever callcustomerservice met, so the order lines load even when the
            // item lists failed.
            new Longoperation().execute(orderid1);
        }
    }




    /**
     * Appends one line with names and codes only. Its price and tax fields stay 0, and the summary
     * is not refreshed.
     */
    private void calllist(String itemcodeadd,
                          String itemnameadd,
                          String qtyadd,

                          String packingcodeadd,
                          String packingnameadd,
                          String unitcodeadd,
                          String unitnameadd) {

        Person person = new Person();
        person.itemcodeadd = itemcodeadd;
        person.itemnameadd = itemnameadd;
        person.qtyadd = qtyadd;

        person.packingcodeadd = packingcodeadd;
        person.packingnameadd = packingnameadd;
        person.unitcodeadd = unitcodeadd;
        person.unitnameadd = unitnameadd;
        addlist.add(person);

        customadapter.notifyDataSetChanged();

    }











    /**
     * Sets the list's height to fit every row, so the list need not scroll on its own. Each row is
     * measured at the list's width and the heights are added, with one divider between rows; for
     * example, three 60px rows with 2px dividers give 184px. It does nothing while the list has no
     * adapter.
     */
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as the recycled view for the next row.
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

    }


    /**
     * One order line: the names and codes as shown and sent, the typed quantity as text, and the
     * figures from the add button or the server. Tax rates are percentages, divided by 100 when
     * amounts are worked out.
     */
    private class Person {

        public String itemcodeadd;
        public String itemnameadd;
        public String qtyadd;
        public double baseqty;
        public double crate;
        public double rate;
        public double cgst;
        public double cgstamt;
        public double sgst;
        public double igst;
        public double sgstamt;
        public double itmamt;
        public double gstamt;
        public String unitnameadd;
        public String unitcodeadd;
        public String packingnameadd;
        public String packingcodeadd;

    }

    /**
     * Asks the server to delete the sale order whose id is passed, shows a dialog meanwhile, and
     * closes the screen when the call returns, whatever the reply.
     */
    private class Longoperation11 extends AsyncTask<String, Void, String> {



        ProgressDialog asyncDialog = new ProgressDialog(Delerorderupdation.this);
        @Override
        protected String doInBackground(String... params) {


            return new Delercallsoap().DeleteSaleOrder(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[0] );

        }




        @Override
        protected void onPreExecute() {

            asyncDialog.setMessage("Deleting...");
            asyncDialog.show();
            super.onPreExecute();

        }


        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();



            finish();
            super.onPostExecute(result);
        }
    }

    /**
     * Saves the JSON line array for the order date given as the second argument, then shows the
     * server's reply or the error text as a toast and logs it.
     */
    private class LongOperation_11  extends AsyncTask<String, String, String> {


        ProgressDialog asyncDialog = new ProgressDialog(Delerorderupdation.this);
        boolean failed;
        @Override
        protected String doInBackground(String... params) {
            String result = "";

            try{
                Delercallsoap callsoap =new Delercallsoap();
            result = callsoap.SaveUserOrdersmart(params[0],ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,params[1]);

            }catch(Exception e){
                // On an exception, the message becomes the result, so the toast shows the error
                // text.
                result = e.getMessage();
                failed = true;
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {

            try {

                asyncDialog.dismiss();
            }catch (Exception e)
            {
                e.printStackTrace();

            }
            Toast.makeText(Delerorderupdation.this, result, Toast.LENGTH_LONG).show();
            Log.d("fault", "" + result);
            // Closes the screen once the server has replied. After a failed call it stays open
            // with its rows, so they can be sent again.
            if (!failed) {
                finish();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Updating...");
            asyncDialog.show();
            super.onPreExecute();
        }
    }


    /**
     * Loads the order's existing lines and appends each one to addlist as a Person. The request
     * uses the orderidlong field; the argument passed to execute is not read.
     */
    private class Longoperation extends AsyncTask<String, Void, String> {

        ProgressDialog asyncDialog = new ProgressDialog(Delerorderupdation.this);
        @Override
        protected String doInBackground(String... params) {
            return new Delercallsoap().GetOrderDetails(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,orderidlong);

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


            try {
                JSONArray jsonarray;

                try {
                    jsonarray = new JSONArray(result);
                    try {


                        // the first unreadable row stops loading the rest
                        for (int i = 0; i < jsonarray.length(); i++) {



                            JSONObject jsonobject = jsonarray.getJSONObject(i);


                            String itemcode = jsonobject.getString("ItemCode");
                            String itemname = jsonobject.getString("ItemName");
                            String qty = jsonobject.getString("Quantity");



                            String packingcode = jsonobject.getString("ItemPackingCode");
                            String packingname = jsonobject.getString("ItemPackingName");



                            String unitcode = jsonobject.getString("unitid");
                            String unitname = jsonobject.getString("unitname");
                            String orderdate = jsonobject.getString("OrderDateStr");
                            String deliverydate= jsonobject.getString("DeliveryDateStr");

                            try {

                                OrderDateStr = orderdate;
                                DeliveryDateStr = deliverydate;
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }


                            try {

                                Person person = new Person();

                                // The stored figures are read in order, so a missing field keeps
                                // the values read before it and leaves the rest at 0.
                                try {

                                    person.crate = jsonobject.getDouble("crate");
                                    person.rate = jsonobject.getDouble("irate");
                                    person.sgst = jsonobject.getDouble("sgst");
                                    person.cgst = jsonobject.getDouble("cgst");
                                    person.igst = jsonobject.getDouble("igst");
                                    person.baseqty = jsonobject.getDouble("baseqty");

                                    person.itmamt = jsonobject.getDouble("itmamt");
                                    person.sgstamt = jsonobject.getDouble("sgstamt");
                                    person.cgstamt = jsonobject.getDouble("cgstamt");
                                    person.gstamt = jsonobject.getDouble("gstamt");


                                }catch (Exception e){



                                }

                                person.itemcodeadd = itemcode;
                                person.itemnameadd = itemname;
                                person.qtyadd = qty;

                                person.packingcodeadd = packingcode;
                                person.packingnameadd = packingname;
                                person.unitcodeadd = unitcode;
                                person.unitnameadd = unitname;
                                addlist.add(person);

                                // The totals and the list are refreshed after each line is added.
                                updategstSummary();
                                customadapter.notifyDataSetChanged();

                            }catch (Exception e) {

                            }





                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }






}
