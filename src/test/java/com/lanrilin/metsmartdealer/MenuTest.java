/*
 * Drives the dealer app under Robolectric from the logged-in menu grid. It checks which screen
 * each of the six tiles starts, that the menu marks the device key as registered, and what the
 * profile and notification screens reached through the tiles show.
 */
package com.lanrilin.metsmartdealer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTestBase {

    @Test
    public void sixTilesOpenTheDealerScreens() {
        GridView grid = (GridView) logIn().findViewById(R.id.grid_view_image_text);
        // The array order is the tile order: grid position i must start screens[i], so reordering
        // either side breaks the test.
        Class<?>[] screens = {Delerorderlists.class, Delerbillist.class, Delermyprofile.class,
                Delernotificationlist.class, Delercomplaintslist.class, Delerstatementlist.class};
        assertEquals(screens.length, grid.getCount());
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(row(grid, i), i, i);
            // getNextStartedActivity takes the intent off the shadow's queue, so each pass sees
            // only the activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void menuRegistersTheDeviceKeyOnce() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        // The key and a status of "0" are written with commit before login, so the menu finds an
        // unregistered key; afterwards the test expects "1" and the success toast.
        prefs.edit().putString("FCMKEY", "device-key-1").putString("FCM_REG_STATUS", "0").commit();
        submitLogin(DEALER, PASSWORD, true);
        follow(GridViewImageTextActivity.class);
        assertEquals("1", prefs.getString("FCM_REG_STATUS", ""));
        assertEquals("App Registered for Alerts.", toast());
    }

    @Test
    public void profileShowsTheDealerAndOpensPasswordChange() {
        // Tile 2 is the profile, matching the third entry of the screens array in the first test.
        Activity profile = openTile(2, Delermyprofile.class).get();
        assertEquals("Shivam Milk Agency", text(profile, R.id.name));
        assertEquals("12 Station Road, Satara", text(profile, R.id.address));
        assertEquals("9822012345", text(profile, R.id.mobile));
        assertEquals("shivam.agency@example.com", text(profile, R.id.email));
        click(profile, R.id.btnid_updatepass11);
        follow(Updatepassword.class);
    }

    @Test
    public void notificationCardOpensItsDetailsAndSavesThePicture() {
        Activity list = openTile(3, Delernotificationlist.class).get();
        ViewGroup cards = (ViewGroup) list.findViewById(R.id.id_lin_layout1);
        assertEquals(3, cards.getChildCount());
        CardView second = (CardView) cards.getChildAt(1);
        // The title is read from the first child of the card's first child, so a change to the
        // card's layout moves it.
        assertEquals("New Curd Cup", ((TextView) ((ViewGroup) second.getChildAt(0)).getChildAt(0)).getText().toString());
        second.performClick();

        Activity details = follow(Delernotificationdetails.class);
        assertEquals("New Curd Cup", text(details, R.id.txtnottittle));
        assertEquals("200 g cups now available", text(details, R.id.txtnotsdetail));
        assertEquals("Curd in 200 g cups can be booked from today in boxes of 24.", text(details, R.id.txtnotfdetail));
        ImageView picture = (ImageView) details.findViewById(R.id.imgnot);
        assertEquals(32, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        click(details, R.id.imgnot);
        assertEquals("Image Saved Successfully", toast());
        // Saving the picture is checked through the first insert the shadow content resolver
        // recorded, which must target the external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(details.getContentResolver()).getInsertStatements().get(0).getUri());
    }
}
