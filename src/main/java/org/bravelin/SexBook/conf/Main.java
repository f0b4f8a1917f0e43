/*
 * Gathers app-wide constants that other classes read statically: keys for stored values, date and
 * hour patterns and separators, timing values, database and backup names, folder and file names,
 * web service paths meant to be joined to HTTP_BASE_URI, holiday indices and comparison result
 * codes. No methods run here; HTTP_BASE_URI alone depends on the environment, through a system
 * property read when the class is initialised. PATH_NOTIFICAITON_MESSAGE, DEBUG_ON, STORAGE_ID and
 * the three NOTIFY_ID fields are static but not final, so any class can reassign them at run time.
 */
package org.bravelin.SexBook.conf;

public final class Main {

	/**
	 * Login User
	 */
	public static final String STORAGE_MAIN_USER_EMAIL = "MAIN_USER_EMAIL";
	public static final String STORAGE_MAIN_USER_FIRSTNAME = "MAIN_USER_FIRSTNAME";
	public static final String STORAGE_MAIN_USER_LASTNAME = "MAIN_USER_LASTNAME";

	public static final String STORAGE_MAIN_ISLOGGED = "MAIN_ISLOGGED";

    public static String PATH_NOTIFICAITON_MESSAGE = "/bravelin_org";

    /**
	 * Debug flag
	 */
	public static Boolean DEBUG_ON = Boolean.valueOf(false);

	public static String STORAGE_ID = "myStorage";
	
	public static final String STORAGE_ACTIVITY = "sexbook_storage_activity";

	public static final String STORAGE_IMAGE = "sexbook_storage_image";

	public static final String STORAGE_MONTH = "sexbook_storage_month_";

	/**
	 * Mail Settings
	 */
	public static final String EMAIL_LOGIN = "sender@mail.example";
	public static final String EMAIL_PASSWORD = "EMAIL_PASSWORD_PLACEHOLDER";
	public static final String EMAIL_FROM = "noreply@mail.example";
	
	/**
	 * Main Configuration Category
	 */
	
	public static final Integer MAX_LEN_RECORDING = 3600000;
	
	public static int NOTIFY_ID_GENERIC = 31011971;

    public static int NOTIFY_ID_UPDATE = 21101981;

    public static int NOTIFY_ID_ALARM_EXIT = 29101998;

	public static final int ID_REQUEST_PERMISSION = 123;

	/**
	 * The Calendar Utilities
	 *
	 * 	[0 = SUNDAY, 1 = MONDAY, 2 = TUESDAY, 3 = WEDNESDAY, 4 = THURSDAY, 5 = FRIDAY, 6 = SATURDAY];
	 */
	public static final String DATE_FOR_CALC = "31/10/1971";

	/**
	 * In the SimpleDateFormat pattern letters used here, MM is month and mm is minutes, so
	 * swapping their case changes the meaning; HH is the 24-hour hour from 00 to 23.
	 */
	public static final String DATE_PROTOTYPE = "dd/MM/yyyy";
	public static final String DATE_HOUR_PROTOTYPE = "dd/MM/yyyy HH:mm";

	public static final String DATE_FOR_INFINITY = "01/01/2035";
	/**
	 * Matches the slash between fields in DATE_PROTOTYPE and DATE_FOR_INFINITY, so splitting those
	 * strings on it yields three parts: day, month, year.
	 */
	public static final String DATE_SEPARATOR = "/";
	
	public static final String HOUR_SEPARATOR = ":";
	/**
	 * A colon has no special meaning in Java regular expressions, so this pattern equals the
	 * literal HOUR_SEPARATOR and String.split with it cuts at each colon.
	 */
	public static final String HOUR_SEPARATOR_REGEXP = ":";

	/**
	 * SWIPE
	 */
	public static final int SWIPE_MIN_DISTANCE = 160;
	public static final int SWIPE_MAX_OFF_PATH = 400;
	public static final int SWIPE_THRESHOLD_VELOCITY = 150; 
	
	/**
	 * DB
	 */
	public static final String DB_NAME = "sexBook";
	public static final int DB_VERSION = 3;

	/**
	 * The v3 in this file name is a literal and is not derived from DB_VERSION, so raising
	 * DB_VERSION leaves the backup name unchanged.
	 */
	public static final String BACKUP_DB_NAME = "dump_sexbook_v3.data";

    public static final int KEYBACK_REPEAT_DELTA_TIME = 1000;

	/**
	 * FAB
	 */
	public static final int FAB_DELAY_TIME = 2000;

	public static final int POST_DELAY_TIME = 500;

    /*
     * Start Page
     */
    public static final int SPLASH_SCREEN_TIME = 3000;

	/*
	 * Technical Params
	 */
	public static final String QUERY_ENGINE_INSERT = "INSERT";
	public static final String QUERY_ENGINE_UPDATE = "UPDATE";

	public static final String QUERY_ENGINE_FIELD_NULL = "__QUERY_ENGINE_FIELD_NULL__";

    /*
	 * Home Folder
	 */
	public static final String FOLDER_MAIN = "MySexbook";
	
	public static final String FOLDER_REC = "recordings";
	public static final String EXT_FILE_REC = ".3gpp";
	/**
	 * Joined at compile time from two constants, giving tempRec.3gpp; changing EXT_FILE_REC
	 * changes this name as well.
	 */
	public static final String TEMP_FILE_REC = "tempRec" + EXT_FILE_REC;

	public static final String FOLDER_IMAGES = "gallery";
	/**
	 * Unlike TEMP_FILE_REC, this name has no extension attached.
	 */
	public static final String TEMP_FILE_IMAGE = "tempImage";
	public static final String PREFIX_THUMBNAIL = "_tn";

	public static final String FOLDER_BACKUP = "backup";


	/**
	 * This ends with a slash, so the service names below are relative and must not start with one.
	 * For example, joining it with "ws_goals_read.php" gives a full address. The system property
	 * sexbook.http.base points it at another server, read once when this class loads.
	 */
	public static final String HTTP_BASE_URI = System.getProperty("sexbook.http.base", "http://www.app-server.example/MySexbook/");

	/**
	 * Ends with a slash like HTTP_BASE_URI, so joining the two gives a base-relative folder
	 * address to which a file name can be appended directly.
	 */
	public static final String HTTP_GALLERY_URI = "gallery/";

	/**
	 * Each service name below is a bare file name with no leading slash, matching the rule stated
	 * on HTTP_BASE_URI.
	 */
	public static final String HTTP_GOAL_READ_URI = "ws_goals_read.php";
	public static final String HTTP_GOAL_READ_NOtiFY_URI = "ws_shared_notify.php";
	public static final String HTTP_GOAL_INSERT_URI = "ws_goals_insert.php";
	public static final String HTTP_GOAL_UPDATE_URI = "ws_goals_update.php";
	public static final String HTTP_GOAL_DELETE_URI = "ws_goals_delete.php";

	public static final String HTTP_SHARED_GOAL_READ_URI = "ws_shared_goals_read.php";
	public static final String HTTP_SHARED_GOAL_INSERT_URI = "ws_shared_goals_insert.php";
	public static final String HTTP_SHARED_GOAL_DELETE_URI = "ws_shared_goals_delete.php";

	public static final String HTTP_SHARED_ITEM_READ_URI = "ws_shared_item_read.php";
	public static final String HTTP_SHARED_ITEM_INSERT_URI = "ws_shared_item_insert.php";

	public static final String HTTP_SHARED_PARTNER_READ_URI = "ws_shared_partner_read.php";
	public static final String HTTP_SHARED_PARTNER_INSERT_URI = "ws_shared_partner_insert.php";
	public static final String HTTP_SHARED_PARTNER_DELETE_URI = "ws_shared_partner_delete.php";
	public static final String HTTP_SHARED_PARTNER_DOWNLOAD_IMAGE_URI = "ws_image_download.php";
	public static final String HTTP_SHARED_PARTNER_DELETE_IMAGE_URI = "ws_image_delete.php";


	public static final String INFOPAGE_PREV_ID = "INFOPAGE_PREV_ID";
	public static final String INFOPAGE_ID = "INFOPAGE_ID";
	
	/**
	 * Error on field visualized in milliseconds
	 */

	public static final int FIELD_ON_ERROR_TIME = 3000;

    /**
     * Generale
     */

    public static final int HOLIDAY_NEWYEARDAY = 0;
    public static final int HOLIDAY_EPIPHANY = 1;

    public static final int HOLIDAY_REPUBLIC_ITA = 4;

    public static final int HOLIDAY_WORKERS_ITA = 3;

    public static final int HOLIDAY_INDIPENDENCEDAY_ITA = 2;

    public static final int HOLIDAY_PATRONFEAST_ITA_TORINO = 5;
    public static final int HOLIDAY_PATRONFEAST_ITA_MILANO = 9;

    public static final int HOLIDAY_MIDAUGUST_ITA = 6;

    public static final int HOLIDAY_ALLSAINTS_ITA = 8;

    public static final int HOLIDAY_IMMACULATECONCEPTION = 10;
    public static final int HOLIDAY_CHRISTMASDAY = 11;
    public static final int HOLIDAY_SAINTSTEPHEN = 12;

    public static final int HOLIDAY_NEWYEAREVE = 13;

    public static final int HOLIDAY_HALLOWEN = 7;


    public static final int HOLIDAY_EASTER = 14;
    public static final int HOLIDAY_MONDAY_EASTER = 15;


    /**
     * The three hour results follow the usual compare sign convention: positive, negative or zero.
     */
    public static final Integer RESULT_COMPARE_HOUR1_GT_HOUR2 = 1;
    public static final Integer RESULT_COMPARE_HOUR1_LT_HOUR2 = -1;
    public static final Integer RESULT_COMPARE_HOUR1_EQ_HOUR2 = 0;

	/**
	 * The value 3 lies outside the -1 to 1 range of the hour results, so it cannot be mistaken for
	 * an ordering.
	 */
	public static final Integer RESULT_COMPARE_DATE1_ER_DATE2 = 3;


	/**
	 * Statistics
	 */

    public static final String STORAGE_STATS_TODATE = "STATS_TODATE";
    public static final String STORAGE_STATS_FROMDATE = "STATS_FROMDATE";

    public static final String STORAGE_STATS_FROMTABLE = "STATS_FROMTABLE";

    public static final String STORAGE_STATS_GROUP = "STATS_GROUP";
    public static final String STORAGE_STATS_PERIODTYPE = "STATS_PERIODTYPE";

    public static final String STORAGE_STATS_RESULTON = "STATS_RESULTON";

    public static final String STORAGE_STATS_LI_0_ID = "STATS_LI_0_ID";
    public static final String STORAGE_STATS_LI_0_DESC = "STATS_LI__DESC";
    public static final String STORAGE_STATS_LI_1_ID = "STATS_LI_1_ID";
    public static final String STORAGE_STATS_LI_1_DESC = "STATS_LI_1_DESC";

    public static final String STORAGE_STATS_LI_3_ID = "STATS_LI_3_ID";
    public static final String STORAGE_STATS_LI_3_DESC = "STATS_LI_3_DESC";
    public static final String STORAGE_STATS_LI_4_ID = "STATS_LI_4_ID";
    public static final String STORAGE_STATS_LI_4_DESC = "STATS_LI_4_DESC";
    public static final String STORAGE_STATS_LI_5_ID = "STATS_LI_5_ID";
    public static final String STORAGE_STATS_LI_5_DESC = "STATS_LI_5_DESC";
    public static final String STORAGE_STATS_LI_6_ID = "STATS_LI_6_ID";
    public static final String STORAGE_STATS_LI_6_DESC = "STATS_LI_6_DESC";
    public static final String STORAGE_STATS_LI_7_ID = "STATS_LI_7_ID";
    public static final String STORAGE_STATS_LI_7_DESC = "STATS_LI_7_DESC";

    /**
     * The key string and the int below share a base name but are separate values: one names a
     * storage entry, the other is the number 11.
     */
    public static final String STORAGE_REGENERATE_ICON_VAL = "REGENERATE_ICON_VAL";

    public static final int REGENERATE_ICON_VAL = 11;

	/**
	 * Goal Qr Code result
	 */
	public static final String STORAGE_WA_RESULT_GOAL_QR_CODE = "WA_RET_GOAL_QRCODE";

	/**
	 * Partner Qr Code result
	 */
	public static final String STORAGE_WA_RESULT_PARTNER_QR_CODE = "WA_RET_PARTNER_QRCODE";


	/*
	 * Camera Delay
	 */
	public static final int CAMERA_DELAY_TIME = 2000;

    /**
     * Share data
     */
    public static final int SHARE_IMPORT_PARTNER_DELAY = 5000;

    /**
     * Widget Parameters
     */

    public static final String STORAGE_WIDGET_ACTION = "WIDGET_ACTION";
    public static final String STORAGE_WIDGET_MIC = "WIDGET_MIC";
    public static final String STORAGE_WIDGET_IDFAVORITE = "WIDGET_IDFAVORITE";
    public static final String STORAGE_WIDGET_ORA_START = "WIDGET_ORA_START";
    public static final String STORAGE_WIDGET_ORA_STOP = "WIDGET_ORA_STOP";

    /**
     * As in License, the class has no instance fields, so creating an instance gives access to
     * nothing extra.
     */
    public Main()
	{
	}
}
