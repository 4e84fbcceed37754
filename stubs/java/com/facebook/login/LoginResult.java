package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's login result (no sign-in service is rebuilt): a successful
 * sign-in; the user is Profile.getCurrentProfile().
 */
public class LoginResult {
}
