/*
 * Robolectric tests of the login screen: remembering credentials, refusing bad or empty input, the
 * language choice, and changing the password from the login link. Each login starts from the
 * launcher's Login and goes to the local server. Reaching the menu, or the session fields being
 * set, shows that the reply was accepted.
 */
package com.lanrilin.metsmartdealer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void dealerLogsInAndIsRemembered() {
        // Ticking remember saves both fields under "loginPrefs", and the next launch fills the
        // form from them.
        submitLogin(DEALER, PASSWORD, true);
        follow(GridViewImageTextActivity.class);
        assertEquals(DEALER, ApplicationRuntimeStorage.USERID);
        assertEquals(1, ApplicationRuntimeStorage.COMPANYID);
        assertEquals("Shivam Milk Agency", ApplicationRuntimeStorage.CUST_NAME);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        assertEquals(DEALER, prefs.getString("username", ""));
        assertEquals(PASSWORD, prefs.getString("password", ""));
        Login again = launch();
        assertEquals(DEALER, text(again, R.id.etxid_User));
        assertEquals(PASSWORD, text(again, R.id.etxid_Password));
    }

    @Test
    public void wrongPasswordOrUserWithoutDealerRightStaysOnLogin() {
        // A refused login shows a toast, keeps the screen alive and starts no other screen.
        Login login = submitLogin(DEALER, "wrong", false);
        assertEquals("Invalid UserName Or Password", toast());
        assertFalse(login.isDestroyed());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // USERID is set from this user's reply, but no menu is started for it.
        submitLogin("S201", "sales@123", false);
        assertEquals("S201", ApplicationRuntimeStorage.USERID);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyUserOrPasswordIsNotSent() {
        // Each empty field is caught before any call is made, and no screen opens in either case.
        submitLogin("", PASSWORD, false);
        assertEquals("Please Enter the UserName", toast());
        submitLogin(DEALER, "", false);
        assertEquals("Please Enter the password", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Chooses Marathi, the spinner's third language, and logs the dealer in. */
    private static Login submitMarathiLogin() {
        Login login = launch();
        ((Spinner) login.findViewById(R.id.spinner1)).setSelection(2);
        type(login, R.id.etxid_User, DEALER);
        type(login, R.id.etxid_Password, PASSWORD);
        click(login, R.id.btnid_Submitbtn);
        return login;
    }

    @Test
    public void chosenLanguageLabelsTheMenu() {
        Login login = submitMarathiLogin();
        assertEquals("mr", PreferenceManager.getDefaultSharedPreferences(login).getString("LANG", ""));
        assertEquals(2, ApplicationRuntimeStorage.languageid);
        AppCompatActivity menu = follow(GridViewImageTextActivity.class);
        GridView grid = (GridView) menu.findViewById(R.id.grid_view_image_text);
        // The label of tile 1, the bills tile, and the menu title both come from the Marathi
        // resources.
        assertEquals("बिले", text(row(grid, 1), R.id.android_gridview_text));
        assertEquals("मेनू", text(menu.getSupportActionBar().getCustomView(), R.id.titletxt));
    }

    @Test
    public void ordersAreDatedAndPricedAlikeWhicheverLanguageIsChosen() {
        submitMarathiLogin();
        ActivityController<Delerorderlists> list =
                openTile(follow(GridViewImageTextActivity.class), 0, Delerorderlists.class);
        // Each tap on imgprev moves the shown date back one day. Three taps reach day(-3), where
        // the server's dispatched order lies.
        for (int i = 0; i < 3; i++) {
            click(list.get(), R.id.imgprev);
        }
        assertEquals(day(-3), text(list.get(), R.id.txtdate));
        ListView shown = (ListView) list.get().findViewById(R.id.listviewstatement);
        assertEquals(1, shown.getCount());
        assertEquals("DISPATCHED", text(row(shown, 0), R.id.txtamount));
        OrderTest.bookMilk(list);

        // A fresh list opens on today and holds the one order just booked, numbered 8. So the
        // Marathi choice shifted neither the date nor the booking.
        ListView today = OrderTest.orders(openTile(0, Delerorderlists.class));
        assertEquals(1, today.getCount());
        assertEquals("8", text(row(today, 0), R.id.txtcode));
    }

    @Test
    public void passwordChangedFromTheLoginLink() {
        click(launch(), R.id.txtuppass);
        Updatepassword update = follow(Updatepassword.class);
        type(update, R.id.etxid_User, DEALER);
        type(update, R.id.etxid_Oldpassword, PASSWORD);
        click(update, R.id.btnid_Updatepass);
        // The new password is checked last, so with the first two fields filled its toast is the
        // one shown.
        assertEquals("Please Enter the new password", toast());
        type(update, R.id.etxid_Newpassword, "new@456");
        click(update, R.id.btnid_Updatepass);
        assertEquals("Password Updated Successfully", toast());

        // The server keeps the change: the old password is now refused, and the new one reaches
        // the menu.
        submitLogin(DEALER, PASSWORD, false);
        assertEquals("Invalid UserName Or Password", toast());
        submitLogin(DEALER, "new@456", false);
        follow(GridViewImageTextActivity.class);
    }

    @Test
    public void wrongOldPasswordChangesNothing() {
        click(launch(), R.id.txtuppass);
        Updatepassword update = follow(Updatepassword.class);
        type(update, R.id.etxid_User, DEALER);
        type(update, R.id.etxid_Oldpassword, "guess");
        type(update, R.id.etxid_Newpassword, "new@456");
        click(update, R.id.btnid_Updatepass);
        // A wrong old password gets a reply that starts with FAIL, and the original password still
        // logs in.
        assertTrue(toast().startsWith("FAIL"));
        submitLogin(DEALER, PASSWORD, false);
        follow(GridViewImageTextActivity.class);
    }
}
