/*
 * Builds a multi-line product order on one screen and sends it to a server. At start a background
 * task loads the product list and the product-to-packing list into ApplicationRuntimeStorage.
 * Choosing a product fills the packing spinner from that list, and choosing a packing starts a
 * second task that loads the units, rates and tax percentages for it into unitlist and the unit
 * spinner. The quantity and unit drive a live price note, and the add button turns the current
 * choice into a Person line in addlist, which the row adapter shows and the summary totals. The
 * submit button turns the lines into a JSON array, and a third task posts it.
 */
package com.lanrilin.metsmartdealer;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
import android.widget.TimePicker;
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

/**
 * The spinners, lists and labels of the order form all live in the fields below. The inner
 * AsyncTask and adapter classes read and write these same fields rather than keeping copies of
 * their own.
 */
public class Deleraddorder extends AppCompatActivity {
	/**
	 * Packing code as text, last set by the packing spinner's handler from callpackingcode; it is
	 * "0" when no product and packing pair matched.
	 */
	String itemcode;
	Spinner itemgroup;
	/**
	 * Numeric form of itemcode; its decimal text is what the unit request is sent with.
	 */
	long itemcodelong;
	/**
	 * Delivery date text, read from txtdate only when submit is pressed.
	 */
	String deleverydate;
	String stritemgroup;
	EditText etxqty;
	String orderid;
	/**
	 * Set by the date picker callback; pmonth is zero-based, as DatePicker reports it.
	 */
	public int pyear;
	public int pmonth;
	public int pday;
	public int phour;
	public int pminute;
	TimePicker timePicker;
	public String getTime;
	TimePickerDialog timePickerDialog;

    JSONArray jsonarray;
    EditText txtqty;
    
    /**
     * The day after the screen opened, as dd/MM/yyyy, set once in onCreate; every submitted line
     * carries it as OrderDateStr.
     */
    String formatteddate;
    Calendar c = Calendar.getInstance();
    /**
     * These are read when the activity object is built, so the date picker always opens on that
     * day, not on the date currently shown in txtdate.
     */
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    
    /**
     * Mirrors txtdate after each change; the add button refuses a line while it is empty.
     */
    public String stringdate;
    TextView txtdate;
    EditText txtrate;
    
    Button add1;
    long flagsms=1;
    Spinner spnitem;
    CustomAdapter customadapter;

    Spinner spnitemgrp;
    /**
     * Backs the packing spinner through dataAdapter2. The product handler refills it with a
     * "SELECT PACKING" entry followed by the packing names of the chosen product.
     */
    ArrayList<String> codelist = new ArrayList<String>();
    /**
     * Distinct product group names gathered while the item list loads.
     */
    ArrayList<String> codegrplist = new ArrayList<String>();
    ArrayAdapter<String> dataAdapter;
	ArrayAdapter<String> dataAdapter1;
    ArrayAdapter<String> dataAdapter2;
    TextView txtamt;
    
    Button btnsubmit;
    ListView table1;
    boolean isUserInteracting;
    CustomAdapter11 mCustomAdapter;
    /**
     * Order lines in the order they were added; the row adapter, the summary and the submit JSON
     * all read it by index.
     */
    ArrayList<Person> addlist = new ArrayList<Deleraddorder.Person>();
    TextView calunit, calunitrate;
    Spinner spnunit;
    ArrayAdapter<String> unitadapter;
    /**
     * Units for the current packing. dupunitlist holds the same names in the same order and backs
     * the unit spinner, so spinner position i matches unitlist.get(i).
     */
    ArrayList<Unitmaster> unitlist = new ArrayList<Unitmaster>();
    ArrayList<String> dupunitlist = new ArrayList<String>();
	@Override
	protected void onResume() {
		super.onResume();
    	// Closes the screen whenever it comes to the front without a user id, that is when it is
    	// null, empty or "0".
    	if(ApplicationRuntimeStorage.USERID==null||"".equalsIgnoreCase(ApplicationRuntimeStorage.USERID)||"0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID))
		{
			finish();
		}	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deleraddorder);
		
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);
		// A second copy of the bar layout is inflated so its title can be set. It then replaces
		// the copy installed from the resource id just above.
		LayoutInflater inflator = LayoutInflater.from(this);
		View cv = inflator.inflate(R.layout.custom_actionbar, null);
		TextView tv = (TextView)cv.findViewById(R.id.titletxt);
		tv.setText(getResources().getString(R.string.lbl_NewOrder));
		getSupportActionBar().setCustomView(cv);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		
		spnitem = (Spinner) findViewById(R.id.spnCountercode1);
        // The adapter wraps codelist itself, so later clear and add calls on codelist appear once
        // notifyDataSetChanged runs.
        dataAdapter2 = new ArrayAdapter<String>(this, R.layout.spinner_item, codelist);
        dataAdapter2.setDropDownViewResource(R.layout.spinner_item);
        spnitem.setAdapter(dataAdapter2);
        dataAdapter2.notifyDataSetChanged();
        txtqty=(EditText)findViewById(R.id.etxqty);
    	add1=(Button)findViewById(R.id.btnadd);
    	
    	calunit = (TextView)findViewById(R.id.txtcalunit);
    	calunitrate = (TextView)findViewById(R.id.txtcalunitrate);
    	
        btnsubmit=(Button)findViewById(R.id.btnorder);
        // Same view as txtqty; both names are used below.
        id_etxqty = (EditText) findViewById(R.id.etxqty);
    	// Each of the three callbacks recomputes the price note. beforeTextChanged still sees the
    	// old text, but the later two see the new text, so the note ends up matching what was
    	// typed.
    	id_etxqty.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try{
					calculateAmt();
				}catch(Exception ex){ex.printStackTrace();}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				try{
					calculateAmt();
				}catch(Exception ex){ex.printStackTrace();}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				calculateAmt();
			}
		});
        
        // The product handler indexes ApplicationRuntimeStorage.itemImagelist and LIST_ITEMS_1,
        // which this task fills.
        callcustomerservice();
        
        table1 = (ListView) findViewById(R.id.table2);
        setListViewHeightBasedOnChildren(table1);
        // CustomAdapter ignores both arguments and reads addlist directly.
        customadapter = new CustomAdapter(getBaseContext(), addlist);
        table1.setAdapter(customadapter);
        table1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// keep the scrolling parent from taking the list's touch events
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Returning false leaves the touch to the list, so it still scrolls and handles
				// taps.
				return false;
			}
		});

        
        spnitemgrp = (Spinner) findViewById(R.id.spnCountercode2);
        
		// ///////////Images creation for drop down
		String[] countries = { "Australia", "Brazil", "China", "France",
				"Germany", "India", "Ireland", "Italy", "Mexico", "Poland" };
		String[] populations = { "24.13 Million", "207.7 Million",
				"1.379 Billion", "66.9 Million", "82.67 Million",
				"1.324 Billion", "4.773 Million", "60.6 Million",
				"127.5 Million", "37.95 Million" };
		mCustomAdapter = new CustomAdapter11(this, countries, new int[] {
				R.drawable.flag_australia, R.drawable.flag_brazil,
				R.drawable.flag_china, R.drawable.flag_france,
				R.drawable.flag_germany, R.drawable.flag_india,
				R.drawable.flag_ireland, R.drawable.flag_italy,
				R.drawable.flag_maxico, R.drawable.flag_poland }, populations);

		spnitemgrp.setAdapter(mCustomAdapter);
	
		spnitemgrp.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Packings of the previous product go first, so choosing the placeholder product
				// leaves the packing spinner empty.
				codelist.clear();
				dataAdapter2.notifyDataSetChanged();
				
				// The position indexes ApplicationRuntimeStorage.itemImagelist, where index 0 is
				// the "SELECT PRODUCT" entry that the item load puts first.
				String itemstr = ApplicationRuntimeStorage.itemImagelist.get(position).itemName;
				String itemcode = ApplicationRuntimeStorage.itemImagelist.get(position).itemCode;
			
				// The placeholder is skipped both by its name and by its code "0".
				if(!"SELECT PRODUCT".equalsIgnoreCase(itemstr)){
				if(!"0".equalsIgnoreCase(itemcode))
					{
					// A product code that does not parse stays 0, and the l != 0 test then lists
					// no packings.
					long l=0;
					try{l=Long.parseLong(itemcode);}catch(Exception ex){ex.printStackTrace();}
					codelist.add("SELECT PACKING");
					// The product's code is compared with each item's group code. For product code
					// 12, every ItemMaster with itemGroupCode 12 adds its itemName, in list order,
					// after the "SELECT PACKING" entry.
					for(ItemMaster master: ApplicationRuntimeStorage.LIST_ITEMS_1)
					{
						if(master.itemGroupCode==l)
						{
							if(0!=l)
							codelist.add(master.itemName);
						}
					}
					dataAdapter2.notifyDataSetChanged();
					
					// Both spinners go back to their first entry after a new product. For the
					// packing spinner this is "SELECT PACKING".
					try{
						Spinner spn = (Spinner) findViewById(R.id.spnCountercode1);
						if(codelist.size()>0)
						spn.setSelection(0);
						else
							spn.setSelection(-1);
					}catch(Exception ex){ex.printStackTrace();}
					
					try{
						Spinner spn = (Spinner) findViewById(R.id.spnunit);
						if(unitlist.size()>0)
						spn.setSelection(0);
						else
							spn.setSelection(-1);
					}catch(Exception ex){ex.printStackTrace();}
					
					
					
				}}
		}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		});
        
        spnitem.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				try
				{
				// The product name is read from the tvName view inside the product spinner. The
				// packing code found for that name pair then drives the unit request. With "SELECT
				// PACKING" no pair matches, so the request goes out with code 0. A missing tvName
				// view throws, is caught, and no request is made.
				spnitemgrp = (Spinner) findViewById(R.id.spnCountercode2);
				String itemname=spnitem.getSelectedItem().toString();
				String itemgrpname=((TextView)spnitemgrp.findViewById(R.id.tvName)).getText().toString();
				itemcode=callpackingcode(itemgrpname,itemname);
				itemcodelong=Long.parseLong(itemcode);
				callunitsoap(""+itemcodelong);
				}catch(Exception ex){ex.printStackTrace();}
		}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		});
        
    	spnunit = (Spinner) findViewById(R.id.spnunit);
        // Binds the unit spinner to dupunitlist, the names that run parallel to unitlist.
        unitadapter = new ArrayAdapter<String>(this, R.layout.spinner_item, dupunitlist);
        unitadapter.setDropDownViewResource(R.layout.spinner_item);
        spnunit.setAdapter(unitadapter);
        unitadapter.notifyDataSetChanged();
        
        // The rate, the conversion and both taxes all come from the chosen unit, so a new unit
        // recomputes the price note.
        spnunit.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				try
				{
					calculateAmt();
				}catch(Exception ex){ex.printStackTrace();}
		}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				try
				{
					calculateAmt();
				}catch(Exception ex){ex.printStackTrace();}
			}

		});

         txtdate=(TextView)findViewById(R.id.txtdate);

         
         try
         {
             // The delivery date defaults to the day after today. Calendar.add rolls over the
             // month and year, so on the last day of a month it shows the 1st of the next.
             Calendar c = Calendar.getInstance();
             SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
             c.add(Calendar.DATE, 1);  // number of days to add
             formatteddate = df.format(c.getTime());
             txtdate.setText(formatteddate);
             stringdate=txtdate.getText().toString();
         }catch(Exception ex){}
         
         ImageButton button = (ImageButton) findViewById(R.id.btndate);
 		button.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				
 		          // The picker opens on mYear, mMonth and mDay, the day the activity was created.
 		          final DatePickerDialog datepicker = new DatePickerDialog(Deleraddorder.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(
							DatePicker view,
							int year, int monthOfYear, int dayOfMonth) {

		                     txtdate.setText(dayOfMonth + "-" +
		                              (monthOfYear + 1) + "-" + year);
		                     pyear=year;
		                     pmonth=monthOfYear;
		                     pday=dayOfMonth;
		                     
		                     // The d-m-yyyy text set above is replaced at once by the zero-padded
		                     // form. Date takes years since 1900 and a zero-based month, so
		                     // dayOfMonth 5 with monthOfYear 2 formats as 05/03 followed by the
		                     // year.
		                     String strDate = new SimpleDateFormat("dd/MM/yyyy")
		                     .format(new Date(year-1900,monthOfYear,dayOfMonth).getTime());
		                     txtdate.setText(strDate);
		                     stringdate=txtdate.getText().toString();
							
						}
		 			
		 		}, mYear, mMonth, mDay);
		datepicker.show();
 			}

 		});
		
		
		add1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty quantity or date shows a toast and adds nothing. The beep, the cleared
				// quantity and the unit reset below still follow.
				if (txtqty.length() == 0 || txtqty.getText().toString().equals("")) {
					Toast.makeText(Deleraddorder.this, "Please Enter Quantity Properly", Toast.LENGTH_SHORT).show();

				} else if (stringdate.length() == 0) {
					Toast.makeText(Deleraddorder.this,"Please Enter Date",Toast.LENGTH_LONG).show();	
				}else{
				
				try{
				Person person = new Person();

				spnitemgrp = (Spinner) findViewById(R.id.spnCountercode2);
				spnitem = (Spinner) findViewById(R.id.spnCountercode1);
				spnunit = (Spinner) findViewById(R.id.spnunit);
				
				
				// Nothing is added while the product spinner holds no view with id tvName.
				if(spnitemgrp.findViewById(R.id.tvName)==null)
				return;
				
				String itemgrpname=((TextView)spnitemgrp.findViewById(R.id.tvName)).getText().toString();
				person.itemnameadd = itemgrpname;
				
				// Placeholder or blank names end the click without adding a line. The null test
				// comes after the equalsIgnoreCase calls, which return false for a null argument
				// rather than throwing.
				if("SELECT PRODUCT".equalsIgnoreCase(itemgrpname))
					return;
				if("SELECT PACKING".equalsIgnoreCase(itemgrpname))
					return;
				if("PLEASE SELECT".equalsIgnoreCase(itemgrpname))
					return;
				if(itemgrpname==null)
					return;
				if("".equalsIgnoreCase(itemgrpname))
					return;
				if(itemgrpname.trim().length()==0)
					return;
				
				// This is the group code of the first ItemMaster whose group name matches, or "0".
				person.itemcodeadd = callitemcode(itemgrpname);

				
				person.qtyadd = txtqty.getText().toString();
				
				
				
				// getSelectedItem is null when the unit spinner has no entries.
				if(spnunit.getSelectedItem()==null)
					return;
				String unitnm=spnunit.getSelectedItem().toString();
				person.unitnameadd = unitnm;
				
				if("SELECT PRODUCT".equalsIgnoreCase(unitnm))
					return;
				if("SELECT PACKING".equalsIgnoreCase(unitnm))
					return;
				if("PLEASE SELECT".equalsIgnoreCase(unitnm))
					return;
				if(unitnm==null)
					return;
				if("".equalsIgnoreCase(unitnm))
					return;
				if(unitnm.trim().length()==0)
					return;
				
				// The unit code is looked up by name in unitlist, with "0" when the name is not
				// found.
				person.unitcodeadd = callunitcode(unitnm);

				if(spnitem.getSelectedItem()==null)
					return;
				String packingnm=spnitem.getSelectedItem().toString();
				person.packingnameadd = packingnm;
				
				if("SELECT PRODUCT".equalsIgnoreCase(packingnm))
					return;
				if("SELECT PACKING".equalsIgnoreCase(packingnm))
					return;
				if("PLEASE SE.LECT".equalsIgnoreCase(packingnm))
					return;
				if(packingnm==null)
					return;
				if("".equalsIgnoreCase(packingnm))
					return;
				if(packingnm.trim().length()==0)
					return;
				
				// The item code of the item matching both the product name and the packing name,
				// or "0".
				person.packingcodeadd = callpackingcode(itemgrpname, packingnm);
				


				try{
					
					// The base quantity is qty times the unit's conversion rate, rounded to two
					// places. The item amount is base quantity times the unit rate, left
					// unrounded. Each tax is a percentage of the item amount, rounded. The total
					// is the item amount plus both taxes. For qty 3, conversion 20, rate 15 and 9%
					// each: base 60.00, item 900, CGST 81.00, SGST 81.00, total 1062.00.
					double crate=callunitconversion(person.unitnameadd);
					double qty=Double.parseDouble(id_etxqty.getText().toString());
					// US symbols keep a dot as the decimal separator, so Double.valueOf can read
					// the text back. The pattern needs no integer digit, so 0.5 formats as ".50",
					// which still parses. The default half-even rounding turns 0.125 into 0.12.
					DecimalFormat df = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));
					double baseqty=Double.valueOf(df.format(qty*crate));
					
					double rate = callunitgstrate(unitnm);
					double itmamt = baseqty * rate;
					
					double cgst = callunitcgst(unitnm);
					double sgst = callunitsgst(unitnm);
					// IGST is stored on the line but takes no part in the total.
					double igst = callunitigst(unitnm);
					
					double cgstamt = itmamt * (cgst/100);
					cgstamt = Double.valueOf(df.format(cgstamt));
					double sgstamt = itmamt * (sgst/100);
					sgstamt = Double.valueOf(df.format(sgstamt));
					double gstamt = itmamt + cgstamt + sgstamt;
					
					gstamt = Double.valueOf(df.format(gstamt));
					
					person.crate = crate;
					person.rate = rate;
					person.baseqty = baseqty;
					person.cgst = cgst;
					person.cgstamt = cgstamt;
					person.sgst = sgst;
					person.sgstamt = sgstamt;
					person.igst = igst;
					person.itmamt = itmamt;
					person.gstamt = gstamt;

					
				}catch(Exception ex){
					// A quantity that is not a number adds no line and stays as typed.
					return;
				}
				
				if(person.qtyadd!=null)
				if(person.qtyadd.trim().length()>0)
				addlist.add(person);
				
				// The totals are rebuilt from every line before the list redraws.
				updategstSummary();
				customadapter.notifyDataSetChanged();
				
				}catch(Exception ex){
				}
 
				}
				
				// This point is reached after a toast or a line that was added, but not after any
				// early return above. A rejected selection therefore keeps the typed quantity and
				// plays no beep.
				try{
				managerOfSound();
				}catch(Exception ex){}
				try{	
					txtqty.setText("");
				}catch(Exception ex){}
				
					// The unit returns to its first entry for the next line, while the product and
					// the packing stay as chosen.
					try{
						Spinner spn = (Spinner) findViewById(R.id.spnunit);
						if(unitlist.size()>0)
						spn.setSelection(0);
						else
							spn.setSelection(-1);
					}catch(Exception ex){
					try
					{ex.printStackTrace();}catch(Exception e){}}
				
			}
		});
		
		
		
		
		btnsubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(addlist.size()==0)
					return;
				
				

				TextView tv = (TextView)findViewById(R.id.txtdate);
	            deleverydate=tv.getText().toString();
				
	            JSONArray jarray = new JSONArray();
				// The branch depends on how many row views the list holds right now, not on
				// addlist. With none, a single object is sent with zero codes and zero amounts,
				// carrying only the typed quantity and the unit name.
				if(table1.getChildCount()==0)
				{
				itemgroup=(Spinner)findViewById(R.id.spnCountercode2);
				stritemgroup=((TextView)itemgroup.findViewById(R.id.tvName)).getText().toString();
				String itemcodestr = spnitem.getSelectedItem().toString();
				String qtystr = ((TextView)itemgroup.findViewById(R.id.tvName)).getText().toString();
				String unitstr = spnunit.getSelectedItem().toString();
				
				
				int unitcode = 0;
				String qty = ((EditText)findViewById(R.id.etxqty)).getText().toString().trim();
									
				JSONObject jsonobj = new JSONObject();
				try{
					try {
						jsonobj.put("CompanyId", ApplicationRuntimeStorage.COMPANYID);
						jsonobj.put("UserId", ApplicationRuntimeStorage.USERID);
						jsonobj.put("acccode", "0");
						jsonobj.put("cname", "0");
						jsonobj.put("orderid", "0");
						// OrderDateStr is formatteddate, the day after the screen opened. The save
						// call gets today's date as a separate argument.
						jsonobj.put("OrderDateStr", formatteddate);
						jsonobj.put("ItemCode", "0");
						jsonobj.put("ItemName", "");
						jsonobj.put("Quantity", qty);
						jsonobj.put("Rate", "0");
						jsonobj.put("Amount", "0");
						jsonobj.put("unitid", "0");
						jsonobj.put("unitname", unitstr);
						jsonobj.put("DeliveryDateStr", deleverydate);
						jsonobj.put("ItemPackingCode", "0");
						jsonobj.put("ItemPackingName", "");
						jsonobj.put("unitid", unitcode);
						
						try{
							jsonobj.put("baseqty", 0);
							jsonobj.put("crate", 0);
							jsonobj.put("irate", 0);
							
							jsonobj.put("cgst", 0);
							jsonobj.put("cgstamt", 0);
							jsonobj.put("sgst", 0);
							jsonobj.put("sgstamt", 0);
							jsonobj.put("igst", 0);
							jsonobj.put("itmamt", 0);
							jsonobj.put("gstamt", 0);
							
						}catch(Exception ex){}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}catch(Exception ex){ex.printStackTrace();}
				
				jarray.put(jsonobj);
				
				}else{
				try{
					// One JSON object per line, in addlist order. The computed amounts are copied
					// as numbers, the unit rate goes out as irate, and Rate and Amount stay "0".
					for(int i=0; i<addlist.size();i++)
					{
						Person person = addlist.get(i);
					JSONObject jsonobj = new JSONObject();
					try{
						try {
							jsonobj.put("CompanyId", ApplicationRuntimeStorage.COMPANYID);
							jsonobj.put("UserId", ApplicationRuntimeStorage.USERID);
							jsonobj.put("acccode", "0");
							jsonobj.put("cname", "0");
							jsonobj.put("orderid", "0");
							jsonobj.put("OrderDateStr", formatteddate);
							jsonobj.put("ItemCode", person.itemcodeadd);
							jsonobj.put("ItemName", person.itemnameadd);
							jsonobj.put("Quantity", person.qtyadd);
							jsonobj.put("Rate", "0");
							jsonobj.put("Amount", "0");
							jsonobj.put("unitid", person.unitcodeadd);
							jsonobj.put("unitname", person.unitnameadd);
							jsonobj.put("DeliveryDateStr", deleverydate);
							jsonobj.put("ItemPackingCode", person.packingcodeadd);
							jsonobj.put("ItemPackingName", person.packingnameadd);
							
							try{
								jsonobj.put("baseqty", person.baseqty);
								jsonobj.put("crate", person.crate);
								jsonobj.put("irate", person.rate);
								
								jsonobj.put("cgst", person.cgst);
								jsonobj.put("cgstamt", person.cgstamt);
								jsonobj.put("sgst", person.sgst);
								jsonobj.put("sgstamt", person.sgstamt);
								jsonobj.put("igst", person.igst);
								jsonobj.put("itmamt", person.itmamt);
								jsonobj.put("gstamt", person.gstamt);
								
							}catch(Exception ex){}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}catch(Exception ex){ex.printStackTrace();}
					
					jarray.put(jsonobj);
					}
				}catch(Exception ex)
				{ex.printStackTrace();}
				
				}
				
				// Today's date as dd/MM/yyyy is passed along with the JSON text as the task's
				// second argument.
				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	         	String formattedDate = df.format(c.getTime());
				new LongOperation_11().execute(new String[] { jarray.toString(),formattedDate } );
			}
		});
		
	}

	
    /**
     * Adds up the stored taxes, totals and unrounded item amounts over addlist and writes them to
     * five labels. rowcnt is a double, so three lines show as "Total Count : 3.0". An empty list
     * shows zeros, as it does after the last delete.
     */
    private void updategstSummary()
    {
        double cgst=0;
	    double sgst=0;
	    double gstamt=0;
	    double taxbleamt=0;
	    double rowcnt=0;
	  
	    try{
	    for(Person per1:addlist)
	    {
	        try
	        {
	        cgst=cgst+per1.cgstamt;
	        sgst=sgst+per1.sgstamt;
	        gstamt=gstamt+per1.gstamt;
	        taxbleamt = taxbleamt + per1.itmamt;
	        rowcnt = addlist.size();
	        }catch(Exception ex){}
	    }
	    
	    TextView rowcount = (TextView) findViewById(R.id.rowcount);
	    rowcount.setText("Total Count : "+rowcnt);
	    
	    
	    TextView itemamt_ = (TextView) findViewById(R.id.itemamt_);
	    itemamt_.setText("Taxable Amt : "+taxbleamt);
	    
	    
	    TextView cgst_ = (TextView) findViewById(R.id.cgst_);
	    cgst_.setText("CGST        : "+cgst);
	    
	    TextView sgst_ = (TextView) findViewById(R.id.sgst_);
	    sgst_.setText("SGST        : "+sgst);
	    
	    TextView gstamt_ = (TextView) findViewById(R.id.gstamt_);
	    gstamt_.setText("Total Amt   : "+gstamt);
	}catch(Exception ex){}
	    
    }
	/**
	 * Each call creates its own player, which releases itself when playback ends. If creation or
	 * playback throws, the exception is caught and nothing plays.
	 */
	protected void managerOfSound() {
		try{
		MediaPlayer mp = MediaPlayer.create(this, R.raw.beep07);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) { player.release(); }
		});
		mp.start();
		}catch(Exception ex){ex.printStackTrace();}

	}	
	
	/**
	 * This lookup and the four after it share one rule: a case-insensitive match on unit name,
	 * where the first match wins and 0 comes back when none matches. An unknown unit therefore
	 * yields zero conversion, rate and taxes, and so zero amounts.
	 */
	private double callunitconversion(String unitnm)
	{
		for(Unitmaster master : unitlist)
		{
			if(master.unitname.equalsIgnoreCase(unitnm))
			{
				return master.conversionrate;
			}
		}
		return 0;
	}
	
	private double callunitgstrate(String unitnm)
	{
		for(Unitmaster master : unitlist)
		{
			if(master.unitname.equalsIgnoreCase(unitnm))
			{
				return master.rate;
			}
		}
		return 0;
	}
	
	private double callunitcgst(String unitnm)
	{
		for(Unitmaster master : unitlist)
		{
			if(master.unitname.equalsIgnoreCase(unitnm))
			{
				return master.cgst;
			}
		}
		return 0;
	}
	
	private double callunitsgst(String unitnm)
	{
		for(Unitmaster master : unitlist)
		{
			if(master.unitname.equalsIgnoreCase(unitnm))
			{
				return master.sgst;
			}
		}
		return 0;
	}

	private double callunitigst(String unitnm)
	{
		for(Unitmaster master : unitlist)
		{
			if(master.unitname.equalsIgnoreCase(unitnm))
			{
				return master.igst;
			}
		}
		return 0;
	}
	
	/**
	 * Returns the unit code of the named unit, or "0" when none matches.
	 */
	private String callunitcode(String unitnm)
	{
		for(Unitmaster master : unitlist)
		{
			if(master.unitname.equalsIgnoreCase(unitnm))
			{
				return ""+master.unitcode;
			}
		}
		return "0";
	}
	
	/**
	 * Matches on group name and returns that item's itemGroupCode as text, or "0" when no group
	 * matches.
	 */
	private String callitemcode(String itemnm)
	{
		for(ItemMaster master : ApplicationRuntimeStorage.LIST_ITEMS_1)
		{
			if(master.itemGroupName.equalsIgnoreCase(itemnm))
			{
				return ""+master.itemGroupCode;
			}
		}
		return "0";
	}
	
	/**
	 * Both names must match, ignoring case, on the same ItemMaster. It returns that item's
	 * itemCode as text, or "0".
	 */
	private String callpackingcode(String itemgrpname, String packingname)
	{
		for(ItemMaster master : ApplicationRuntimeStorage.LIST_ITEMS_1)
		{
			if(master.itemGroupName.equalsIgnoreCase(itemgrpname)&&master.itemName.equalsIgnoreCase(packingname))
			{
				return ""+master.itemCode;
			}
		}
		return "0";
	}
	
	
	private void callunitsoap(String itemcode) {

        // Tasks started with execute run one at a time, so when the packing changes twice quickly
        // the later result is applied last.
        new Longcallunit().execute(new String[]{itemcode});
	}
	/**
	 * Loads the units for one packing code into unitlist and dupunitlist, with a loading dialog
	 * shown from onPreExecute until onPostExecute.
	 */
	private class Longcallunit extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Deleraddorder.this);

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            String respdata = "";
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String formatteddate = df.format(c.getTime());
            // The request carries the user, the company, the packing code, the language and
            // today's date as dd/MM/yyyy.
            respdata = new Delercallsoap().GetUnitList(ApplicationRuntimeStorage.USERID, ApplicationRuntimeStorage.COMPANYID, params[0], ApplicationRuntimeStorage.languageid,formatteddate);

            result=respdata;
            return result;
        }



        @Override
        protected void onPostExecute(String result1) {
            //disable progressbar
            asyncDialog.dismiss();

            // Both lists are emptied before parsing, so they always describe only the latest
            // reply.
            unitlist.clear();
            dupunitlist.clear();
            try {
                // A missing or non-numeric UnitRate, cgst, sgst, igst or rate leaves that value at
                // 0. A missing UnitCode or UnitName, or a reply that is not a JSON array, stops
                // the parsing but keeps the units read before it.
                JSONArray unitarray = new JSONArray(result1);
                for (int i = 0; i < unitarray.length(); i++) {

                    Unitmaster unitmaster = new Unitmaster();
                    JSONObject unitobj = unitarray.getJSONObject(i);
                    String unitcode = unitobj.getString("UnitCode");
                    String unitnm = unitobj.getString("UnitName");
                    
                    try{
                    String conversion = unitobj.getString("UnitRate");
                    if(conversion!=null)
                    unitmaster.conversionrate = Double.parseDouble(conversion.trim());
                    else
                    	unitmaster.conversionrate = 0;
                    }catch(Exception ex){unitmaster.conversionrate = 0;}
                    
                    try{
                        String cgst = unitobj.getString("cgst");
                        if(cgst!=null)
                        unitmaster.cgst = Double.parseDouble(cgst.trim());
                        else
                        	unitmaster.cgst = 0;
                        }catch(Exception ex){unitmaster.cgst = 0;}
                    
                    try{
                        String sgst = unitobj.getString("sgst");
                        if(sgst!=null)
                        unitmaster.sgst = Double.parseDouble(sgst.trim());
                        else
                        	unitmaster.sgst = 0;
                        }catch(Exception ex){unitmaster.sgst = 0;}
                    
                    try{
                        String igst = unitobj.getString("igst");
                        if(igst!=null)
                        unitmaster.igst = Double.parseDouble(igst.trim());
                        else
                        	unitmaster.igst = 0;
                        }catch(Exception ex){unitmaster.igst = 0;}

                    try{
                        String irate = unitobj.getString("rate");
                        if(irate!=null)
                        unitmaster.rate = Double.parseDouble(irate.trim());
                        else
                        	unitmaster.rate = 0;
                        }catch(Exception ex){unitmaster.rate = 0;}
                    
                    unitmaster.unitcode = unitcode;
                    unitmaster.unitname = unitnm;
                    

                    // Both lists grow together, which keeps spinner positions aligned with
                    // unitlist entries.
                    unitlist.add(unitmaster);
                    dupunitlist.add(unitnm);

                }
            } catch (Exception ex) {
                ex.printStackTrace();

            }

            // The spinner redraws, then moves to its first unit, or to no selection when the reply
            // held none.
            unitadapter.notifyDataSetChanged();

            super.onPostExecute(result1);

            try
            {

                Spinner spn = (Spinner) findViewById(R.id.spnunit);
                if(unitlist.size()>0)
                spn.setSelection(0);
                else
                	spn.setSelection(-1);
                
            }catch(Exception ex){ex.printStackTrace();}


        }

        @Override
        protected void onPreExecute() {
            //set message of the dialog
            asyncDialog.setMessage("Loading...");
            //show dialog
            asyncDialog.show();
            // Only unitlist is emptied here, so lookups by unit name return 0 until the reply is
            // parsed.
            unitlist.clear();
            super.onPreExecute();
        }

    }

	/**
	 * Sets the list's height to the sum of every row's measured height plus one divider between
	 * each pair of rows. Three rows of 40 px with 2 px dividers give 124. It returns without
	 * change when the list has no adapter.
	 */
	private static void setListViewHeightBasedOnChildren(ListView listView) {
	    ListAdapter listAdapter = listView.getAdapter();
	    if (listAdapter == null) {
	        return;
	    }

	    int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
	    int totalHeight = 0;
	    View view = null;
	    for (int i = 0; i < listAdapter.getCount(); i++) {
	        view = listAdapter.getView(i, view, listView);
	        if (i == 0) {
	            view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
	        }

	        view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
	        totalHeight += view.getMeasuredHeight();
	    }

	    
	        ViewGroup.LayoutParams params = listView.getLayoutParams();
	        params.height = totalHeight
	                 + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	        
	        listView.setLayoutParams(params);
	    
	}
	
	/**
	 * The quantity field shared by the text watcher, calculateAmt and the add button.
	 */
	EditText id_etxqty;
	EditText id_etxrate;
	EditText id_txtamt;
	/**
	 * Fills the two note lines under the form from the typed quantity and the chosen unit. It
	 * rounds the quantity first, then rounds quantity times conversion. For qty 2, conversion 5,
	 * rate 10 and 9% taxes, the second line reads "10.0(Lit/Kg) X 10.0(Rate) = 100.00 +
	 * 9.0(CGST-9.0%) + 9.0(SGST-9.0%) = 118.0". Any failure, such as an empty quantity or no unit,
	 * blanks only the first line.
	 */
	private void calculateAmt() {
		try{
		String unitnm=spnunit.getSelectedItem().toString();
		double crate=callunitconversion(unitnm);
		double qty=Double.parseDouble(id_etxqty.getText().toString());
		DecimalFormat df = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));
		double baseqty=Double.valueOf(df.format(qty));
		double itemamt = baseqty*crate;
		itemamt = Double.valueOf(df.format(itemamt));
		
		double rate = callunitgstrate(unitnm);
		double itmamt = itemamt * rate;
		
		double cgst = callunitcgst(unitnm);
		double sgst = callunitsgst(unitnm);
		double igst = callunitigst(unitnm);
		
		
		double cgstamt = itmamt * (cgst/100);
		cgstamt = Double.valueOf(df.format(cgstamt));
		double sgstamt = itmamt * (sgst/100);
		sgstamt = Double.valueOf(df.format(sgstamt));
		double gstamt = itmamt + cgstamt + sgstamt;
		
		gstamt = Double.valueOf(df.format(gstamt));
		
		
		calunit.setText("Note - (Order Qty) "+baseqty+"  X  "+unitnm+"  =  "+df.format(itemamt)+"  Lit/Kg ");
		calunitrate.setText(itemamt+"(Lit/Kg) X "+rate+"(Rate) = "+df.format(itmamt)+" + "+cgstamt+"(CGST-"+cgst+"%) + "+sgstamt+"(SGST-"+sgst+"%) = "+gstamt);
		}catch(Exception ex){calunit.setText("");		}
	}
    private void callcustomerservice() {
    	 // Starts LongOperation_1, which fills the product list and the packing data.
    	 new LongOperation_1().execute(new String[]{""});

	}
	
	
/**
 * Fetches the product list and the item master list, then refreshes the product spinner. A loading
 * dialog shows from onPreExecute until onPostExecute.
 */
private class LongOperation_1 extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Deleraddorder.this);

        @Override
        protected String doInBackground(String... params) {

            String result = "";
            String respdata = "";
            
            try
            {
            	
            	// The master list is rebuilt from scratch on each load.
            	ApplicationRuntimeStorage.LIST_ITEMS_1.clear();
            	codelist.add("SELECT PACKING");
				Delercallsoap peservice = new Delercallsoap();

				

				String GetItemListWithImage = peservice.GetItemListWithImage(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID);
				
				
				// The placeholder always sits at index 0, which the product handler relies on to
				// skip it.
				ApplicationRuntimeStorage.itemImagelist.clear();
				if (ApplicationRuntimeStorage.itemImagelist.size() == 0) {
					ApplicationRuntimeStorage.itemImagelist.add(new ItemImage("0",
							"SELECT PRODUCT", "", "निवडा"));
				}
				
				jsonarray = new JSONArray(GetItemListWithImage);
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonObject = jsonarray.getJSONObject(i);
					String itemname = jsonObject.getString("ItemName");
					String itemname_marathi=jsonObject.getString("ItemName_ma");
					String itemcode = jsonObject.getString("ItemCode");
					String photo = jsonObject.getString("photo");
					// A product already listed under the same name is skipped.
					boolean listed = false;
					for (ItemImage image : ApplicationRuntimeStorage.itemImagelist)
						listed = listed || image.itemName.equals(itemname);
					if (listed)
						continue;
					// A product with code "0", or with a null name, is listed as another
					// placeholder.
					if ("0".equalsIgnoreCase(itemcode))
						ApplicationRuntimeStorage.itemImagelist.add(new ItemImage("0",
								"SELECT PRODUCT", "", "निवडा"));
					else if (itemname != null)
						ApplicationRuntimeStorage.itemImagelist.add(new ItemImage(itemcode,
								itemname, photo,itemname_marathi));
					else 
						ApplicationRuntimeStorage.itemImagelist.add(new ItemImage("0",
								"SELECT PRODUCT", "", "निवडा"));
				}
		
				
			// The second call also sends the language id.
			respdata = peservice.GetItemList(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,ApplicationRuntimeStorage.languageid);
           
            jsonarray = new JSONArray(respdata);
        		
            for(int i=0; i<jsonarray.length();i++)
            {
            	JSONObject jsobj = jsonarray.getJSONObject(i);
            	String itemname = jsobj.getString("ItemName");
            	String itemcode = jsobj.getString("ItemCode");
            	String itemgroupname = jsobj.getString("ItemGroupName");
            	String itemgroupcode = jsobj.getString("ItemGroupCode");
            	
            	// A group name is added only once; group code "0" or a null name is added as
            	// "SELECT PRODUCT".
            	if (!codegrplist.contains(itemgroupname)) {
				if ("0".equalsIgnoreCase(itemgroupcode))
					codegrplist.add("SELECT PRODUCT");
				else if (itemgroupname != null)
					codegrplist.add( itemgroupname);
				else 
					codegrplist.add("SELECT PRODUCT");
            	}
				
				
				// Codes that do not parse become 0. Items with group code 0 are never listed as
				// packings, because of the l != 0 test in the product handler.
				long itemcodelong = 0;
				try{itemcodelong = Long.parseLong(itemcode);}catch(Exception ex){}
				
				long itemgrpcode = 0;
				try{itemgrpcode = Long.parseLong(itemgroupcode);}catch(Exception ex){}
				

				ItemMaster itemMaster = new ItemMaster(itemcodelong, itemname,
						itemgrpcode, itemgroupname);
				ApplicationRuntimeStorage.LIST_ITEMS_1.add(itemMaster);

            }
               
          }catch(Exception ex){ex.printStackTrace();}



            return result;
            
        }
        @Override
        protected void onPostExecute(String result1) {
        	try
        	{
        	// The product spinner redraws once the lists are filled.
        	mCustomAdapter.notifyDataSetChanged();
        	}catch(Exception ex){ex.printStackTrace();}
        	
        	asyncDialog.dismiss();

            super.onPostExecute(result1);

            
            
        }

        @Override
        protected void onPreExecute() {
            //set message of the dialog
            asyncDialog.setMessage("Loading...");
            //show dialog
            asyncDialog.show();
            super.onPreExecute();
        }

    }
	/**
	 * Draws one row per Person in addlist, each with a delete button that removes that line.
	 */
	private class CustomAdapter extends BaseAdapter {
     
     public CustomAdapter(Context context,
              ArrayList<Person> infmodel) {

         

     }

     public int getCount() {
         return addlist.size();
     }

     public Object getItem(int position) {
         return addlist.get(position);
     }

     public long getItemId(int position) {
         return position;
     }

     @Override
     public View getView(final int position, View convertView, ViewGroup parent) {

    	Person person = addlist.get(position);
         // A fresh row is inflated on every call, so convertView is never reused.
         convertView=getLayoutInflater().inflate(R.layout.simple_list_item_1, null,true);
         
         
         TextView itemname = (TextView) convertView.findViewById(R.id.itemname);
         itemname.setText(person.itemnameadd);
 		
         
         TextView qty = (TextView) convertView.findViewById(R.id.qty);
         qty.setText(person.qtyadd);
 		
         
         TextView unit = (TextView) convertView.findViewById(R.id.unit);
         unit.setText(person.unitnameadd);
 		
         
         TextView packing = (TextView) convertView.findViewById(R.id.packing);
         packing.setText(person.packingnameadd);
 		
         ImageButton delete = (ImageButton) convertView.findViewById(R.id.delete);
         // The tag holds the row's position when it was drawn. After a removal,
         // notifyDataSetChanged redraws every row, so the tags of later rows shift down by one.
         delete.setTag(position);
 		delete.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				Integer index = (Integer) v.getTag();
                 
                 // intValue makes this remove by index; passing the Integer itself would call
                 // remove(Object) and match no Person.
                 addlist.remove(index.intValue());
                 updategstSummary();
                 CustomAdapter.this.notifyDataSetChanged();
 			}
 		});
         
 		 try
          {
         TextView rate = (TextView) convertView.findViewById(R.id.rate);
         // Shows the base quantity times the unit rate, the two factors of the line's item amount.
         rate.setText(person.baseqty+" X "+person.rate);
 		
         
         TextView cgst = (TextView) convertView.findViewById(R.id.cgst);
         cgst.setText(person.cgstamt+"");
 		
         
         TextView sgst = (TextView) convertView.findViewById(R.id.sgst);
         sgst.setText(person.sgstamt+"");
 		
         
         TextView gstamt = (TextView) convertView.findViewById(R.id.gstamt);
         gstamt.setText(person.gstamt+"");
 		
          }catch(Exception ex){}
         return convertView;
     }
 }
	
	/**
	 * Posts the order JSON with a "Saving..." dialog, shows the reply or error text as a toast and
	 * logs it.
	 */
	private class LongOperation_11 extends AsyncTask<String, String, String>{
	    ProgressDialog asyncDialog = new ProgressDialog(Deleraddorder.this);
	    /**
	     * Set only when the save call throws; in that case the toast shows the exception message
	     * in place of a reply.
	     */
	    boolean failed;
	    
	    @Override
        protected String doInBackground(String... strdata) {
	    	String result = "";
			String respdata = "";
			String formattedDate = strdata[1];
			
			try {
		
			
		Delercallsoap peservice = new Delercallsoap();



		// Sends the JSON text, the company, the user and the date passed in by the submit handler.
		respdata = peservice.SaveUserOrdersmart(strdata[0],ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,formattedDate);
		result = respdata;
		
		
			} catch (Exception ex) {
				result = ex.getMessage();
				failed = true;
			}
	        return result;
       
      }

	    @Override
        protected void onPostExecute(String result) {
            //disable progressbar
            try
            {
            asyncDialog.dismiss();
            }catch(Exception ex){ex.printStackTrace();}
            Toast.makeText(Deleraddorder.this, result, Toast.LENGTH_LONG).show();
            Log.d("fault", "" + result);
            // The screen closes once the server has replied. After a failed call it stays open
            // with its lines, so they can be sent again.
            if (!failed) {
                finish();
            }
            super.onPostExecute(result);
        }
		
        @Override
        protected void onPreExecute() {
            //set message of the dialog
            asyncDialog.setMessage("Saving...");
            //show dialog
            asyncDialog.show();
            super.onPreExecute();
           
        }
    }
	/**
	 * One order line, with names and codes as text for the rows and the JSON, and the amounts
	 * computed by the add button.
	 */
	private class Person {
		public String itemcodeadd;
		public String itemnameadd;
		public String packingcodeadd;
		public String packingnameadd;
		public String qtyadd;
		public String unitcodeadd;
		public String unitnameadd;
		public double cgst;
		public double sgst;
		public double igst;
		public double rate;
		public double cgstamt;
		public double sgstamt;
		public double gstamt;
		public double itmamt;
		public double baseqty;
		public double crate;
	}
}
