package com.pelmelin.autoshkollashqiptare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.pelmelin.AndroidRestClientApi.RestCommunicationHelperMethods;
import serveri.ServeriSfidave;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Nis aplikacionin ne Robolectric: `mvn -q test -Dtest=NisAplikacionin`. Hap aktivitetin qe
 * zgjidh intenti MAIN/LAUNCHER, shkruan tekstet e ekranit dhe ruan nje pamje te tij ne target/.
 * Me pare nis zevendesuesin e serverit te sfidave ne nje port te lire dhe e ben adresen e API-se.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NisAplikacionin {

    @Test
    public void nis() throws Exception {
        ServeriSfidave serveri = ServeriSfidave.nis(0);
        // The API address goes in as the system property named by ApiUrlProperty. It must be set
        // before the activity is built.
        System.setProperty(RestCommunicationHelperMethods.ApiUrlProperty, serveri.url());
        System.out.println("Serveri i sfidave: " + serveri.url());
        // pjesa e telefonit: pajisja ka ANDROID_ID-ne e saj, qe kycjet e dergojne
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Intent hyrja = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class comes from the launcher intent, so this test follows whatever the
        // manifest declares.
        Class<? extends Activity> klasa = Class.forName(hyrja.getComponent().getClassName()).asSubclass(Activity.class);
        Activity aktiviteti = Robolectric.buildActivity(klasa, hyrja).setup().get();
        View rrenja = aktiviteti.getWindow().getDecorView();
        System.out.println("Ekrani: " + klasa.getSimpleName());
        shkruajTekstet(rrenja);
        // Bitmap.createBitmap rejects a width or height of 0, which a view that was never laid out
        // has. Math.max keeps both at least 1.
        Bitmap pamja = Bitmap.createBitmap(Math.max(rrenja.getWidth(), 1), Math.max(rrenja.getHeight(), 1), Bitmap.Config.ARGB_8888);
        rrenja.draw(new Canvas(pamja));
        // The path is relative to the working directory. Under Maven that is the project root,
        // where target/ already exists.
        File skedari = new File("target/ekrani-hyres.png");
        try (FileOutputStream out = new FileOutputStream(skedari)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            pamja.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Pamja u ruajt: " + skedari.getAbsolutePath());
    }

    /**
     * Depth-first walk. A view that is GONE or INVISIBLE is skipped along with its whole subtree.
     */
    private static void shkruajTekstet(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shkruajTekstet(((ViewGroup) v).getChildAt(i));
        }
    }
}
