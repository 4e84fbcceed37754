/*
 * The static block reads BANKA once, line by line. Any non-empty line not starting with "+" or "-"
 * opens a new list in PARAPYTJET, and each "+" or "-" line after it adds one row to that list.
 * Rows are numbered from 1 across the whole bank, and each row's text is taken after its
 * two-character prefix. A sign line before any header would fail on get(-1). parapytjetEGrupit(g)
 * scans those lists in bank order and keeps each one whose first row's category is listed in
 * GRUPET[g], so a list opened with no rows would throw there.
 */
package serveri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in data: banka e vogel e pyetjeve te serverit te sfidave (e shkruar per kete zevendesues, jo
 * kopje e bankes se aplikacionit). Cdo parapytje ka kategorine, figuren (0 = pa figure) dhe
 * paspytjet e saj: "+" e vertete, "-" e gabuar.
 */
class PyetjetESfidave {

    /** Grupet e kategorive, me rradhen e testit zyrtar: nje parapytje per grup. */
    static final int[][] GRUPET = {{5, 21, 11}, {1, 2}, {3, 4, 6}, {7, 8}, {9, 13}, {12}, {14}, {10, 15}, {16}, {17}, {18}, {19}, {20}};

    private static final String BANKA = """
            5;103;Sinjali "Vendkalim për këmbësorë" paralajmëron drejtuesin:
            + se përpara ka një vendkalim për këmbësorë
            + se duhet të ulë shpejtësinë dhe t'u japë përparësi këmbësorëve
            - se kalimi i këmbësorëve aty është i ndaluar
            - se tejkalimi lejohet pa asnjë kufizim
            21;0;Kur mjeti fillon të rrëshqasë në rrugë të lagur, drejtuesi:
            + nuk frenon me forcë
            + e drejton timonin në drejtimin e lëvizjes së dëshiruar
            - rrit menjëherë shpejtësinë
            - fik motorin
            1;0;Rruga është:
            + e gjithë sipërfaqja e hapur për qarkullimin publik
            + e përbërë nga karrexhata, trotuaret dhe bankinat
            - vetëm pjesa e asfaltuar e karrexhatës
            - e rezervuar vetëm për automjetet
            2;0;Gjatë drejtimit të mjetit, drejtuesi duhet të ketë me vete:
            + lejen e drejtimit
            + lejen e qarkullimit të mjetit
            - certifikatën e lindjes
            - faturën e blerjes së mjetit
            3;0;Shiriti i qarkullimit:
            + është një pjesë gjatësore e karrexhatës
            + mund të jetë i shënuar me vija gjatësore
            - është gjithmonë i gjerë sa gjithë karrexhata
            - përdoret vetëm nga këmbësorët
            7;301;Sinjali "STOP" e detyron drejtuesin:
            + të ndalojë para vijës së ndalimit
            + t'u japë përparësi mjeteve të rrugës ku hyn
            - të ndalojë vetëm kur vijnë mjete nga e djathta
            - të vazhdojë pa ndaluar kur rruga duket e lirë
            9;0;Vija e bardhë e vazhduar në mes të karrexhatës:
            + nuk duhet shkelur
            + ndalon kalimin në shiritin e kundërt
            - mund të kapërcehet gjatë tejkalimit
            - tregon vend qëndrimi
            12;0;Drita e verdhë e semaforit, e ndezur pas së gjelbrës:
            + paralajmëron se do të ndizet drita e kuqe
            + detyron drejtuesin të ndalojë kur mund ta bëjë në siguri
            - lejon përshpejtimin për të kaluar kryqëzimin
            - ka të njëjtin kuptim me dritën e gjelbër
            14;0;Në një kryqëzim pa sinjalistikë:
            + përparësi kanë mjetet që vijnë nga e djathta
            + drejtuesi afrohet me shpejtësi të moderuar
            - përparësi kanë gjithmonë mjetet më të mëdha
            - përparësi ka mjeti që arrin i pari
            10;0;Shpejtësia e mjetit duhet ulur:
            + pranë shkollave
            + kur dukshmëria është e pakët
            + në kthesa të ngushta
            - kur rruga është e drejtë dhe e lirë
            15;0;Distanca e sigurisë nga mjeti përpara:
            + varet nga shpejtësia e lëvizjes
            + duhet rritur në rrugë të lagur
            - mund të jetë më e vogël natën
            - nuk ka rëndësi në autostradë
            16;0;Tejkalimi është i ndaluar:
            + në kthesa pa dukshmëri të mjaftueshme
            + mbi vendkalimin e këmbësorëve
            - në rrugë me dy shirita në të njëjtin drejtim
            - kur mjeti përpara lëviz ngadalë
            17;0;Ndalimi dhe qëndrimi i mjetit janë të ndaluar:
            + brenda kryqëzimeve
            + mbi trotuar, kur nuk lejohen me sinjal
            - në vendet e shënuara për parkim
            - në rrugë pa kryqëzime
            18;0;Dritat e kalimit (të shkurtrat) ndizen:
            + natën brenda qendrave të banuara
            + në tunele
            + kur bie mjegull
            - vetëm kur rruga nuk ndriçohet
            19;0;Rripi i sigurisë:
            + është i detyrueshëm për drejtuesin
            + është i detyrueshëm për pasagjerët
            - nuk nevojitet brenda qytetit
            - nuk nevojitet për pasagjerët e ndenjëseve të pasme
            20;0;Në një aksident me të lënduar, drejtuesi i përfshirë:
            + ndalon dhe sinjalizon vendin e aksidentit
            + njofton urgjencën dhe policinë
            + u jep ndihmën e parë të lënduarve sipas mundësisë
            - largohet kur nuk ka faj
            - i lëviz të lënduarit pa qenë nevoja
            """;

    /** Cdo paspytje: {pytjeID, figureID, parapytje, paspytje, vertetesi, kategoriID}, te grupuara sipas parapytjes. */
    private static final List<List<String[]>> PARAPYTJET = new ArrayList<>();

    static {
        String[] parapytja = null;
        int pytjeId = 1;
        for (String rresht : BANKA.split("\n")) {
            if (rresht.startsWith("+") || rresht.startsWith("-")) {
                PARAPYTJET.get(PARAPYTJET.size() - 1).add(new String[]{String.valueOf(pytjeId++), parapytja[1], parapytja[2],
                        rresht.substring(2), rresht.startsWith("+") ? "1" : "0", parapytja[0]});
            } else if (!rresht.isEmpty()) {
                parapytja = rresht.split(";", 3);
                PARAPYTJET.add(new ArrayList<>());
            }
        }
    }

    /** Parapytjet (secila me paspytjet e saj) e kategorive te grupit g. */
    static List<List<String[]>> parapytjetEGrupit(int g) {
        List<List<String[]>> teGrupit = new ArrayList<>();
        for (List<String[]> paspytjet : PARAPYTJET)
            for (int kategoria : GRUPET[g])
                if (paspytjet.get(0)[5].equals(String.valueOf(kategoria))) teGrupit.add(paspytjet);
        return teGrupit;
    }
}
