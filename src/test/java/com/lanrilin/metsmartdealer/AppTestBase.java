package com.lanrilin.metsmartdealer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import soapstub.StandInServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server for each test and points the app's calls at it with the JVM's proxy
 * settings; background tasks run in place, their results on the next idle of the main looper.
 * The helpers drive the app as a dealer would, from the launcher's Login.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String DEALER = "D101", PASSWORD = "dealer@123";
    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The date offset days from today, as the app writes it. */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    static Login launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (Login) Robolectric.buildActivity(Login.class, launcher).setup().get();
    }

    static Login submitLogin(String user, String password, boolean remember) {
        Login login = launch();
        type(login, R.id.etxid_User, user);
        type(login, R.id.etxid_Password, password);
        if (remember) {
            login.findViewById(R.id.chkrepass).performClick();
        }
        click(login, R.id.btnid_Submitbtn);
        return login;
    }

    static GridViewImageTextActivity logIn() {
        submitLogin(DEALER, PASSWORD, false);
        return follow(GridViewImageTextActivity.class);
    }

    /** Builds the activity that the app started last, after checking that it is the expected one. */
    static <T extends Activity> T follow(Class<T> expected) {
        return followController(expected).get();
    }

    static <T extends Activity> ActivityController<T> followController(Class<T> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        idle();
        return controller;
    }

    /** Logs the dealer in and opens a tile of the menu. */
    static <T extends Activity> ActivityController<T> openTile(int position, Class<T> expected) {
        return openTile(logIn(), position, expected);
    }

    static <T extends Activity> ActivityController<T> openTile(Activity menu, int position, Class<T> expected) {
        tap((GridView) menu.findViewById(R.id.grid_view_image_text), position);
        return followController(expected);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    /** Long-presses a row and answers the confirmation dialog with its positive button. */
    static void longPressAndConfirm(AdapterView<?> list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
