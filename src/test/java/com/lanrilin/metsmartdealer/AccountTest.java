/*
 * Robolectric tests of the bills tile and the accounts tile, run against the local server that
 * AppTestBase starts. They check the rows each list shows and the screen a row opens. They also
 * check that leaving the statement while it loads closes its progress dialog.
 */
package com.lanrilin.metsmartdealer;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    @Test
    public void billOfTheLastMonthsOpensItsLines() {
        // Tile 1 opens the bill list. The server has one bill, number 7, dated three days back and
        // so inside the six-month range.
        Activity bills = openTile(1, Delerbillist.class).get();
        ListView list = (ListView) bills.findViewById(R.id.Listviewstatement);
        assertEquals(1, list.getCount());
        assertEquals("7", text(row(list, 0), R.id.txtcode));
        assertEquals(day(-3), text(row(list, 0), R.id.txtname));

        tap(list, 0);
        AppCompatActivity bill = follow(DelerOrderupdatelist.class);
        assertEquals("Bill NO 7", text(bill.getSupportActionBar().getCustomView(), R.id.titletxt));
        assertEquals(day(-3), text(bill, R.id.txtcurrdate));
        View line = row((ListView) bill.findViewById(R.id.orderupdatelist), 0);
        assertEquals("Milk", text(line, R.id.txtproduct));
        assertEquals("Pouch 500 ml", text(line, R.id.txtpacking));
        assertEquals("2", text(line, R.id.txtquantity));
        assertEquals("Crate", text(line, R.id.txtunit));
    }

    @Test
    public void balancesShowDebitOrCreditAndTheStatementRunsThem() {
        Activity accounts = openTile(5, Delerstatementlist.class).get();
        ListView list = (ListView) accounts.findViewById(R.id.Listviewstatement);
        assertEquals(2, list.getCount());
        View milk = row(list, 0);
        assertEquals("8370.75", text(milk, R.id.txtbalance));
        assertEquals("DR", text(milk, R.id.txt_vtype));
        assertEquals("3400.0", text(row(list, 1), R.id.txtbalance));
        assertEquals("CR", text(row(list, 1), R.id.txt_vtype));

        milk.findViewById(R.id.txtname).performClick();
        Activity statement = follow(Delerstatementdetails.class);
        // The running balances trace the vouchers. A 25000 credit comes first. A debit of 18250.5
        // then leaves 6749.5 CR, a further 15000 credit gives 21749.5 CR, and a 30120.25 debit
        // crosses zero to 8370.75 DR. The credits sum to 40000 and the debits to 48370.75.
        assertEquals("40000.0", text(statement, R.id.credit));
        assertEquals("48370.75", text(statement, R.id.debit));
        assertEquals("8370.75 DR", text(statement, R.id.balance));
        ListView vouchers = (ListView) statement.findViewById(R.id.Listviewstatement);
        String[] running = {"25000.0 CR", "6749.5 CR", "21749.5 CR", "8370.75 DR"};
        assertEquals(running.length, vouchers.getCount());
        for (int i = 0; i < running.length; i++) {
            assertEquals(running[i], text(row(vouchers, i), R.id.txtbalance));
        }
        assertEquals("18250.5", text(row(vouchers, 1), R.id.txtdebit));
        assertEquals("0", text(row(vouchers, 1), R.id.txtcredit));

        List<Runnable> loading = new ArrayList<>();
        // Queues the statement's load instead of running it, so the dialog is still showing when
        // the screen is destroyed. This lasts for this test only, because the next setup restores
        // the in-place executor.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        milk.findViewById(R.id.txtname).performClick();
        ActivityController<Delerstatementdetails> left = Robolectric.buildActivity(Delerstatementdetails.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        left.destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Running the queued load after the screen is gone checks that its late result is handled
        // without an error.
        loading.get(0).run();
        idle();
    }
}
