/*
 * Holds two public string constants and has no behaviour, so there is nothing to create or call.
 */
package com.velrito.dailypost_punjabi.gcm;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
