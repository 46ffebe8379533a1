/*
 * Keys for the app's stored settings, passed to SelectQueries.getSetting and
 * InsertQueries.setSetting. toString returns each constant's key text.
 */
package com.jaltara.ssg;

public enum Settings {
    STATE("STATE"),
    STATE_ID("STATE_ID"),
    DISTRICT("DISTRICT"),
    DISTRICT_ID("DISTRICT_ID"),
    /**
     * For these two constants the key text drops the trailing S, so name() and toString() differ.
     */
    MNC1PHONES("MNC1PHONE"),
    MCC1PHONES("MCC1PHONE"),
    MNC1SIM("MNC1SIM"),
    MCC1SIM("MCC1SIM"),
    MNC2SIM("MNC2SIM"),
    MCC2SIM("MCC2SIM"),
    IMEI1("IMEI1"),
    IMEI2("IMEI2"),
    LAT("LAT"),
    LNG("LNG"),
    ACC("ACC"),
    LOC_TIME("LOC_TIME"),
    CREATED("CREATED"),
    CITY("CITY"),
    CAPTURE_DONE("CAPTURE_DONE"),
    UUID("UUID"),
    ANSWER1("ANSWER1"),
    ANSWER2("ANSWER2"),
    ANSWER3("ANSWER3"),
    ANSWER4("ANSWER4"),
    ANSWER5("ANSWER5"),
    AGEDISCLOSE("AGEDISCLOSE"),
    ANSWER6("ANSWER6"),
    ANSWER7("ANSWER7"),
    ANSWER8("ANSWER8"),
    LANGUAGE_CODE("LANGUAGE_CODE"),
    DB_READY("DB_READY"),
    UPLOAD_DONE ("UPLOAD_DONE"),
    SURVEYDONE("SURVEYDONE");


    private final String text;

    Settings(String text) {
        this.text = text;
    }

    /**
     * Returning the key text rather than name() is what makes MNC1PHONES and MCC1PHONES map to
     * "MNC1PHONE" and "MCC1PHONE".
     */
    @Override
    public String toString() {
        return text;
    }
}
