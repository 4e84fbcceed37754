/*
 * Holds one record that SfidatQeTePresinResponse builds from an element of its list: two ids, two
 * answered flags, and a username, name, surname and flag for each of two sides. Fields are set
 * only by the two constructors and read through getters. It declares no equals or hashCode, so two
 * records with identical values are still different objects in collections.
 */
package com.pelmelin.AndroidRestClient.Models;

public class SfideQeTePret {
    int sfideId;
    int llojSfideId;
    String usernameSfiduesi;
    String usernameTeSfiduari;
    boolean sfiduesPergjigjur;
    boolean iSfiduarPergjigjur;
    String emerSfiduesi;
    String mbiemerSfiduesi;
    boolean eshteSfiduesiFbUser;
    String emerTeSfiduari;
    String mbiemerTeSfiduari;
    boolean eshteISfiduariFbUser;

    /**
     * Sets only the two ids to -1 and the usernames to empty; the name fields stay null and all
     * four flags false, so getEmerSfiduesi and the other name getters return null on a default
     * record.
     */
    public SfideQeTePret() {
        sfideId = -1;
        llojSfideId = -1;
        usernameSfiduesi = "";
        usernameTeSfiduari = "";
    }

    /**
     * The two answered flags come right after the ids and before the first side's username, an
     * order unlike the field order; SfidatQeTePresinResponse passes values in this parameter
     * order.
     */
    public SfideQeTePret(int sfideId, int llojSfideId, boolean sfiduesPergjigjur, boolean iSfiduarPergjigjur, String usernameSfiduesi, String emerSfiduesi, String mbiemerSfiduesi, boolean eshteSfiduesiFbUser, String usernameTeSfiduari, String emerTeSfiduari, String mbiemerTeSfiduari, boolean eshteISfiduariFbUser) {
        this.sfideId = sfideId;
        this.llojSfideId = llojSfideId;
        this.sfiduesPergjigjur = sfiduesPergjigjur;
        this.iSfiduarPergjigjur = iSfiduarPergjigjur;
        this.usernameSfiduesi = usernameSfiduesi;
        this.emerSfiduesi = emerSfiduesi;
        this.mbiemerSfiduesi = mbiemerSfiduesi;
        this.eshteSfiduesiFbUser = eshteSfiduesiFbUser;
        this.usernameTeSfiduari = usernameTeSfiduari;
        this.emerTeSfiduari = emerTeSfiduari;
        this.mbiemerTeSfiduari = mbiemerTeSfiduari;
        this.eshteISfiduariFbUser = eshteISfiduariFbUser;
    }

    public int getSfideId() {
        return this.sfideId;
    }

    /**
     * Returns lloji_sfide_id from the reply as stored, or -1 on a default record.
     */
    public int getLlojSfideId() {
        return this.llojSfideId;
    }

    /**
     * True only where the reply sent 1 for sfidues_pergjigjur; false on a default record.
     */
    public boolean getSfiduesPergjigjur() {
        return this.sfiduesPergjigjur;
    }

    public boolean getiSfiduarPergjigjur() {
        return this.iSfiduarPergjigjur;
    }

    public String getUsernameSfiduesi() {
        return this.usernameSfiduesi;
    }

    public String getUsernameTeSfiduari() {
        return this.usernameTeSfiduari;
    }

    public String getEmerSfiduesi() {
        return this.emerSfiduesi;
    }

    public String getMbiemerSfiduesi() {
        return this.mbiemerSfiduesi;
    }

    public String getEmerTeSfiduari() {
        return this.emerTeSfiduari;
    }

    public String getMbiemerTeSfiduari() {
        return this.mbiemerTeSfiduari;
    }

    public boolean eshteISfiduariFbUser() {
        return this.eshteISfiduariFbUser;
    }

    public boolean eshteSfiduesiFbUser() {
        return this.eshteSfiduesiFbUser;
    }
}
