package com.lanrilin.metsmartdealer;

import org.junit.Test;

/**
 * The host's part for the README's start: the stand-in server comes up (AppTestBase) and Robolectric
 * launches Login from the manifest's launcher intent.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        Login login = launch();
        System.out.println(login.getClass().getSimpleName() + " is showing; the app's calls go to the stand-in server on 127.0.0.1:"
                + server.port());
    }
}
