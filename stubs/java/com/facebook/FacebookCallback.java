package com.facebook;

/**
 * Stand-in for the Facebook SDK's login callback (no sign-in service is rebuilt): see LoginManager.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    /**
     * The SDK's interface also has onError, so errors cannot be reported here.
     */
    void onCancel();
}
