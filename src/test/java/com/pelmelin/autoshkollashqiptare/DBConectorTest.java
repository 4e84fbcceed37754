/*
 * Robolectric tests that check the question bank a fresh DBConector serves, including the image
 * resource for each figure through UiUtilities.merEmerImazhiMeID. They also check that onUpgrade
 * keeps the questions and a stored official test. All queries go through the numer helper, which
 * reads one integer.
 */
package com.pelmelin.autoshkollashqiptare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import CustomUI.UiUtilities;

/**
 * Robolectric supplies the Application context that DBConector and UiUtilities need.
 */
@RunWith(RobolectricTestRunner.class)
public class DBConectorTest {

    /**
     * Returns column 0 of the first row; the aggregate queries passed here always produce a row.
     */
    static int numer(DBConector db, String sql, String... args) {
        Cursor c = db.MerVlereNgaDB(sql, args);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void bankaNgaAssetetISherbenCdoLexuesi() {
        Context ctx = RuntimeEnvironment.getApplication();
        DBConector db = new DBConector(ctx);
        // Expects exactly 21 categories, IDs 1 to 21, each with a non-empty name.
        assertEquals(21, numer(db, "select count(*) from kategorite where ID between 1 and 21 and length(emer) > 0"));
        for (int k = 1; k <= 21; k++) {
            String kat = String.valueOf(k);
            // Each category must have at least 10 distinct question stems.
            assertTrue(numer(db, "select count(distinct parapytje) from pytjet where kategoriID = ?", kat) >= 10);
            // The smallest group of rows sharing a stem must have 3 rows, or 4 in category 20; for
            // example, a stem with only 2 rows in category 5 fails here.
            assertEquals(k == 20 ? 4 : 3, numer(db, "select min(n) from (select count(*) n from pytjet where kategoriID = ? group by parapytje)", kat));
            assertTrue(numer(db, "select count(*) from figurat where kategoriID = ? and length(titulli) > 0 and length(pershkrimi) > 0", kat) > 0);
        }
        // asnje tekst dy here: parapytja nje kategori e nje figure, paspytja nje here ne gjithe banken
        assertEquals(0, numer(db, "select count(*) from (select parapytje from pytjet group by parapytje having count(distinct kategoriID) > 1 or count(distinct figureID) > 1)"));
        // If the row count equals the distinct count, no paspytje text appears twice.
        assertEquals(numer(db, "select count(*) from pytjet"), numer(db, "select count(distinct paspytje) from pytjet"));
        // vertetesi may only be 0 or 1.
        assertEquals(0, numer(db, "select count(*) from pytjet where vertetesi not in (0, 1)"));
        // cdo figure e permendur ekziston dhe ka imazhin e saj; 0 dhe nje ID e panjohur japin 0
        assertEquals(0, numer(db, "select count(*) from (select figureID from pytjet where figureID != 0 union select figureID from datanenkapitulli"
                + " union select figureID_referuar from referenca_figurash) where figureID not in (select figureID from figurat)"));
        // Every figure in figurat must map to a non-zero image resource.
        Cursor figurat = db.MerVlereNgaDB("select figureID from figurat", null);
        while (figurat.moveToNext()) assertTrue(UiUtilities.merEmerImazhiMeID(figurat.getInt(0), ctx) != 0);
        figurat.close();
        assertEquals(0, UiUtilities.merEmerImazhiMeID(0, ctx));
        assertEquals(0, UiUtilities.merEmerImazhiMeID(999999, ctx));
        // With union all and min > 0, each of kapitujt, nenkapituj and referenca_figurash holds at
        // least one row.
        assertTrue(numer(db, "select min(n) from (select count(*) n from kapitujt union all select count(*) from nenkapituj"
                + " union all select count(*) from referenca_figurash)") > 0);
    }

    @Test
    public void perditesimiRindertonTeDhenatDheRuanTestetEKryera() {
        DBConector db = new DBConector(RuntimeEnvironment.getApplication());
        int pytjet = numer(db, "select count(*) from pytjet");
        // Inserts one official test directly through db.db so it can be checked after the upgrade.
        db.db.execSQL("insert into testet_zyrtare_ab_shqiperi(dataEKryerjes,kohezgjatjaNeSec,nrGabimeve,emerAccounti) values (?, ?, ?, ?)",
                new String[]{"2016-05-01 10:00", "1500", "4", "Loc"});
        // Calls onUpgrade by hand, one version up from DB_VERSION.
        db.onUpgrade(db.db, DBConector.DB_VERSION, DBConector.DB_VERSION + 1);
        assertEquals(pytjet, numer(db, "select count(*) from pytjet"));
        // numer reads the first row only, so this expects the inserted row to be the first row of
        // the table.
        assertEquals(4, numer(db, "select nrGabimeve from testet_zyrtare_ab_shqiperi"));
    }
}
