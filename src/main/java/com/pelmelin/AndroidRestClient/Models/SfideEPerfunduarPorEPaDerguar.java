/*
 * Holds one record of an id, an int duration, a Gson JsonArray, an int aEshteSfidues and two
 * usernames, each stored as passed. The constructor takes the id, duration and array before
 * aEshteSfidues and the usernames, an order unlike the field order, so callers must follow the
 * parameter list. Identity is the id alone: equals and hashCode both use only sfideId.
 */
package com.pelmelin.AndroidRestClient.Models;

import com.google.gson.JsonArray;

public class SfideEPerfunduarPorEPaDerguar {
    int sfideId;
    int aEshteSfidues;
    String usernameUseri;
    String usernameKundershtari;
    int kohezgjatjeTesti;
    /**
     * The array is kept by reference and handed out by its getter, so changes made through either
     * show in this record.
     */
    JsonArray pergjigjePyetjeshNeJSON;

    public SfideEPerfunduarPorEPaDerguar(int sfideID, int kohezgjatjeTesti, JsonArray pergjigjePyetjeshNeJSON, int aEshteSfidues, String usernameUseri, String usernameKundershtari) {
        this.sfideId = sfideID;
        this.aEshteSfidues = aEshteSfidues;
        this.usernameUseri = usernameUseri;
        this.usernameKundershtari = usernameKundershtari;
        this.kohezgjatjeTesti = kohezgjatjeTesti;
        this.pergjigjePyetjeshNeJSON = pergjigjePyetjeshNeJSON;
    }

    public int getSfideID() {
        return this.sfideId;
    }

    public int aEshteUseriSfidues() {
        return this.aEshteSfidues;
    }

    public String getUsernameUseri() {
        return this.usernameUseri;
    }

    public String getUsernameKundershtari() {
        return this.usernameKundershtari;
    }

    public int getKohezgjatjeTesti() {
        return this.kohezgjatjeTesti;
    }

    public JsonArray getPergjigjePytjeshNeJSON() {
        return this.pergjigjePyetjeshNeJSON;
    }

    @Override
    public boolean equals (Object newObj) {
        // Only sfideId is compared: two records with id 12 but different usernames, durations or
        // arrays are equal, and a null argument fails instanceof and gives false.
        if (newObj instanceof SfideEPerfunduarPorEPaDerguar && this.sfideId == ((SfideEPerfunduarPorEPaDerguar)newObj).sfideId) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashing in line with equals; id 12 hashes to 12 whatever the
        // other fields hold.
        return sfideId;
    }

}
