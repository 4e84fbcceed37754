/*
 * Each request goes through trajto, which takes the endpoint name from the path without its
 * leading slash and ".php", and decodes the form body into a map; pairs with no name before '='
 * are dropped, and a repeated key keeps its last value. pergjigju then holds the object's lock
 * while it reads and changes all state. Any RuntimeException there, such as a missing parameter or
 * an unparsable number, becomes error code 1. One counter, idTjeter, numbers users, invitations,
 * challenges and every question row of a challenge. A challenge exists only once its invitation is
 * accepted; a second answer from the same side changes nothing.
 */
package serveri;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in: zevendesuesi i serverit te sfidave (API-ja PHP qe nuk mund te kihet ketu), ne kujtese.
 * Pergjigjet e POST-eve te formes: gjithmone HTTP 200, nje JSON array
 * qe lexohet sipas pozicionit [{error_code},{error_code_desc}, ...]. Mban perdoruesit, regjistrimet
 * push, miqte, ftesat dhe sfidat; pyetjet e sfidave i heq nga banka e vet {@link PyetjetESfidave}.
 * Mesazhet push nuk dergohen (sherbimi push nuk rindertohet): ruhen ne {@link #pushet()}.
 * Vetem: {@code java serveri.ServeriSfidave <porti>}.
 */
public class ServeriSfidave {

    /** Nje mesazh push qe serveri do t'i dergonte marresit (data "message" e GCM-se). */
    public static class Push {
        public final String marresi;
        public final List<String> gcmRegIds;
        public final String mesazhi;

        Push(String marresi, List<String> gcmRegIds, String mesazhi) {
            this.marresi = marresi;
            this.gcmRegIds = gcmRegIds;
            this.mesazhi = mesazhi;
        }
    }

    static class Perdorues {
        int userId;
        String username, password, emer, mbiemer, email;
        boolean fbUser;
        final List<String> miqte = new ArrayList<>();
    }

    static class Ftese {
        int fteseId, llojiFteseId;
        String ftues, iFtuar, dateNisje, statusi = "pritje";
    }

    static class Sfide {
        int sfideId, llojiSfideId;
        String sfidues, iSfiduar;
        final List<String[]> pyetjet = new ArrayList<>(); // {pyetje_id, tabel_pyetjesh_id, parapytje, paspytje, vertetesi, figure_id}
        final int[][] pergjigjet = new int[2][]; // [0] sfiduesi, [1] i sfiduari; null = pa u pergjigjur
        final Integer[] kohezgjatje = new Integer[2];
        final int[] vertetesi = new int[2];
    }

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Perdorues> perdoruesit = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final List<String[]> regjistrimetPush = new ArrayList<>(); // {username, gcm_regid, device_id}
    private final List<Ftese> ftesat = new ArrayList<>();
    private final Map<Integer, Sfide> sfidat = new TreeMap<>();
    private final List<Push> pushet = new ArrayList<>();
    private int idTjeter = 1;

    private ServeriSfidave(int porti) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", porti), 0);
        http.createContext("/", this::trajto);
        http.start();
    }

    /** Nis serverin ne 127.0.0.1 (porti 0 = nje port i lire). */
    public static ServeriSfidave nis(int porti) throws IOException {
        return new ServeriSfidave(porti);
    }

    public static void main(String[] args) throws Exception {
        ServeriSfidave serveri = nis(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serveri i sfidave degjon ne " + serveri.url());
        Thread.currentThread().join();
    }

    /** Adresa baze e API-se, me "/" ne fund. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void ndalo() {
        http.stop(0);
    }

    public synchronized List<Push> pushet() {
        return new ArrayList<>(pushet);
    }

    private void trajto(HttpExchange shkembim) throws IOException {
        String emri = shkembim.getRequestURI().getPath().replaceAll("^/|\\.php$", "");
        Map<String, String> p = new HashMap<>();
        for (String cift : new String(shkembim.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = cift.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(cift.substring(0, i), "UTF-8"), URLDecoder.decode(cift.substring(i + 1), "UTF-8"));
        }
        JsonArray pergjigje;
        try {
            pergjigje = pergjigju(emri, p);
        } catch (RuntimeException e) {
            pergjigje = kod(1, "Kerkese e pavlefshme: " + e);
        }
        // as PHP's json_encode does: characters beyond ASCII go out escaped, whatever charset the client reads with
        StringBuilder json = new StringBuilder();
        for (char c : gson.toJson(pergjigje).toCharArray()) json.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        byte[] trupi = json.toString().getBytes(StandardCharsets.UTF_8);
        shkembim.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        shkembim.sendResponseHeaders(HttpURLConnection.HTTP_OK, trupi.length);
        try (OutputStream out = shkembim.getResponseBody()) {
            out.write(trupi);
        }
    }

    synchronized JsonArray pergjigju(String emri, Map<String, String> p) {
        switch (emri) {
            case "registerUser": return regjistro(p);
            case "existUser": return kod(0, "", "user_exists", perdoruesit.containsKey(p.get("username")), "username", p.get("username"));
            case "loginUserBySystem": {
                Perdorues u = perdoruesit.get(p.get("username"));
                int k = u == null ? 2 : u.fbUser || !u.password.equals(p.get("password")) ? 3 : 0;
                if (k == 0) regjistroPush(u.username, p);
                return kod(k, k == 2 ? "Username nuk ekziston" : k == 3 ? "Password i gabuar" : "",
                        "username", k == 0 ? u.username : "", "first_name", k == 0 ? u.emer : "", "last_name", k == 0 ? u.mbiemer : "");
            }
            case "loginUserWithFB": {
                Perdorues u = perdoruesit.get(p.get("facebook_uid"));
                if (u == null) u = shtoPerdorues(p.get("facebook_uid"), null, "", "", "", true);
                u.emer = p.get("fb_first_name");
                u.mbiemer = p.get("fb_last_name");
                regjistroPush(u.username, p);
                return kod(0, "", "facebook_uid", u.username, "first_name", u.emer, "last_name", u.mbiemer);
            }
            case "logoutUser": {
                boolean uHoq = regjistrimetPush.removeIf(r -> r[1].equals(p.get("gcm_reg_id")));
                return kod(uHoq ? 0 : 2, uHoq ? "" : "Regjistrimi nuk ekziston");
            }
            case "kerkoUser": {
                String teksti = p.get("username_i_perafert_i_kerkuar").toLowerCase();
                Perdorues kerkuesi = perdoruesit.get(p.get("username_qe_ben_kerkesen"));
                JsonArray gjetur = new JsonArray();
                for (Perdorues u : perdoruesit.values()) {
                    String emriPerKerkim = u.fbUser ? u.emer + " " + u.mbiemer : u.username;
                    if (u == kerkuesi || !emriPerKerkim.toLowerCase().contains(teksti)) continue;
                    JsonObject o = perdoruesJson(u, "user_id", "username", "emer", "mbiemer", "fb_user");
                    o.addProperty("eshte_ne_listen_e_miqve", kerkuesi != null && kerkuesi.miqte.contains(u.username) ? 1 : 0);
                    gjetur.add(o);
                }
                return shto(kod(0, ""), gjetur);
            }
            case "shtoMik": {
                Perdorues u = perdoruesit.get(p.get("username_qe_ben_kerkesen")), miku = perdoruesit.get(p.get("username_qe_kerkon_te_shtoj"));
                if (u == null || miku == null || u == miku) return kod(2, "Perdoruesi nuk ekziston");
                if (!u.miqte.contains(miku.username)) u.miqte.add(0, miku.username);
                return kod(0, "", "username_miku_te_shtuar", miku.username, "emer_miku_te_shtuar", miku.emer,
                        "mbiemer_miku_te_shtuar", miku.mbiemer, "eshte_miku_i_shtuar_fb_user", miku.fbUser ? 1 : 0);
            }
            case "getMiqteNgaAutoshkollaShqiptare": {
                JsonArray miqte = new JsonArray();
                Perdorues u = perdoruesit.get(p.get("username"));
                if (u != null) for (String m : u.miqte)
                    miqte.add(perdoruesJson(perdoruesit.get(m), null, "usernameMiku", "emerMiku", "mbiemerMiku", "eshteMikuFbUser"));
                JsonObject o = new JsonObject();
                o.add("miqte", miqte);
                return shto(kod(0, ""), o);
            }
            case "dergoFtese": {
                Perdorues ftuesi = perdoruesit.get(p.get("username_ftues")), iFtuari = perdoruesit.get(p.get("username_i_ftuar"));
                if (ftuesi == null || iFtuari == null || ftuesi == iFtuari) return kod(3, "Perdoruesi nuk ekziston");
                if (fteseNePritje(ftuesi.username, iFtuari.username) != null) return kod(2, "Ekziston nje ftese ne pritje");
                JsonObject f = fteso(ftuesi, iFtuari, Integer.parseInt(p.get("lloji_ftese_id")));
                f.add("username_ftuesi", f.remove("username_ftues"));
                f.add("username_te_ftuari", f.remove("username_i_ftuar"));
                f.addProperty("emer_ftuesi", ftuesi.emer);
                f.addProperty("mbiemer_ftuesi", ftuesi.mbiemer);
                f.addProperty("eshte_ftuesi_fb_user", ftuesi.fbUser ? 1 : 0);
                return kod(0, "", "ftese_e_gjeneruar", gson.toJson(f));
            }
            case "dergoFteseKundershtariTeRastesishem": {
                Perdorues ftuesi = perdoruesit.get(p.get("username_ftues"));
                if (ftuesi == null) return kod(4, "Perdoruesi nuk ekziston");
                List<Perdorues> teMundshem = new ArrayList<>();
                for (Perdorues u : perdoruesit.values())
                    if (u != ftuesi && fteseNePritje(ftuesi.username, u.username) == null) teMundshem.add(u);
                if (teMundshem.isEmpty()) return kod(3, "Asnje perdorues i mundshem");
                JsonObject f = fteso(ftuesi, teMundshem.get(random.nextInt(teMundshem.size())), Integer.parseInt(p.get("lloji_ftese_id")));
                return kod(0, "", "ftese_e_gjeneruar", gson.toJson(f));
            }
            case "getFtesatQePret":
            case "getFtesatQeTePresin": {
                boolean teDerguara = emri.equals("getFtesatQePret");
                JsonArray lista = new JsonArray();
                for (Ftese f : ftesat) {
                    if (!f.statusi.equals("pritje") || !(teDerguara ? f.ftues : f.iFtuar).equalsIgnoreCase(p.get("username"))) continue;
                    JsonObject o = perdoruesJson(perdoruesit.get(f.ftues), null, "username_ftues", "user_ftues_emer", "user_ftues_mbiemer", "is_user_ftues_fb_user");
                    o.addProperty("ftese_id", f.fteseId);
                    o.addProperty("username_i_ftuar", f.iFtuar);
                    o.addProperty("date_nisje_ftese", f.dateNisje);
                    lista.add(o);
                }
                return shto(kod(0, ""), lista);
            }
            case "pranoFtese":
            case "refuzoFtese": {
                boolean pranim = emri.equals("pranoFtese");
                Ftese f = null;
                for (Ftese x : ftesat) if (String.valueOf(x.fteseId).equals(p.get("ftese_id"))) f = x;
                int k = f == null ? 2 : f.statusi.equals("pritje") ? 0 : 3;
                Sfide s = null;
                if (k == 0) {
                    f.statusi = pranim ? "pranuar" : "refuzuar";
                    if (pranim) s = krijoSfide(f);
                    JsonObject ngjarja = perdoruesJson(perdoruesit.get(f.iFtuar), null, "username_te_ftuari", "emer_te_ftuari", "mbiemer_te_ftuari", "eshte_i_ftuari_fb_user");
                    pusho(f.ftues, pranim ? "ftesa_u_pranua" : "ftesa_u_refuzua", ngjarja);
                }
                String desc = k == 2 ? "Ftesa nuk ekziston" : k == 3 ? "Ftesa ka marre pergjigje" : "";
                if (!pranim) return kod(k, desc);
                Perdorues ftuesi = f == null ? null : perdoruesit.get(f.ftues);
                return kod(k, desc, "sfide_id", s == null ? 0 : s.sfideId, "username_ftuesi", ftuesi == null ? "" : ftuesi.username,
                        "emer_ftuesi", ftuesi == null ? "" : ftuesi.emer, "mbiemer_ftuesi", ftuesi == null ? "" : ftuesi.mbiemer,
                        "eshte_ftuesi_fb_user", ftuesi != null && ftuesi.fbUser ? 1 : 0);
            }
            case "getSfidatQeTePresin":
            case "getSfidatQePretPerKundershtarin":
            case "getSfidatEKryera": {
                JsonArray lista = new JsonArray();
                for (Sfide s : sfidat.values()) {
                    int ana = ana(s, p.get("username"));
                    if (ana < 0) continue;
                    boolean uneKamLuajtur = s.pergjigjet[ana] != null, aiKaLuajtur = s.pergjigjet[1 - ana] != null;
                    boolean perfshihet = emri.equals("getSfidatQeTePresin") ? !uneKamLuajtur
                            : emri.equals("getSfidatEKryera") ? uneKamLuajtur && aiKaLuajtur : uneKamLuajtur && !aiKaLuajtur;
                    if (perfshihet) lista.add(sfideJson(s));
                }
                return shto(kod(0, ""), lista);
            }
            case "getDataSfideQeTePret": {
                Sfide s = sfidat.get(Integer.parseInt(p.get("sfide_id")));
                if (s == null) return kod(2, "Sfida nuk ekziston");
                int ana = ana(s, p.get("username"));
                JsonArray pyetjet = new JsonArray();
                for (String[] q : s.pyetjet) {
                    JsonObject o = new JsonObject();
                    o.addProperty("pyetje_id", Integer.parseInt(q[0]));
                    o.addProperty("tabel_pyetjesh_id", Integer.parseInt(q[1]));
                    o.addProperty("parapytje", q[2]);
                    o.addProperty("paspytje", q[3]);
                    o.addProperty("vertetesi", Integer.parseInt(q[4]));
                    o.addProperty("figure_id", Integer.parseInt(q[5]));
                    pyetjet.add(o);
                }
                JsonObject data = new JsonObject();
                data.addProperty("sfide_id", s.sfideId);
                data.add("pyetje_sfide", pyetjet);
                return shto(kod(0, "", "eshte_sfide_qe_te_pret", ana >= 0 && s.pergjigjet[ana] == null ? 1 : 0), data);
            }
            case "pergjigjuSfide": {
                Sfide s = sfidat.get(Integer.parseInt(p.get("sfide_id")));
                if (s == null) return kod(2, "Sfida nuk ekziston");
                int ana = "1".equals(p.get("a_eshte_sfidues")) ? 0 : 1;
                if (s.pergjigjet[ana] != null) return kod(0, "Sfida ishte pergjigjur me pare");
                Map<String, Integer> sipasId = new HashMap<>();
                for (JsonElement e : JsonParser.parseString(p.get("pergjigje_pyetjesh")).getAsJsonArray())
                    sipasId.put(e.getAsJsonObject().get("pyetje_id").getAsString(), e.getAsJsonObject().get("pergjigje_useri").getAsInt());
                int[] pergjigjet = new int[s.pyetjet.size()];
                for (int i = 0; i < pergjigjet.length; i++) {
                    pergjigjet[i] = sipasId.getOrDefault(s.pyetjet.get(i)[0], 2);
                    if (pergjigjet[i] == Integer.parseInt(s.pyetjet.get(i)[4])) s.vertetesi[ana]++;
                }
                s.pergjigjet[ana] = pergjigjet;
                s.kohezgjatje[ana] = Integer.parseInt(p.get("kohezgjatje_testi"));
                Perdorues pergjigjuri = perdoruesit.get(ana == 0 ? s.sfidues : s.iSfiduar);
                JsonObject ngjarja = perdoruesJson(pergjigjuri, null, "username_te_pergjigjuri", "emer_te_pergjigjuri", "mbiemer_te_pegjigjuri", "eshte_i_pergjigjuri_fb_user");
                ngjarja.addProperty("sfide_id", s.sfideId);
                pusho(ana == 0 ? s.iSfiduar : s.sfidues, "kundershtari_iu_pergjigj_sfides", ngjarja);
                return kod(0, "");
            }
            case "getRezultateSfide": {
                Sfide s = sfidat.get(Integer.parseInt(p.get("sfide_id")));
                if (s == null) return kod(2, "Sfida nuk ekziston");
                JsonObject o = sfideJson(s);
                JsonArray pergjigjet = new JsonArray();
                for (int i = 0; i < s.pyetjet.size(); i++) {
                    JsonObject q = new JsonObject();
                    q.addProperty("pytje_id", s.pyetjet.get(i)[0]);
                    q.addProperty("tabel_pytjesh_id", Integer.parseInt(s.pyetjet.get(i)[1]));
                    q.addProperty("sfidues_pergjigje", s.pergjigjet[0] == null ? null : s.pergjigjet[0][i]);
                    q.addProperty("i_sfiduar_pergjigje", s.pergjigjet[1] == null ? null : s.pergjigjet[1][i]);
                    pergjigjet.add(q);
                }
                o.add("pergjigjet_e_pyetjeve", pergjigjet);
                return shto(kod(0, ""), o);
            }
            default:
                return kod(1, "Endpoint i panjohur: " + emri);
        }
    }

    private JsonArray regjistro(Map<String, String> p) {
        String username = p.get("username");
        int k = username.length() < 4 ? 4 : !username.matches("[A-Za-z].*") ? 5 : !username.matches("[A-Za-z0-9]+") ? 6
                : perdoruesit.containsKey(username) ? 2 : 0;
        if (k == 0) shtoPerdorues(username, p.get("password"), p.get("emer"), p.get("mbiemer"), p.get("email"), false);
        return kod(k, new String[]{"Llogaria u krijua", "", "Username i zene", "", "Username me pak se 4 karaktere",
                "Username nuk fillon me shkronje", "Username jo vetem shkronja dhe numra"}[k]);
    }

    private Perdorues shtoPerdorues(String username, String password, String emer, String mbiemer, String email, boolean fbUser) {
        Perdorues u = new Perdorues();
        u.userId = idTjeter++;
        u.username = username;
        u.password = password;
        u.emer = emer;
        u.mbiemer = mbiemer;
        u.email = email;
        u.fbUser = fbUser;
        perdoruesit.put(username, u);
        return u;
    }

    private void regjistroPush(String username, Map<String, String> p) {
        regjistrimetPush.removeIf(r -> r[1].equals(p.get("gcm_regid")) || r[2].equals(p.get("device_id")));
        regjistrimetPush.add(new String[]{username, p.get("gcm_regid"), p.get("device_id")});
    }

    private List<String> gcmRegIds(String username) {
        List<String> ids = new ArrayList<>();
        for (String[] r : regjistrimetPush) if (r[0].equalsIgnoreCase(username)) ids.add(r[1]);
        return ids;
    }

    private void pusho(String marresi, String ngjarja, JsonObject te_dhenat) {
        te_dhenat.addProperty("event", ngjarja);
        pushet.add(new Push(marresi, gcmRegIds(marresi), gson.toJson(te_dhenat)));
    }

    private Ftese fteseNePritje(String a, String b) {
        for (Ftese f : ftesat)
            if (f.statusi.equals("pritje") && (f.ftues.equalsIgnoreCase(a) && f.iFtuar.equalsIgnoreCase(b) || f.ftues.equalsIgnoreCase(b) && f.iFtuar.equalsIgnoreCase(a)))
                return f;
        return null;
    }

    /** Krijon ftesen, i con push te ftuarit dhe kthen objektin "ftese_e_gjeneruar" me celesat e ftesës se rastesishme. */
    private JsonObject fteso(Perdorues ftuesi, Perdorues iFtuari, int llojiFteseId) {
        Ftese f = new Ftese();
        f.fteseId = idTjeter++;
        f.ftues = ftuesi.username;
        f.iFtuar = iFtuari.username;
        f.llojiFteseId = llojiFteseId;
        f.dateNisje = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        ftesat.add(f);
        pusho(iFtuari.username, "i_ftuar_per_sfide", perdoruesJson(ftuesi, null, "username_ftuesi", "emer_ftuesi", "mbiemer_ftuesi", "eshte_ftuesi_fb_user"));
        JsonObject o = perdoruesJson(iFtuari, null, "username_i_ftuar", "emer_te_ftuari", "mbiemer_te_ftuari", "eshte_i_ftuari_fb_user");
        o.addProperty("ftese_id", f.fteseId);
        o.addProperty("username_ftues", ftuesi.username);
        o.addProperty("gcm_registration_ids", gson.toJson(gcmRegIds(iFtuari.username)));
        return o;
    }

    /**
     * Krijon sfiden e ftesës se pranuar me 40 pyetje, te hequra si ne testin zyrtar: nje parapytje e
     * rastesishme per cdo grup kategorish, me rradhe, 3 paspytje te ndryshme secila dhe 4 e 13-ta.
     */
    private Sfide krijoSfide(Ftese f) {
        Sfide s = new Sfide();
        s.sfideId = idTjeter++;
        s.llojiSfideId = f.llojiFteseId;
        s.sfidues = f.ftues;
        s.iSfiduar = f.iFtuar;
        Set<String> tePerdorura = new HashSet<>();
        for (int g = 0; g < PyetjetESfidave.GRUPET.length; g++) {
            List<List<String[]>> parapytjet = PyetjetESfidave.parapytjetEGrupit(g);
            List<String[]> paspytjet = new ArrayList<>(parapytjet.get(random.nextInt(parapytjet.size())));
            Collections.shuffle(paspytjet, random);
            int teNevojshme = g < 12 ? 3 : 4;
            for (String[] q : paspytjet) {
                if (teNevojshme == 0 || !tePerdorura.add(q[3])) continue;
                s.pyetjet.add(new String[]{q[0], String.valueOf(idTjeter++), q[2], q[3], q[4], q[1]});
                teNevojshme--;
            }
        }
        sfidat.put(s.sfideId, s);
        return s;
    }

    private int ana(Sfide s, String username) {
        return s.sfidues.equalsIgnoreCase(username) ? 0 : s.iSfiduar.equalsIgnoreCase(username) ? 1 : -1;
    }

    private JsonObject sfideJson(Sfide s) {
        JsonObject o = perdoruesJson(perdoruesit.get(s.sfidues), null, "username_sfiduesi", "emer_sfiduesi", "mbiemer_sfiduesi", "eshte_sfiduesi_fb_user");
        JsonObject tjetri = perdoruesJson(perdoruesit.get(s.iSfiduar), null, "username_te_sfiduari", "emer_te_sfiduari", "mbiemer_te_sfiduari", "eshte_i_sfiduari_fb_user");
        for (Map.Entry<String, JsonElement> e : tjetri.entrySet()) o.add(e.getKey(), e.getValue());
        o.addProperty("sfide_id", s.sfideId);
        o.addProperty("lloji_sfide_id", s.llojiSfideId);
        o.addProperty("sfidues_pergjigjur", s.pergjigjet[0] != null ? 1 : 0);
        o.addProperty("i_sfiduar_pergjigjur", s.pergjigjet[1] != null ? 1 : 0);
        o.addProperty("kohezgjatje_testimi_sfiduesi", s.kohezgjatje[0]);
        o.addProperty("kohezgjatje_testimi_te_sfiduari", s.kohezgjatje[1]);
        o.addProperty("vertetesi_sfiduesi", s.vertetesi[0]);
        o.addProperty("vertetesi_te_sfiduari", s.vertetesi[1]);
        return o;
    }

    /** Te dhenat e perdoruesit me celesat e dhene: (user_id ose null), username, emer, mbiemer, fb_user. */
    private JsonObject perdoruesJson(Perdorues u, String celesId, String username, String emer, String mbiemer, String fbUser) {
        JsonObject o = new JsonObject();
        if ("user_id".equals(celesId)) o.addProperty(celesId, u.userId);
        o.addProperty(username, u.username);
        o.addProperty(emer, u.emer);
        o.addProperty(mbiemer, u.mbiemer);
        o.addProperty(fbUser, u.fbUser ? 1 : 0);
        return o;
    }

    /** Zarfi [{error_code},{error_code_desc}] dhe, per cdo cift celes/vlere, nje objekt me nje celes. */
    private JsonArray kod(int kodi, String pershkrimi, Object... celesVlere) {
        JsonArray a = new JsonArray();
        Object[] te_gjitha = new Object[celesVlere.length + 4];
        te_gjitha[0] = "error_code";
        te_gjitha[1] = kodi;
        te_gjitha[2] = "error_code_desc";
        te_gjitha[3] = pershkrimi;
        System.arraycopy(celesVlere, 0, te_gjitha, 4, celesVlere.length);
        for (int i = 0; i < te_gjitha.length; i += 2) {
            JsonObject o = new JsonObject();
            o.add((String) te_gjitha[i], gson.toJsonTree(te_gjitha[i + 1]));
            a.add(o);
        }
        return a;
    }

    private static JsonArray shto(JsonArray a, JsonElement e) {
        a.add(e);
        return a;
    }
}
