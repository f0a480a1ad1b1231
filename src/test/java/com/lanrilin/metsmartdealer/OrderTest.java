/*
 * Exercises the order screens against the test server: booking from the day list, moving that list
 * by arrows and date picker, deleting and reopening orders by status, reloading and extending a
 * booked order, keeping a form when the server is down, and the per-line GST and totals. The
 * static helpers are shared steps: addLine fills one line on an add or update form, bookMilk books
 * one milk line from the list's add button, and orders reloads the list after another screen has
 * changed it.
 */
package com.lanrilin.metsmartdealer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTestBase {
    /**
     * Positions in the product-group spinner; the first test checks through the spinner's row that
     * MILK is the Milk entry.
     */
    static final int MILK = 1, CURD = 2, GHEE = 3;

    /** Chooses product group, packing and unit, enters the quantity and adds the line. */
    static void addLine(Activity form, int group, int packing, int unit, String qty) {
        ((Spinner) form.findViewById(R.id.spnCountercode2)).setSelection(group);
        // The spinners are set in the order group, packing, unit, with idle() after each, so work
        // queued by one selection runs before the next spinner is touched.
        idle();
        ((Spinner) form.findViewById(R.id.spnCountercode1)).setSelection(packing);
        idle();
        ((Spinner) form.findViewById(R.id.spnunit)).setSelection(unit);
        idle();
        type(form, R.id.etxqty, qty);
        click(form, R.id.btnadd);
    }

    static ListView orders(ActivityController<Delerorderlists> list) {
        // Pausing and resuming makes the list show the orders again after another screen saved,
        // changed or deleted one; counts are read only after this.
        list.pause().resume();
        idle();
        return (ListView) list.get().findViewById(R.id.listviewstatement);
    }

    /** Books today's order of three crates of milk pouches from the day list's + button. */
    static void bookMilk(ActivityController<Delerorderlists> list) {
        click(list.get(), R.id.fabadd);
        Deleraddorder form = follow(Deleraddorder.class);
        addLine(form, MILK, 1, 0, "3");
        // Three crates of the packing at position 1 count as 36 at rate 52.0, so the line is worth
        // 36 × 52 = 1872, the total the other tests expect.
        assertEquals("36.0 X 52.0", text(row((ListView) form.findViewById(R.id.table2), 0), R.id.rate));
        click(form, R.id.btnorder);
        assertTrue(form.isFinishing());
    }

    @Test
    public void newOrderIsBookedAndListedAsPending() {
        ActivityController<Delerorderlists> list = openTile(0, Delerorderlists.class);
        click(list.get(), R.id.fabadd);
        Deleraddorder form = follow(Deleraddorder.class);
        Spinner groups = (Spinner) form.findViewById(R.id.spnCountercode2);
        View milk = row(groups, MILK);
        assertEquals("Milk", text(milk, R.id.tvName));
        assertEquals("दूध", text(milk, R.id.tvPopulation));
        assertNotNull(((BitmapDrawable) ((ImageView) milk.findViewById(R.id.ivFlag)).getDrawable()).getBitmap());

        groups.setSelection(MILK);
        idle();
        ((Spinner) form.findViewById(R.id.spnCountercode1)).setSelection(1);
        idle();
        type(form, R.id.etxqty, "3");
        assertEquals("Note - (Order Qty) 3.0  X  Crate  =  36.00  Lit/Kg ", text(form, R.id.txtcalunit));
        click(form, R.id.btnadd);
        View line = row((ListView) form.findViewById(R.id.table2), 0);
        assertEquals("Pouch 500 ml", text(line, R.id.packing));
        assertEquals("36.0 X 52.0", text(line, R.id.rate));
        assertEquals("Total Amt   : 1872.0", text(form, R.id.gstamt_));

        click(form, R.id.btnorder);
        assertEquals("Order Saved Successfully, Order No 8", toast());
        ListView booked = orders(list);
        assertEquals(1, booked.getCount());
        View order = row(booked, 0);
        assertEquals("8", text(order, R.id.txtcode));
        assertEquals(day(0), text(order, R.id.txtname));
        assertEquals(day(1), text(order, R.id.txtname2));
        assertEquals("PENDING", text(order, R.id.txtamount));
    }

    @Test
    public void dayListMovesByArrowsAndPickerAndDeletesPendingOrders() {
        ActivityController<Delerorderlists> list = openTile(0, Delerorderlists.class);
        // Three steps back reach the day with a DISPATCHED order; one step forward lands on a day
        // with none.
        for (int i = 0; i < 3; i++) {
            click(list.get(), R.id.imgprev);
        }
        assertEquals(day(-3), text(list.get(), R.id.txtdate));
        ListView shown = (ListView) list.get().findViewById(R.id.listviewstatement);
        assertEquals("DISPATCHED", text(row(shown, 0), R.id.txtamount));
        click(list.get(), R.id.imgnext);
        assertEquals(0, shown.getCount());

        click(list.get(), R.id.btndate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        // The picker is set to today and confirmed with its positive button, so the list is back
        // on today before an order is booked there.
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(day(0), text(list.get(), R.id.txtdate));

        bookMilk(list);
        shown = orders(list);
        assertEquals(1, shown.getCount());
        // Long-pressing the PENDING order and confirming removes it from the shown list at once
        // and, after a reload, from the server's list too.
        longPressAndConfirm(shown, 0);
        assertEquals(0, shown.getCount());
        assertEquals(0, orders(list).getCount());
    }

    @Test
    public void pendingOrderLoadsItsLinesAndSavesChangesUnderItsId() {
        ActivityController<Delerorderlists> list = openTile(0, Delerorderlists.class);
        bookMilk(list);
        tap(orders(list), 0);
        ActivityController<Delerorderupdation> turned = followController(Delerorderupdation.class);
        // recreate rebuilds the activity as a configuration change does, so the checks that follow
        // cover the lines as loaded after it.
        turned.recreate();
        idle();
        Delerorderupdation update = turned.get();
        ListView lines = (ListView) update.findViewById(R.id.table2);
        assertEquals(1, lines.getCount());
        assertEquals("36.0 X 52.0", text(row(lines, 0), R.id.rate));
        assertEquals("Total Amt   : 1872.0", text(update, R.id.gstamt_));
        assertEquals(View.VISIBLE, update.findViewById(R.id.btnorder).getVisibility());

        addLine(update, GHEE, 1, 0, "2");
        assertEquals(2, lines.getCount());
        click(update, R.id.btnorder);
        // Updating keeps order number 8 instead of booking a new one, and the list still holds one
        // order.
        assertEquals("Order Updated Successfully, Order No 8", toast());
        assertTrue(update.isFinishing());

        ListView booked = orders(list);
        assertEquals(1, booked.getCount());
        tap(booked, 0);
        Delerorderupdation again = follow(Delerorderupdation.class);
        lines = (ListView) again.findViewById(R.id.table2);
        assertEquals(2, lines.getCount());
        assertEquals("Carton", text(row(lines, 1), R.id.unit));
        // 9264 is the milk line's 1872 plus the ghee line's 7392 with GST.
        assertEquals("Total Amt   : 9264.0", text(again, R.id.gstamt_));
    }

    @Test
    public void orderStaysOnItsFormWhenTheServerCannotBeReached() throws Exception {
        ActivityController<Delerorderlists> list = openTile(0, Delerorderlists.class);
        click(list.get(), R.id.fabadd);
        Deleraddorder form = follow(Deleraddorder.class);
        addLine(form, MILK, 1, 0, "3");
        // With the server stopped the form must stay open and keep its line, so nothing entered is
        // lost.
        server.stop();
        click(form, R.id.btnorder);
        assertFalse(form.isFinishing());
        assertEquals(1, ((ListView) form.findViewById(R.id.table2)).getCount());

        startServer();
        click(form, R.id.btnorder);
        // Once the server is restarted, a second click on the unchanged form saves it and closes
        // it.
        assertEquals("Order Saved Successfully, Order No 8", toast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void gstAmountsAndTotalsFollowEachLine() {
        ActivityController<Delerorderlists> list = openTile(0, Delerorderlists.class);
        click(list.get(), R.id.fabadd);
        Deleraddorder form = follow(Deleraddorder.class);
        addLine(form, GHEE, 1, 0, "2");
        addLine(form, CURD, 1, 0, "5");
        addLine(form, GHEE, 1, 1, "0.333");
        ListView lines = (ListView) form.findViewById(R.id.table2);
        View ghee = row(lines, 0);
        // Two units of ghee show as 12.0 at 550.0: 12 × 550 = 6600 taxable, CGST and SGST each 6%
        // of it (396), and 6600 + 792 = 7392.
        assertEquals("12.0 X 550.0", text(ghee, R.id.rate));
        assertEquals("396.0", text(ghee, R.id.cgst));
        assertEquals("396.0", text(ghee, R.id.sgst));
        assertEquals("7392.0", text(ghee, R.id.gstamt));
        assertEquals("48.0", text(row(lines, 1), R.id.cgst));
        View jar = row(lines, 2);
        // The 0.333 quantity is shown and priced as 0.33: 0.33 × 560 = 184.8, CGST at 6% is
        // 11.088, shown as 11.09, and 184.8 + 2 × 11.088 = 206.976, shown as 206.98.
        assertEquals("0.33 X 560.0", text(jar, R.id.rate));
        assertEquals("11.09", text(jar, R.id.cgst));
        assertEquals("206.98", text(jar, R.id.gstamt));
        assertEquals("Total Count : 3.0", text(form, R.id.rowcount));

        row(lines, 0).findViewById(R.id.delete).performClick();
        assertEquals("Total Count : 2.0", text(form, R.id.rowcount));
        // With the ghee line gone, the totals cover the curd and jar lines: curd's CGST 48 plus
        // 11.088 gives 59.09, and taxable 2104.8 plus twice 59.088 gives 2222.98.
        assertEquals("Taxable Amt : 2104.8", text(form, R.id.itemamt_));
        assertEquals("CGST        : 59.09", text(form, R.id.cgst_));
        assertEquals("Total Amt   : 2222.98", text(form, R.id.gstamt_));
    }

    @Test
    public void arrowsCrossTheEndOfAMonthAndAYear() {
        Delerorderlists list = openTile(0, Delerorderlists.class).get();
        TextView date = (TextView) list.findViewById(R.id.txtdate);
        date.setText("01/03/2028");
        click(list, R.id.imgprev);
        // 2028 is a leap year, so the day before 1 March is 29 February; the next check crosses a
        // year end.
        assertEquals("29/02/2028", date.getText().toString());
        click(list, R.id.imgnext);
        assertEquals("01/03/2028", date.getText().toString());
        date.setText("31/12/2026");
        click(list, R.id.imgnext);
        assertEquals("01/01/2027", date.getText().toString());
    }

    @Test
    public void onlyPendingOrdersCanBeDeletedOrResubmitted() {
        Delerorderlists list = openTile(0, Delerorderlists.class).get();
        for (int i = 0; i < 3; i++) {
            click(list, R.id.imgprev);
        }
        ListView shown = (ListView) list.findViewById(R.id.listviewstatement);
        longPressAndConfirm(shown, 0);
        // The DISPATCHED order three days back cannot be deleted: a toast refuses and the row
        // stays.
        assertEquals("Sorry cant delete", toast());
        assertEquals(1, shown.getCount());

        tap(shown, 0);
        // peekNextStartedActivity reads the intent without removing it, so the started activity is
        // still queued for follow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("DISPATCHED", opened.getStringExtra("orderstatus"));
        Delerorderupdation update = follow(Delerorderupdation.class);
        // For a DISPATCHED order the update screen hides its submit button but still shows the
        // order's line.
        assertEquals(View.INVISIBLE, update.findViewById(R.id.btnorder).getVisibility());
        assertEquals(1, ((ListView) update.findViewById(R.id.table2)).getCount());
    }
}
