/*
 * Drives ServeriSfidave directly through pergjigju with string parameter maps. Each reply is a
 * JSON array whose element 0 carries error_code and whose later elements carry the payload. Each
 * test starts its server with its first call, and the server is stopped after the test. Recorded
 * push messages are read back through pushet.
 */
package serveri;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Rregullat e serverit qe menuja nuk i prek: kodet e username-it, fjalekalimi, regjistrimet push, hedhja e sfides. */
public class ServeriSfidaveTest {

    ServeriSfidave serveri;

    @After
    public void ndalo() {
        serveri.ndalo();
    }

    JsonArray thirr(String emri, String... celesVlere) throws Exception {
        if (serveri == null) serveri = ServeriSfidave.nis(0);
        Map<String, String> p = new HashMap<>();
        // Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException on
        // the trailing key.
        for (int i = 0; i < celesVlere.length; i += 2) p.put(celesVlere[i], celesVlere[i + 1]);
        return serveri.pergjigju(emri, p);
    }

    int kodi(String emri, String... celesVlere) throws Exception {
        // The status code sits in the first object of the reply array.
        return thirr(emri, celesVlere).get(0).getAsJsonObject().get("error_code").getAsInt();
    }

    int regjistro(String username) throws Exception {
        return kodi("registerUser", "emer", "E", "mbiemer", "M", "username", username, "password", "pw", "email", "e@x");
    }

    @Test
    public void usernameIRiDheFjalekalimi() throws Exception {
        // The codes expected for rejected usernames are 4 for "abc", 5 for "1abc" and 6 for
        // "ab_cd". "Arben1" is accepted with 0.
        assertEquals(4, regjistro("abc"));
        assertEquals(5, regjistro("1abc"));
        assertEquals(6, regjistro("ab_cd"));
        assertEquals(0, regjistro("Arben1"));
        // "arben1" differs from the registered "Arben1" only in case and still gets 2, so
        // usernames are compared ignoring case.
        assertEquals(2, regjistro("arben1"));
        // An unknown user gets 2. "PW" against the stored "pw" gets 3, so passwords are compared
        // case-sensitively.
        assertEquals(2, kodi("loginUserBySystem", "username", "ela1", "password", "pw", "gcm_regid", "g", "device_id", "d"));
        assertEquals(3, kodi("loginUserBySystem", "username", "arben1", "password", "PW", "gcm_regid", "g", "device_id", "d"));
        JsonArray kycja = thirr("loginUserBySystem", "username", "arben1", "password", "pw", "gcm_regid", "g", "device_id", "d");
        // A login with the lowercase name returns the stored spelling in element 2.
        assertEquals("Arben1", kycja.get(2).getAsJsonObject().get("username").getAsString());
    }

    @Test
    public void sfidaKa40PyetjeSiTestiZyrtarDhePiketNgaPergjigjet() throws Exception {
        regjistro("arben1");
        regjistro("besa1");
        thirr("loginUserBySystem", "username", "besa1", "password", "pw", "gcm_regid", "g-besa", "device_id", "d");
        thirr("dergoFtese", "username_ftues", "arben1", "username_i_ftuar", "besa1", "lloji_ftese_id", "0");
        // The first push goes to the registration ID the invited user sent at login.
        assertEquals(List.of("g-besa"), serveri.pushet().get(0).gcmRegIds);
        int fteseId = thirr("getFtesatQeTePresin", "username", "besa1").get(2).getAsJsonArray().get(0).getAsJsonObject().get("ftese_id").getAsInt();
        // The invitation ID comes from the first pending invitation, and accepting it returns the
        // challenge ID.
        int sfideId = thirr("pranoFtese", "ftese_id", "" + fteseId).get(2).getAsJsonObject().get("sfide_id").getAsInt();

        JsonArray pyetjet = thirr("getDataSfideQeTePret", "sfide_id", "" + sfideId, "username", "besa1").get(3).getAsJsonObject().getAsJsonArray("pyetje_sfide");
        List<String> parapytjet = new ArrayList<>();
        Set<String> paspytjet = new HashSet<>();
        StringBuilder pergjigjet = new StringBuilder("[");
        // Question stems are collected in first-seen order, so index 12 is the 13th distinct stem.
        for (int i = 0; i < pyetjet.size(); i++) {
            JsonElement q = pyetjet.get(i);
            if (!parapytjet.contains(q.getAsJsonObject().get("parapytje").getAsString())) parapytjet.add(q.getAsJsonObject().get("parapytje").getAsString());
            paspytjet.add(q.getAsJsonObject().get("paspytje").getAsString());
            // the first 10 answered right, the rest left unanswered (2)
            int pergjigja = i < 10 ? q.getAsJsonObject().get("vertetesi").getAsInt() : 2;
            // Answers are sent as one JSON string, with question IDs and answer codes written as
            // strings.
            pergjigjet.append(i > 0 ? "," : "").append("{\"pyetje_id\":\"").append(q.getAsJsonObject().get("pyetje_id").getAsInt()).append("\",\"pergjigje_useri\":\"").append(pergjigja).append("\"}");
        }
        assertEquals(40, pyetjet.size());
        assertEquals(40, paspytjet.size());
        assertEquals(13, parapytjet.size());
        // Question 37 (index 36) opens the 13th stem. So, as in the official test, the first 12
        // stems take 3 statements each and the last takes 4: 12 × 3 + 4 = 40.
        assertEquals(parapytjet.get(12), pyetjet.get(36).getAsJsonObject().get("parapytje").getAsString());

        // Logging out drops g-besa. The answer call then still succeeds with code 0.
        thirr("logoutUser", "gcm_reg_id", "g-besa");
        assertEquals(0, kodi("pergjigjuSfide", "sfide_id", "" + sfideId, "a_eshte_sfidues", "0", "kohezgjatje_testi", "600",
                "pergjigje_pyetjesh", pergjigjet.append("]").toString(), "username_kundershtari", "arben1"));
        JsonArray teKryera = thirr("getSfidatQePretPerKundershtarin", "username", "besa1").get(2).getAsJsonArray();
        // besa's 10 right answers and 600 s appear on her completed challenge.
        assertEquals(10, teKryera.get(0).getAsJsonObject().get("vertetesi_te_sfiduari").getAsInt());
        assertEquals(600, teKryera.get(0).getAsJsonObject().get("kohezgjatje_testimi_te_sfiduari").getAsInt());
        // After the answer, the last push goes to the challenger arben1.
        ServeriSfidave.Push pushi = serveri.pushet().get(serveri.pushet().size() - 1);
        assertEquals("arben1", pushi.marresi);
        thirr("dergoFtese", "username_ftues", "arben1", "username_i_ftuar", "besa1", "lloji_ftese_id", "0");
        // With besa logged out, a new invitation produces a push with an empty registration-ID
        // list.
        assertEquals(List.of(), serveri.pushet().get(serveri.pushet().size() - 1).gcmRegIds);
    }
}
