package com.facebook;

/**
 * Stand-in for the Facebook SDK's profile of the signed-in user (no sign-in service is rebuilt).
 * Nobody is signed in unless a test's own call to setCurrentProfile has set a user; LoginManager's
 * logOut clears it.
 */
public class Profile {

    private static volatile Profile currentProfile;
    private final String id, firstName, lastName;

    public Profile(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
