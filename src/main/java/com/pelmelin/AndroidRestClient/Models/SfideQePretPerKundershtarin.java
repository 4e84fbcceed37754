/*
 * Holds one record that SfidatQePretPerKundershtarinResponse builds from an element of its list:
 * an id plus a username, name, surname and flag for each of two sides. Fields are set only by the
 * two constructors and read through getters. Equality and hashing use the id and the two
 * usernames, so two records for the same id and usernames match even when names or flags differ.
 */
package com.pelmelin.AndroidRestClient.Models;

public class SfideQePretPerKundershtarin {
    int sfideId;
    String usernameSfiduesi;
    String emerSfiduesi;
    String mbiemerSfiduesi;
    boolean eshteSfiduesiFbUser;
    String usernameTeSfiduari;
    String emerTeSfiduari;
    String mbiemerTeSfiduari;
    boolean eshteISfiduariFbUser;

    /**
     * Default record: id -1, empty strings and false flags, so no field is null and equals can
     * read both usernames.
     */
    public SfideQePretPerKundershtarin () {
        this.sfideId = -1;
        this.usernameSfiduesi = "";
        this.emerSfiduesi = "";
        this.mbiemerSfiduesi = "";
        this.eshteSfiduesiFbUser = false;
        this.usernameTeSfiduari = "";
        this.emerTeSfiduari = "";
        this.mbiemerTeSfiduari = "";
        this.eshteISfiduariFbUser = false;
    }

    /**
     * Arguments are stored as given, in the order first side's four values then second side's
     * four.
     */
    public SfideQePretPerKundershtarin(int sfideId, String usernameSfiduesi, String emerSfiduesi, String mbiemerSfiduesi, boolean eshteSfiduesiFbUser, String usernameTeSfiduari, String emerTeSfiduari, String mbiemerTeSfiduari, boolean eshteISfiduariFbUser) {
        this.sfideId = sfideId;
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

    /**
     * Both flags are true only where the reply sent 1 for the matching key.
     */
    public boolean eshteISfiduariFbUser() {
        return this.eshteISfiduariFbUser;
    }

    public boolean eshteSfiduesiFbUser() {
        return this.eshteSfiduesiFbUser;
    }

    @Override
    public boolean equals(final Object other) {
        boolean result = false;
        // Null and same-instance checks run first, so comparing with itself reads no fields.
        if (other == null) {
            result = false;
        } else if (other == this) {
            result = true;
        } else if (!(other instanceof SfideQePretPerKundershtarin)) {
            result = false;
        } else {
            final SfideQePretPerKundershtarin otherMyClass = (SfideQePretPerKundershtarin) other;
            // The other record's usernames are the receivers of equals, so they must not be null;
            // for example id 3 with the same two usernames matches whatever the names and flags
            // hold.
            if (otherMyClass.sfideId == this.sfideId && otherMyClass.usernameSfiduesi.equals(this.usernameSfiduesi) && otherMyClass.usernameTeSfiduari.equals(this.usernameTeSfiduari)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /** Over the same fields as equals, so equal instances hash alike. */
    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{sfideId, usernameSfiduesi, usernameTeSfiduari});
    }
}
