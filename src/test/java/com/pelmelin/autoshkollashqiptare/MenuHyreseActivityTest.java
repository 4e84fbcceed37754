/*
 * Checks that the package's MAIN/LAUNCHER intent resolves to MenuHyreseActivity, then builds that
 * activity from the same intent under Robolectric and compares the title TextView's text with the
 * expected string.
 */
package com.pelmelin.autoshkollashqiptare;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuHyreseActivityTest {

    @Test
    public void launcherHapMenuneHyrese() throws Exception {
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the
        // next line would then stop with a NullPointerException instead of an assertion message.
        Intent hyrja = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelmelin.autoshkollashqiptare");
        assertEquals(MenuHyreseActivity.class.getName(), hyrja.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(MenuHyreseActivity.class, hyrja).setup().get();
        assertEquals("Përgatitu për testin e patentës A/B",
                ((TextView) menu.findViewById(R.id.menuHyreseTitullTV)).getText().toString());
    }
}
