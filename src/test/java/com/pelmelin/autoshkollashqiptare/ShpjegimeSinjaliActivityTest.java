/*
 * Robolectric tests for the sign-explanation screen, opened with the intent the entry menu
 * produces when the third row of its explanations category dialog is chosen. One test waits for
 * the screen to fill, checks the title, description, main image and referenced-figure grid, then
 * steps twice with the right arrow to the next signs. The other sends two push-action broadcasts
 * with almost no payload and checks that the screen is still not finishing. Images are compared by
 * the drawable resource id recorded through the imazhi helper.
 */
package com.pelmelin.autoshkollashqiptare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShpjegimeSinjaliActivityTest {

    @Test
    public void kategoriaZgjidhetFiguratShfaqenDheShigjetaKaloNeTjetren() throws Exception {
        // kategoria e trete, "Sinjalet e përparësisë": figurat 301 (i referohet 302), 302 (303) dhe 303
        Intent intent = TestSipasKategoriveABActivityTest.zgjidhKategorineNeMenu(R.id.shpjegimeSinjaleshBtn, 2);
        assertEquals(3, intent.getIntExtra("KategoriID", -1));

        ShpjegimeSinjaliActivity sinjalet = Robolectric.buildActivity(ShpjegimeSinjaliActivity.class, intent).setup().get();
        TextView titulli = (TextView) sinjalet.findViewById(R.id.titullShpjeguesTV);
        // The title is filled after setup returns, so the loop idles the main looper every 20 ms
        // until text appears, at most 200 rounds (about 4 s); if it stays empty the loop simply
        // ends and the STOP assertion fails.
        for (int i = 0; i < 200 && titulli.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("STOP", titulli.getText().toString());
        assertTrue(((TextView) sinjalet.findViewById(R.id.pershkrimShpjeguesTV)).getText().toString().startsWith("Tetëkëndësh i kuq"));
        assertEquals(R.drawable.f301, imazhi(sinjalet.findViewById(R.id.SinjalShpjeguesIV)));
        GridView referencat = (GridView) sinjalet.findViewById(R.id.gridViewFigurashTeReferuara);
        View referencaTxt = sinjalet.findViewById(R.id.referencaTxt);
        assertEquals(R.drawable.f302, imazhi(referencat.getChildAt(0)));
        assertEquals(View.VISIBLE, referencaTxt.getVisibility());

        // Each right-arrow click moves to the next sign of the category; idling the looper lets
        // the posted view updates run before the asserts.
        sinjalet.findViewById(R.id.RightArrowIV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Jep përparësi", titulli.getText().toString());
        assertEquals(R.drawable.f302, imazhi(sinjalet.findViewById(R.id.SinjalShpjeguesIV)));
        assertEquals(1, referencat.getChildCount());
        assertEquals(R.drawable.f303, imazhi(referencat.getChildAt(0)));
        assertEquals(View.VISIBLE, referencaTxt.getVisibility());

        sinjalet.findViewById(R.id.RightArrowIV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rrugë me përparësi", titulli.getText().toString());
        // The last sign references nothing, so the grid has no children and the label becomes
        // INVISIBLE, not GONE, so it keeps its place in the layout.
        assertEquals(0, referencat.getChildCount());
        assertEquals(View.INVISIBLE, referencaTxt.getVisibility());
    }

    @Test
    public void transmetimiPaTeDhenaNukRrezonEkranin() {
        Intent intent = TestSipasKategoriveABActivityTest.zgjidhKategorineNeMenu(R.id.shpjegimeSinjaleshBtn, 2);
        ShpjegimeSinjaliActivity sinjalet = Robolectric.buildActivity(ShpjegimeSinjaliActivity.class, intent).setup().get();
        // transmetim me veprimin e push-it, nga dikush qe mban lejen e sherbimit push: pa te dhena, dhe pa derguesin
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.google.android.c2dm.permission.SEND");
        // The first broadcast carries no extras at all, the second only a "message" extra holding
        // an empty JSON object; the looper is idled after each so delivery happens before the
        // final check.
        sinjalet.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE"), null);
        shadowOf(Looper.getMainLooper()).idle();
        sinjalet.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "{}"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, sinjalet.isFinishing());
    }

    /**
     * Returns the resource id that Robolectric's shadow recorded when the view's drawable was
     * created; v must be an ImageView or the cast throws.
     */
    private static int imazhi(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }
}
