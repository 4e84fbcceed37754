/*
 * Holds one record that SfidatEKryeraResponse builds from an element of its list: an id, a
 * username, name, surname and flag for each of two sides, and for each side a duration and a
 * correct-answer count. Fields are set only by the constructors and read through getters, so a
 * record does not change after it is built. Equality and hashing use the id and the two usernames
 * only, so records that differ in names, flags or numbers can still be equal.
 */
package com.pelmelin.AndroidRestClient.Models;

public class SfideEKryer {
    int sfideID;
    String usernameSfiduesi;
    String emerSfiduesi;
    String mbiemerSfiduesi;
    boolean eshteSfiduesiFbUser;
    String usernameTeSfiduari;
    String emerTeSfiduari;
    String mbiemerTeSfiduari;
    boolean eshteISfiduariFbUser;
    int kohezgjatjeNeSecTestiSfiduesi;
    int kohezgjatjeNeSecTestiTeSfiduari;
    int nrPergjigjeveTeSaktaSfiduesi;
    int nrPergjigjeveTeSaktaTeSfiduari;


    /**
     * Default record: id -1, empty strings, false flags and zero numbers, so no field is null and
     * equals can compare its usernames.
     */
    public SfideEKryer() {
        this.sfideID = -1;
        this.usernameSfiduesi = "";
        this.emerSfiduesi = "";
        this.mbiemerSfiduesi = "";
        this.eshteSfiduesiFbUser = false;
        this.usernameTeSfiduari = "";
        this.emerTeSfiduari = "";
        this.mbiemerTeSfiduari = "";
        this.eshteISfiduariFbUser = false;
        this.kohezgjatjeNeSecTestiSfiduesi = 0;
        this.kohezgjatjeNeSecTestiTeSfiduari = 0;
        this.nrPergjigjeveTeSaktaSfiduesi = 0;
        this.nrPergjigjeveTeSaktaTeSfiduari = 0;
    }

    /**
     * Each argument is stored as given; SfidatEKryeraResponse passes kohezgjatje_testimi_* into
     * the kohezgjatjeNeSecTesti* fields and vertetesi_* into the nrPergjigjeveTeSakta* fields.
     */
    public SfideEKryer(int sfideID, String usernameSfiduesi, String emerSfiduesi, String mbiemerSfiduesi, boolean eshteSfiduesiFbUser, String usernameTeSfiduari, String emerTeSfiduari, String mbiemerTeSfiduari, boolean eshteISfiduariFbUser, int kohezgjatjeNeSecTestiSfiduesi, int kohezgjatjeNeSecTestiTeSfiduari, int nrPergjigjeveTeSaktaSfiduesi, int nrPergjigjeveTeSaktaTeSfiduari) {
        this.sfideID = sfideID;
        this.usernameSfiduesi = usernameSfiduesi;
        this.emerSfiduesi = emerSfiduesi;
        this.mbiemerSfiduesi = mbiemerSfiduesi;
        this.eshteSfiduesiFbUser = eshteSfiduesiFbUser;
        this.usernameTeSfiduari = usernameTeSfiduari;
        this.emerTeSfiduari = emerTeSfiduari;
        this.mbiemerTeSfiduari = mbiemerTeSfiduari;
        this.eshteISfiduariFbUser = eshteISfiduariFbUser;
        this.kohezgjatjeNeSecTestiSfiduesi = kohezgjatjeNeSecTestiSfiduesi;
        this.kohezgjatjeNeSecTestiTeSfiduari = kohezgjatjeNeSecTestiTeSfiduari;
        this.nrPergjigjeveTeSaktaSfiduesi = nrPergjigjeveTeSaktaSfiduesi;
        this.nrPergjigjeveTeSaktaTeSfiduari = nrPergjigjeveTeSaktaTeSfiduari;
    }

    public int getSfideID() {
        return this.sfideID;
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
     * These two flags come from the reply's 0/1 values: true only where the server sent 1.
     */
    public boolean eshteISfiduariFbUser() {
        return this.eshteISfiduariFbUser;
    }

    public boolean eshteSfiduesiFbUser() {
        return this.eshteSfiduesiFbUser;
    }

    /**
     * Returned as stored; the value is whatever integer the reply held, with no unit conversion
     * here.
     */
    public int getKohezgjatjeNeSecTestiSfiduesi() {
        return this.kohezgjatjeNeSecTestiSfiduesi;
    }

    public int getKohezgjatjeNeSecTestiTeSfiduari() {
        return this.kohezgjatjeNeSecTestiTeSfiduari;
    }

    public int getNrPergjigjeveTeSaktaSfiduesi() {
        return this.nrPergjigjeveTeSaktaSfiduesi;
    }

    public int getNrPergjigjeveTeSaktaTeSfiduari() {
        return this.nrPergjigjeveTeSaktaTeSfiduari;
    }

    @Override
    public boolean equals(final Object other) {
        boolean result = false;
        // Null and same-instance checks come before any field is read, so comparing a record with
        // itself never touches its usernames.
        if (other == null) {
            result = false;
        } else if (other == this) {
            result = true;
        } else if (!(other instanceof SfideEKryer)) {
            result = false;
        } else {
            final SfideEKryer otherMyClass = (SfideEKryer) other;
            // Records match on id and both usernames alone; for example id 5 with counts 3 and 7
            // equals id 5 with counts 0 and 0 when the usernames match. The other record's
            // usernames are the receivers of equals, so they must not be null.
            if (otherMyClass.sfideID == this.sfideID && otherMyClass.usernameSfiduesi.equals(this.usernameSfiduesi) && otherMyClass.usernameTeSfiduari.equals(this.usernameTeSfiduari)) {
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
        return java.util.Arrays.hashCode(new Object[]{sfideID, usernameSfiduesi, usernameTeSfiduari});
    }
}
