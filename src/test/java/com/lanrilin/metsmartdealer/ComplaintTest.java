/*
 * Robolectric tests of the complaints tile: filing a complaint with a photo, deleting complaints
 * and thread comments, and what the screens do when the server is down or no dealer is logged in.
 * The list screen reloads on resume. So complaints() pauses and resumes it, then drains the main
 * looper to get the server's current rows.
 */
package com.lanrilin.metsmartdealer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ComplaintTest extends AppTestBase {

    static ListView complaints(ActivityController<Delercomplaintslist> list) {
        // Pausing then resuming triggers the reload. Idling delivers the result that the in-place
        // executor has already produced.
        list.pause().resume();
        idle();
        return (ListView) list.get().findViewById(R.id.listview);
    }

    static Bitmap picture(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void complaintWithPhotoIsFiledListedAndDeleted() {
        ActivityController<Delercomplaintslist> list = openTile(4, Delercomplaintslist.class);
        ListView shown = (ListView) list.get().findViewById(R.id.listview);
        assertEquals(1, shown.getCount());
        assertEquals("status:OPEN", text(row(shown, 0), R.id.single_textviewmobile));

        click(list.get(), R.id.fab);
        Delercomplaint form = follow(Delercomplaint.class);
        // Saving with an empty title is stopped on the device with a toast, and nothing is sent.
        click(form, R.id.btnsave);
        assertEquals("Please Enter the Title", toast());
        type(form, R.id.etxtitle, "Short delivery");
        type(form, R.id.etxdetails, "One crate less than billed.");
        click(form, R.id.btnphoto);
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 40 by 30 bitmap is handed back as the camera's thumbnail in the "data" extra, which is
        // where the form reads it.
        Bitmap thumbnail = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(0xFF1565C0);
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        click(form, R.id.btnsave);
        assertEquals("Complaint Saved Successfully", toast());
        assertTrue(form.isFinishing());

        shown = complaints(list);
        assertEquals(2, shown.getCount());
        assertEquals("Short delivery", text(row(shown, 1), R.id.single_textviewname));
        assertEquals("Date :" + day(0), text(row(shown, 1), R.id.single_textviewcity));
        // The width survives the JPEG and Base64 round trip through the server, so 40 shows that
        // the listed photo is the one sent.
        assertEquals(40, picture((ImageView) row(shown, 1).findViewById(R.id.single_imageview)).getWidth());

        // The deletion shows in the open list at once, and again after a fresh load from the
        // server.
        longPressAndConfirm(shown, 1);
        assertEquals("SUCCESS: Complaint Deleted", toast());
        assertEquals(1, shown.getCount());
        assertEquals(1, complaints(list).getCount());
    }

    @Test
    public void rowStaysWhenTheServerDoesNotConfirmTheDelete() {
        ActivityController<Delercomplaintslist> list = openTile(4, Delercomplaintslist.class);
        // A second list screen deletes the complaint first, which leaves the first screen's row
        // out of date. The first screen's delete then gets a failure reply, and its row stays.
        Delercomplaintslist other = Robolectric.buildActivity(Delercomplaintslist.class).setup().get();
        idle();
        longPressAndConfirm((ListView) other.findViewById(R.id.listview), 0);
        ListView stale = (ListView) list.get().findViewById(R.id.listview);
        longPressAndConfirm(stale, 0);
        assertEquals("FAIL: Complaint not found", toast());
        assertEquals(1, stale.getCount());
    }

    @Test
    public void commentsAreAddedToTheThreadAndDeleted() {
        ActivityController<Delercomplaintslist> list = openTile(4, Delercomplaintslist.class);
        tap((ListView) list.get().findViewById(R.id.listview), 0);
        Activity details = follow(Delercomplaintdetails.class);
        assertEquals("Leaking pouches", text(details, R.id.txtsubject));
        assertEquals("Three pouches leaked in the last crate.", text(details, R.id.txtdetails));
        assertNotNull(picture((ImageView) details.findViewById(R.id.ivImage)));
        ListView thread = (ListView) details.findViewById(R.id.commentlist);
        assertEquals(1, thread.getCount());
        // Thread rows are named by user id, an underscore, then the name.
        assertEquals("S201_Ravi Patil", text(row(thread, 0), R.id.txtname));

        type(details, R.id.comment, "Received the replacement, thanks.");
        click(details, R.id.addcomment);
        assertEquals(2, thread.getCount());
        assertEquals("D101_Shivam Milk Agency", text(row(thread, 1), R.id.txtname));
        assertEquals("Received the replacement, thanks.", text(row(thread, 1), R.id.txtcomment));

        longPressAndConfirm(thread, 0);
        assertEquals(1, thread.getCount());
        assertEquals("Received the replacement, thanks.", text(row(thread, 0), R.id.txtcomment));

        // With the server stopped the add fails, and the thread ends up empty rather than keeping
        // the old comments.
        server.stop();
        click(details, R.id.addcomment);
        assertEquals(0, thread.getCount());
    }

    @Test
    public void complaintIsKeptOnItsFormWhenTheServerCannotBeReached() {
        ActivityController<Delercomplaintslist> list = openTile(4, Delercomplaintslist.class);
        click(list.get(), R.id.fab);
        Delercomplaint form = follow(Delercomplaint.class);
        type(form, R.id.etxtitle, "Short delivery");
        // The save cannot connect, so the form stays open with its title. The list, reloaded while
        // the server is still down, shows no rows.
        server.stop();
        click(form, R.id.btnsave);
        assertFalse(form.isFinishing());
        assertEquals("Short delivery", text(form, R.id.etxtitle));
        assertEquals(0, complaints(list).getCount());
    }

    @Test
    public void complaintsAreNotLoadedWithoutALoggedInDealer() {
        // Without a user id the list screen finishes before loading, so no progress dialog is ever
        // shown.
        ApplicationRuntimeStorage.USERID = null;
        Delercomplaintslist list = Robolectric.buildActivity(Delercomplaintslist.class).setup().get();
        assertTrue(list.isFinishing());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
