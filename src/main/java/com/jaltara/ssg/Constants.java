package com.jaltara.ssg;

public class Constants{
    /**
     * The system property ssg.base_url points the app at another server, such as the stub on this
     * machine.
     */
    private static final String BASE_URL = System.getProperty("ssg.base_url", "https://app.example/");
    public static final String DB_NAME = "SWACCHSURVEKSHANGRAMEEN";
    /**
     * Built from BASE_URL, so changing the base moves this endpoint too.
     */
    public static final String DATA_URL = BASE_URL + "app/transaction";
    private static final String TAG = Constants.class.getSimpleName();
    public static final String alert_msg = "Are you sure you want to exit ?";

}
