/*
 * Holds app-wide string values: web service endpoints, user message texts, shared-preference names
 * and keys, and font asset paths. Several endpoint strings end in "=" so that callers append an id
 * or value directly. The fields are public static and not final, so they are not compile-time
 * constants.
 */
package com.velrito.dailypost_punjabi.constants;

public class Constants {
    /**
     * Already carries a query string, so further parameters are added with "&". Brief, for
     * example, appends "&currentpage=" and a page number.
     */
    public static String BRIEF_URL = "https://www.newsportal.example/webservices/index.php/posts/cat_posts?cat_id=18702";
    public static String TOPNEWS_URL = "https://www.newsportal.example/webservices/index.php/posts/top_news";
    public static String DETAIL_NEWS_URL = "https://www.newsportal.example/webservices/index.php/posts/post_details?post_id=";
    public static String CAT_URL = "https://www.newsportal.example/webservices/index.php/posts/cat_posts?cat_id=";
    public static String RegisterUrl = "https://www.newsportal.example/webservices/index.php/posts/signup?username=";
    public static String COMMENT_URL = "https://www.newsportal.example/webservices/index.php/posts/post_comment?post_id=";
    public static String AppURL = "https://play.google.com/store?hl=en";
    public static String WEBURL = "https://www.newsportal.example/";

    public static String APP_ID = "YOUR_APP_ID";
    public static String REGISTRATION_ID = "regId";

    /**
     * Shown in toasts by the adapters and fragments when a connectivity check fails.
     */
    public static String NetworkError = "Check your Internet Connection";
    public static String ConnectionError = "Connection Error";
    public static String BlankCheckMsg = "All Fields are mandatory";

    /**
     * The preference file name, followed by the keys under which user values are stored in it.
     */
    public static String PreferenceName = "preference";
    public static String USERID = "userID";
    public static String USERNAME = "userName";
    public static String USEREMAIL = "userEmail";
    public static String LoginCheck = "CheckLogin";
    public static String AcceptCheck = "acceptTerms";
    public static String GName = "gmailName";
    public static String GEmail = "gmailEmail";

    /**
     * Paths are relative to the app's assets folder and are read through Typeface.createFromAsset.
     */
    public static String BULARA = "fonts/bulara_5.ttf";
    public static String Raavi = "fonts/raavi_0.ttf";
    public static String RaaviBold = "fonts/raavib_0.ttf";
}
