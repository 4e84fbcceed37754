package com.pelmelin.AndroidRestClientApi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Te perbashketat e detyrave REST: adresa e API-se dhe kontrolli i lidhjes me internetin.
 */
public class RestCommunicationHelperMethods {

    /** Emri i vetise se sistemit qe mban adresen e API-se. */
    public static final String ApiUrlProperty = "autoshkolla.api.url";

    /** Adresa baze e API-se, me "/" ne fund; merret nga vetia {@link #ApiUrlProperty}, ndryshe localhost. */
    public static String ApiBaseURL = System.getProperty(ApiUrlProperty, "http://localhost:8080/").replaceFirst("/*$", "/");

    /** A ka rrjet aktiv te lidhur; pa asnje veprim rrjeti, se nje thirres eshte ne thread-in kryesor. */
    public static boolean hasInternetAccess(Context context) {
        // Reading the network state requires the ACCESS_NETWORK_STATE permission.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no default network, which gives false below.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // isConnected only reports a link; it does not prove the API server answers.
        return networkInfo != null && networkInfo.isConnected();
    }
}
