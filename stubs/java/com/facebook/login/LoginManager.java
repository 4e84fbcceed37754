package com.facebook.login;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager: no sign-in service is rebuilt. A login answers
 * "cancelled" unless a test's own call has set a signed-in user (Profile.setCurrentProfile); then it
 * answers success. logOut clears the signed-in user.
 */
public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * This answers synchronously, while the SDK answers later through a CallbackManager.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (Profile.getCurrentProfile() != null) {
            callback.onSuccess(new LoginResult());
        } else {
            callback.onCancel();
        }
    }

    public void logOut() {
        Profile.setCurrentProfile(null);
    }
}
