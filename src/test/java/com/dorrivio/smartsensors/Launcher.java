/*
 * Opens a screen the way a user would: tap grants every permission the manifest asks for, sets up
 * the launcher, clicks the icon at the given index and returns the intent that click started. open
 * then checks that the intent names the expected class and builds and sets up that activity from
 * it.
 */
package com.dorrivio.smartsensors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens screens as the user does: a tap on a launcher icon, then the activity it starts. */
final class Launcher {
    private Launcher() {
    }

    static Intent tap(int icon) throws Exception {
        Installed.app();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MainActivity.MainImages[icon].performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> ActivityController<T> open(int icon, Class<T> screen) throws Exception {
        Intent intent = tap(icon);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }
}
