package com.pelmelin.AndroidRestClientApi;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Adresa e API-se si e merr aplikacioni i nisur: nga vetia e sistemit, lexuar kur klasa ngarkohet
 * (ketu ne nje ngarkues te ri per secilen adrese).
 */
public class RestCommunicationHelperMethodsTest {

    @After
    public void pastro() {
        // The property is cleared after each test, so later tests see the default address.
        System.clearProperty(RestCommunicationHelperMethods.ApiUrlProperty);
    }

    @Test
    public void adresaMeOsePaSlashNeFundMerrVetemNje() throws Exception {
        // Both forms, with and without a trailing slash, must end in exactly one slash.
        for (String adresa : new String[]{"http://127.0.0.1:8080", "http://127.0.0.1:8080/"}) {
            System.setProperty(RestCommunicationHelperMethods.ApiUrlProperty, adresa);
            // The loader sees only the app classes and the android classes. Its parent is the
            // platform loader, so the class is loaded fresh and not reused from the test's loader.
            URL[] klasat = {RestCommunicationHelperMethods.class.getProtectionDomain().getCodeSource().getLocation(),
                    Context.class.getProtectionDomain().getCodeSource().getLocation()};
            try (URLClassLoader ngarkuesi = new URLClassLoader(klasat, ClassLoader.getPlatformClassLoader())) {
                // Passing true runs the static initializer, which reads the property that was just
                // set.
                Class<?> klasa = Class.forName(RestCommunicationHelperMethods.class.getName(), true, ngarkuesi);
                assertEquals("http://127.0.0.1:8080/", klasa.getField("ApiBaseURL").get(null));
            }
        }
    }
}
