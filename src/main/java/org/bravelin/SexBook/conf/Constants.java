/*
 * Holds the app's shared literal values as public static final fields: menu positions, screen
 * request and result codes, Intent extra keys and action strings, item-type names, fixed UUID
 * strings for built-in images and lookup values, goal and partner type codes, backup markers and
 * two calorie factors. There is no behavior here; a sender and a receiver agree only when both
 * read the same field, so a value changed here changes it for every caller at once. The int and
 * String fields are compile-time constants that javac copies into every class that reads them, so
 * after changing one, those classes must be rebuilt too. The two Float fields are boxed objects
 * and are not inlined this way.
 */
package org.bravelin.SexBook.conf;

/**
 * Declared final so it cannot be subclassed; every member is static, so callers read the values
 * through the class name and never need an instance.
 */
public final class Constants {
	/**
	 * Menu positions run from 0 to 10 with no gaps or repeats, so adding an entry in the middle
	 * would shift every later value and every place that matches on it.
	 */
	static public final int ID_NAVMENU_TITLE=0;
	static public final int ID_NAVMENU_CALENDAR=1;
	static public final int ID_NAVMENU_PARTNER=2;
	static public final int ID_NAVMENU_FAVORITE_EVENT=3;
	static public final int ID_NAVMENU_ACTIVITY=4;
	static public final int ID_NAVMENU_POSITION=5;
	static public final int ID_NAVMENU_LOCATION=6;
	static public final int ID_NAVMENU_GADGET=7;
	static public final int ID_NAVMENU_GOALS=8;
	static public final int ID_NAVMENU_STATISTICS=9;
	static public final int ID_NAVMENU_EXIT=10;

	/**
	 * Sits far outside the 0 to 10 run, so it can never equal a real menu position.
	 */
	static public final int ID_NAVMENU_DUMMY=99;
	/**
	 * These keys are lowercase, while PUTEXTRA_STATS_TITLE below is "TITLE"; Bundle keys are
	 * case-sensitive, so the two name different extras.
	 */
	static public final String PUTEXTRA_TITLE="title";
	static public final String PUTEXTRA_SUBTITLE="sub_title";
	static public final String PUTEXTRA_TYPE="type";

	/**
	 * Request codes take one hundred-block per screen. 700 is unused, and 800 is taken by
	 * ANDROID_RESULT_CAMERA below, so a new request code should avoid 800.
	 */
	static public final int ACTIVITY_REQUEST_EVENT=100;
	static public final int ACTIVITY_REQUEST_ITEM=200;
	static public final int ACTIVITY_REQUEST_PARTNER=300;
	static public final int ACTIVITY_REQUEST_FAVORITE_EVENT=400;
	static public final int ACTIVITY_REQUEST_CHART=500;
	static public final int ACTIVITY_REQUEST_GOALS=600;
	static public final int ACTIVITY_REQUEST_SETTING=900;
	
	/**
	 * Each result code is its request code plus a small offset, where +1 means nothing changed and
	 * +2 asks for a reload. For example, EVENT 100 gives 101 and 102, and GOALS 600 gives 601 and
	 * 602. ACTIVITY_REQUEST_CHART (500) has no matching result codes.
	 */
	static public final int ACTIVITY_RESULT_EVENT_NOACTION=101;
	static public final int ACTIVITY_RESULT_EVENT_REFRESH=102;
	static public final int ACTIVITY_RESULT_ITEM_NOACTION=201;
	/**
	 * The item block needs one refresh code for each of the four item types, so it runs from 202
	 * to 205 instead of stopping at +2.
	 */
	static public final int ACTIVITY_RESULT_ITEM_ACTIVITY_REFRESH=202;
	static public final int ACTIVITY_RESULT_ITEM_POSITION_REFRESH=203;
	static public final int ACTIVITY_RESULT_ITEM_GADGET_REFRESH=204;
	static public final int ACTIVITY_RESULT_ITEM_LOCATION_REFRESH=205;
	static public final int ACTIVITY_RESULT_PARTNER_NOACTION=301;
	static public final int ACTIVITY_RESULT_PARTNER_REFRESH=302;
	static public final int ACTIVITY_RESULT_FAVORITE_EVENT_NOACTION=401;
	static public final int ACTIVITY_RESULT_FAVORITE_EVENT_REFRESH=402;
	static public final int ACTIVITY_RESULT_GOALS_NOACTION=601;
	static public final int ACTIVITY_RESULT_GOALS_REFRESH=602;
	static public final int ACTIVITY_RESULT_SETTING_NOACTION=901;
	static public final int ACTIVITY_RESULT_SETTING_REFRESH=902;
	/**
	 * Uses the 800 block, which no ACTIVITY_REQUEST_ value occupies, so this code cannot collide
	 * with one of theirs when both are handled in the same switch.
	 */
	static public final int ANDROID_RESULT_CAMERA=800;

	static public final int NOTIFY_GOAL=317;
	
	/** Intent.getExtra keys */
	static public final String GETEXTRA_ACTION_ADD = "action_add";
	/**
	 * Action values are lowercase with an action_ prefix, while the widget values below are bare
	 * uppercase words. String.equals is case-sensitive, so a receiver must compare with the exact
	 * spelling.
	 */
	static public final String GETEXTRA_ACTION_EVENT_FROM_FAVORITE = "action_event_from_favorite";
	static public final String GETEXTRA_ACTION_DEL = "action_del";
	static public final String GETEXTRA_ACTION_MOD = "action_mod";
	static public final String GETEXTRA_ACTION_VIEW = "action_view";
	static public final String GETEXTRA_ACTION_FAVORITE_ADD = "action_favorite_add";
	/**
	 * START, REC_ON, REC_OFF and STOP are four distinct values, and no two of them share a prefix.
	 */
	static public final String GETEXTRA_WIDGET_START = "START";
	static public final String GETEXTRA_WIDGET_REC_ON = "REC_ON";
	static public final String GETEXTRA_WIDGET_REC_OFF = "REC_OFF";
	static public final String GETEXTRA_WIDGET_STOP = "STOP";

	/**
	 * SELECT and SELECTED differ only by the trailing D, so a startsWith("SELECT") test would
	 * match both; compare whole strings instead.
	 */
	static public final String GETEXTRA_ACTION_SHARE = "action_share";
	static public final String GETEXTRA_WIDGET_SELECT = "SELECT";
	static public final String GETEXTRA_WIDGET_SELECTED = "SELECTED";
	
	/** Intent.putExtra keys */
	static public final String PUTEXTRA_ITEM_ID = "item_id";
	static public final String PUTEXTRA_ITEM_IMAGE_ID = "item_image_id";
	static public final String PUTEXTRA_ITEM_TITLE = "item_title";
	static public final String PUTEXTRA_ITEM_DESC = "item_desc";
	static public final String PUTEXTRA_DATE_SELECTED = "date_selected";

	/**
	 * Widget keys are uppercase, unlike the lowercase item keys above, and IDFAVORITE is written
	 * as one word with no separator.
	 */
	static public final String PUTEXTRA_WIDGET_ACTION = "ACTION";
	static public final String PUTEXTRA_WIDGET_IDFAVORITE = "IDFAVORITE";

	/**
	 * The seven statistics keys are bare uppercase words. FROM and TO are separate keys, so a
	 * sender has to supply each of them.
	 */
	static public final String PUTEXTRA_STATS_TITLE = "TITLE";
	static public final String PUTEXTRA_STATS_FROM = "FROM";
	static public final String PUTEXTRA_STATS_TO = "TO";
	static public final String PUTEXTRA_STATS_TABLE = "TABLE";
	static public final String PUTEXTRA_STATS_GROUPBY = "GROUPBY";
	static public final String PUTEXTRA_STATS_LI_ID = "LI_ID";
	static public final String PUTEXTRA_STATS_LI_DESC = "LI_DESC";

	static public final String PUTEXTRA_ACTION = "action";

	/**
	 * Item-type names are single lowercase words. VIEW_TYPE_PARTNER follows the same format but
	 * carries the VIEW_ prefix rather than ITEM_.
	 */
	static public final String ITEM_TYPE_POSITION = "position";
	static public final String ITEM_TYPE_ACTIVITY = "activity";
	static public final String ITEM_TYPE_GADGET = "gadget";
	static public final String ITEM_TYPE_LOCATION = "location";
	static public final String VIEW_TYPE_PARTNER = "partner";
	
	public final static String UUID_IMAGE_GENERICS_EMPTY = "00000000-0000-0000-0000-000000000000";
	/**
	 * From here on, each UUID has the same layout. The fourth group names a family: 0001 for these
	 * generic images, 0010 to 0013 for activity, position, location and gadget images, and 0002 to
	 * 0009 plus 0014 for lookup values. The last group numbers the entries within that family, and
	 * every full string must stay unique across the file.
	 */
	public final static String UUID_IMAGE_GENERICS_CONDOM = "10000000-0000-0000-0001-f05549f10000";
	public final static String UUID_IMAGE_GENERICS_CONDOM_PACK = "10000000-0000-0000-0001-f05549f10001";
	public final static String UUID_IMAGE_GENERICS_DATE = "10000000-0000-0000-0001-f05549f10002";
	public final static String UUID_IMAGE_GENERICS_FEMALE = "10000000-0000-0000-0001-f05549f10003";
	public final static String UUID_IMAGE_GENERICS_MALE = "10000000-0000-0000-0001-f05549f10004";
	public final static String UUID_IMAGE_GENERICS_HEART = "10000000-0000-0000-0001-f05549f10005";
	public final static String UUID_IMAGE_GENERICS_DENY = "10000000-0000-0000-0001-f05549f10006";
	public final static String UUID_IMAGE_GENERICS_HAND = "10000000-0000-0000-0001-f05549f10007";
	public final static String UUID_IMAGE_GENERICS_KISS = "10000000-0000-0000-0001-f05549f10008";
	public final static String UUID_IMAGE_GENERICS_MAKE_LOVE = "10000000-0000-0000-0001-f05549f10009";
	public final static String UUID_IMAGE_GENERICS_RAIN = "10000000-0000-0000-0001-f05549f10010";
	public final static String UUID_IMAGE_GENERICS_BOTTOM = "10000000-0000-0000-0001-f05549f10011";
	public final static String UUID_IMAGE_GENERICS_BREAST = "10000000-0000-0000-0001-f05549f10012";
	public final static String UUID_IMAGE_GENERICS_BRIDE = "10000000-0000-0000-0001-f05549f10013";
	public final static String UUID_IMAGE_GENERICS_DISLIKE = "10000000-0000-0000-0001-f05549f10014";
	public final static String UUID_IMAGE_GENERICS_FACELOVE = "10000000-0000-0000-0001-f05549f10015";
	public final static String UUID_IMAGE_GENERICS_GENDER = "10000000-0000-0000-0001-f05549f10016";
	public final static String UUID_IMAGE_GENERICS_GENDERQUEER = "10000000-0000-0000-0001-f05549f10017";
	public final static String UUID_IMAGE_GENERICS_PENIS = "10000000-0000-0000-0001-f05549f10018";
	public final static String UUID_IMAGE_GENERICS_PREGNANT = "10000000-0000-0000-0001-f05549f10019";
	public final static String UUID_IMAGE_GENERICS_TWOHEARS = "10000000-0000-0000-0001-f05549f10020";
	public final static String UUID_IMAGE_GENERICS_VAGINA = "10000000-0000-0000-0001-f05549f10021";
	public final static String UUID_IMAGE_GENERICS_WEDDINGDAY = "10000000-0000-0000-0001-f05549f10022";
	public final static String UUID_IMAGE_GENERICS_WEDDINGRING = "10000000-0000-0000-0001-f05549f10023";
	public final static String UUID_IMAGE_GENERICS_GROOM = "10000000-0000-0000-0001-f05549f10024";
	public final static String UUID_IMAGE_GENERICS_QUESTION = "10000000-0000-0000-0001-f05549f10025";
	public final static String UUID_IMAGE_GENERICS_HOUSE = "10000000-0000-0000-0001-f05549f10026";
	public final static String UUID_IMAGE_GENERICS_CAR = "10000000-0000-0000-0001-f05549f10027";
	public final static String UUID_IMAGE_GENERICS_OUTDOORS = "10000000-0000-0000-0001-f05549f10028";
	public final static String UUID_IMAGE_GENERICS_FACTORY = "10000000-0000-0000-0001-f05549f10029";
	public final static String UUID_IMAGE_GENERICS_BEACH = "10000000-0000-0000-0001-f05549f10030";
	public final static String UUID_IMAGE_GENERICS_ALIEN = "10000000-0000-0000-0001-f05549f10031";
	public final static String UUID_IMAGE_GENERICS_BLINFOLDED = "10000000-0000-0000-0001-f05549f10032";
	public final static String UUID_IMAGE_GENERICS_CHURCH = "10000000-0000-0000-0001-f05549f10033";
	public final static String UUID_IMAGE_GENERICS_CITYHALL = "10000000-0000-0000-0001-f05549f10034";
	public final static String UUID_IMAGE_GENERICS_HANDCUFFS = "10000000-0000-0000-0001-f05549f10035";
	public final static String UUID_IMAGE_GENERICS_LIVINGROOM = "10000000-0000-0000-0001-f05549f10036";
	public final static String UUID_IMAGE_GENERICS_MANMAN = "10000000-0000-0000-0001-f05549f10037";
	public final static String UUID_IMAGE_GENERICS_WOMANWOMAN = "10000000-0000-0000-0001-f05549f10038";
	public final static String UUID_IMAGE_GENERICS_MANWOMAN = "10000000-0000-0000-0001-f05549f10039";
	public final static String UUID_IMAGE_GENERICS_ROLEPLAY = "10000000-0000-0000-0001-f05549f10040";
	public final static String UUID_IMAGE_GENERICS_ROPE = "10000000-0000-0000-0001-f05549f10041";
	public final static String UUID_IMAGE_GENERICS_SCOUTKNOT = "10000000-0000-0000-0001-f05549f10042";
	public final static String UUID_IMAGE_GENERICS_UNIVERSITY = "10000000-0000-0000-0001-f05549f10043";
	public final static String UUID_IMAGE_GENERICS_BRACELET = "10000000-0000-0000-0001-f05549f10044";
	public final static String UUID_IMAGE_GENERICS_MAN = "10000000-0000-0000-0001-f05549f10045";
	public final static String UUID_IMAGE_GENERICS_WOMAN = "10000000-0000-0000-0001-f05549f10046";
	public final static String UUID_IMAGE_GENERICS_PRINCESS_1 = "10000000-0000-0000-0001-f05549f10047";
	public final static String UUID_IMAGE_GENERICS_PRINCESS_2 = "10000000-0000-0000-0001-f05549f10048";
	public final static String UUID_IMAGE_GENERICS_SHOE = "10000000-0000-0000-0001-f05549f10049";
	/**
	 * UNKNOWN takes suffix 10054, after the cup and medal entries further down at 10050 to 10053,
	 * so the next new generic image would start at 10055.
	 */
	public final static String UUID_IMAGE_GENERICS_UNKNOWN = "10000000-0000-0000-0001-f05549f10054";
	
	/**
	 * Activity images start their numbering again at 10000, in group 0010. Only the full string
	 * has to be unique, so the same suffix can appear in another group without a clash.
	 */
	public final static String UUID_IMAGE_ITEM_ACTIVITY_SEX = "10000000-0000-0000-0010-f05549f10000";
	public final static String UUID_IMAGE_ITEM_ACTIVITY_ORALSEX = "10000000-0000-0000-0010-f05549f10001";
	public final static String UUID_IMAGE_ITEM_ACTIVITY_ANALSEX = "10000000-0000-0000-0010-f05549f10002";
	public final static String UUID_IMAGE_ITEM_ACTIVITY_PETTING = "10000000-0000-0000-0010-f05549f10003";
	public final static String UUID_IMAGE_ITEM_ACTIVITY_KISS = "10000000-0000-0000-0010-f05549f10004";
	public final static String UUID_IMAGE_ITEM_ACTIVITY_MASTURBATION = "10000000-0000-0000-0010-f05549f10005";

	/**
	 * Positions use group 0011, with suffixes 10000 to 10004 in the order they are declared.
	 */
	public final static String UUID_IMAGE_ITEM_POSITION_SIXNINE = "10000000-0000-0000-0011-f05549f10000";
	public final static String UUID_IMAGE_ITEM_POSITION_DOGGY = "10000000-0000-0000-0011-f05549f10001";
	public final static String UUID_IMAGE_ITEM_POSITION_AHEAD = "10000000-0000-0000-0011-f05549f10002";
	public final static String UUID_IMAGE_ITEM_POSITION_MISSIONARY = "10000000-0000-0000-0011-f05549f10003";
	public final static String UUID_IMAGE_ITEM_POSITION_GIRLONTOP = "10000000-0000-0000-0011-f05549f10004";

	/**
	 * Locations use group 0012. The generic images above also have HOUSE, CAR, OUTDOORS, FACTORY
	 * and BEACH, but in group 0001, so each pair holds two different values.
	 */
	public final static String UUID_IMAGE_ITEM_LOCATION_HOUSE = "10000000-0000-0000-0012-f05549f10000";
	public final static String UUID_IMAGE_ITEM_LOCATION_CAR = "10000000-0000-0000-0012-f05549f10001";
	public final static String UUID_IMAGE_ITEM_LOCATION_OUTDOORS = "10000000-0000-0000-0012-f05549f10002";
	public final static String UUID_IMAGE_ITEM_LOCATION_FACTORY = "10000000-0000-0000-0012-f05549f10003";
	public final static String UUID_IMAGE_ITEM_LOCATION_BEACH = "10000000-0000-0000-0012-f05549f10004";

	/**
	 * Gadgets use group 0013. GADGET_HANDCUFFS and GENERICS_HANDCUFFS are likewise two separate
	 * values.
	 */
	public final static String UUID_IMAGE_ITEM_GADGET_VIBRATOR = "10000000-0000-0000-0013-f05549f10000";
	public final static String UUID_IMAGE_ITEM_GADGET_GEISHABALL = "10000000-0000-0000-0013-f05549f10001";
	public final static String UUID_IMAGE_ITEM_GADGET_RABBIT = "10000000-0000-0000-0013-f05549f10002";
	public final static String UUID_IMAGE_ITEM_GADGET_SEXRING = "10000000-0000-0000-0013-f05549f10003";
	public final static String UUID_IMAGE_ITEM_GADGET_HANDCUFFS = "10000000-0000-0000-0013-f05549f10004";

	/**
	 * The cup and the three medals sit in the generic 0001 group at 10050 to 10053, not in a group
	 * of their own, which is why UNKNOWN was pushed up to 10054.
	 */
	public final static String UUID_IMAGE_CUP_GOLD = "10000000-0000-0000-0001-f05549f10053";
	
	public final static String UUID_IMAGE_MEDAL_BRONZE = "10000000-0000-0000-0001-f05549f10050";
	public final static String UUID_IMAGE_MEDAL_SILVER = "10000000-0000-0000-0001-f05549f10051";
	public final static String UUID_IMAGE_MEDAL_GOLD = "10000000-0000-0000-0001-f05549f10052";

	/**
	 * Practices use group 0007, with suffixes 10000 to 10006 in the order they are declared.
	 */
	public static final String UUID_PRACTICE_BONDAGE = "10000000-0000-0000-0007-f05549f10000";
	public static final String UUID_PRACTICE_DOMINANCE = "10000000-0000-0000-0007-f05549f10001";
	public static final String UUID_PRACTICE_SUBMISSION = "10000000-0000-0000-0007-f05549f10002";
	public static final String UUID_PRACTICE_SADOMASOCHISM = "10000000-0000-0000-0007-f05549f10003";
	public static final String UUID_PRACTICE_ROLE_PLAYING = "10000000-0000-0000-0007-f05549f10004";
	public static final String UUID_PRACTICE_DIRTY_WORDS = "10000000-0000-0000-0007-f05549f10005";
	public static final String UUID_PRACTICE_FETISH = "10000000-0000-0000-0007-f05549f10006";

	/**
	 * Participation values use group 0003, numbered 10000 to 10003.
	 */
	public static final String UUID_SEX_PARTICIPATION_ACTIVE = "10000000-0000-0000-0003-f05549f10000";
	public static final String UUID_SEX_PARTICIPATION_PASSIVE = "10000000-0000-0000-0003-f05549f10001";
	public static final String UUID_SEX_PARTICIPATION_VERSATILE = "10000000-0000-0000-0003-f05549f10002";
	public static final String UUID_SEX_PARTICIPATION_ENTHUSIASTIC = "10000000-0000-0000-0003-f05549f10003";

	/**
	 * Gender uses group 0002. Only two values are defined, male at 10000 and female at 10001.
	 */
	public static final String UUID_GENDER_MALE = "10000000-0000-0000-0002-f05549f10000";
	public static final String UUID_GENDER_FEMALE = "10000000-0000-0000-0002-f05549f10001";

	/**
	 * The contraceptive values are not declared in suffix order: condom is 10000, pill 10001,
	 * other 10005 and none 10006. The suffix identifies each choice, not its position in this
	 * file.
	 */
	public static final String UUID_CONTRACEPTIVE_PILL = "10000000-0000-0000-0004-f05549f10001";
	public static final String UUID_CONTRACEPTIVE_CONDOM = "10000000-0000-0000-0004-f05549f10000";
	public static final String UUID_CONTRACEPTIVE_NONE = "10000000-0000-0000-0004-f05549f10006";
	public static final String UUID_CONTRACEPTIVE_OTHER = "10000000-0000-0000-0004-f05549f10005";
	public static final String UUID_CONTRACEPTIVE_DIAPHRAGM = "10000000-0000-0000-0004-f05549f10002";
	public static final String UUID_CONTRACEPTIVE_REVERSE = "10000000-0000-0000-0004-f05549f10003";
	public static final String UUID_CONTRACEPTIVE_SPIRAL = "10000000-0000-0000-0004-f05549f10004";

	/**
	 * Eye colors use group 0006, numbered 10000 to 10006 in the order they are declared.
	 */
	public static final String UUID_EYESCOLOR_AMBER = "10000000-0000-0000-0006-f05549f10000";
	public static final String UUID_EYESCOLOR_BLUE = "10000000-0000-0000-0006-f05549f10001";
	public static final String UUID_EYESCOLOR_BROWN = "10000000-0000-0000-0006-f05549f10002";
	public static final String UUID_EYESCOLOR_GRAY = "10000000-0000-0000-0006-f05549f10003";
	public static final String UUID_EYESCOLOR_GREEN = "10000000-0000-0000-0006-f05549f10004";
	public static final String UUID_EYESCOLOR_HAZEL = "10000000-0000-0000-0006-f05549f10005";
	public static final String UUID_EYESCOLOR_REDVIOLET = "10000000-0000-0000-0006-f05549f10006";
	
	/**
	 * Hair colors are also declared out of suffix order: black is 10000, brown 10001, blonde
	 * 10002, auburn 10003, chestnut 10004, red 10005 and gray-white 10006.
	 */
	public static final String UUID_HAIRCOLOR_AUBURN = "10000000-0000-0000-0005-f05549f10003";
	public static final String UUID_HAIRCOLOR_BLACK = "10000000-0000-0000-0005-f05549f10000";
	public static final String UUID_HAIRCOLOR_BLONDE = "10000000-0000-0000-0005-f05549f10002";
	public static final String UUID_HAIRCOLOR_BROWN = "10000000-0000-0000-0005-f05549f10001";
	public static final String UUID_HAIRCOLOR_CHESTNUT = "10000000-0000-0000-0005-f05549f10004";
	public static final String UUID_HAIRCOLOR_GRAYWHITE = "10000000-0000-0000-0005-f05549f10006";
	public static final String UUID_HAIRCOLOR_RED = "10000000-0000-0000-0005-f05549f10005";

	public static final String UUID_FEMALE_SIZE_I = "10000000-0000-0000-0008-f05549f10000";
	public static final String UUID_FEMALE_SIZE_II = "10000000-0000-0000-0008-f05549f10001";
	public static final String UUID_FEMALE_SIZE_III = "10000000-0000-0000-0008-f05549f10002";
	public static final String UUID_FEMALE_SIZE_IV = "10000000-0000-0000-0008-f05549f10003";
	public static final String UUID_FEMALE_SIZE_V = "10000000-0000-0000-0008-f05549f10004";
	public static final String UUID_FEMALE_SIZE_VI = "10000000-0000-0000-0008-f05549f10005";
	public static final String UUID_FEMALE_SIZE_VII = "10000000-0000-0000-0008-f05549f10006";
	public static final String UUID_FEMALE_SIZE_VIII = "10000000-0000-0000-0008-f05549f10007";
	
	/**
	 * Cup values run from AA at 10000 to G at 10007, in the order they are declared.
	 */
	public static final String UUID_FEMALE_CUP_AA = "10000000-0000-0000-0009-f05549f10000";
	public static final String UUID_FEMALE_CUP_A = "10000000-0000-0000-0009-f05549f10001";
	public static final String UUID_FEMALE_CUP_B = "10000000-0000-0000-0009-f05549f10002";
	public static final String UUID_FEMALE_CUP_C = "10000000-0000-0000-0009-f05549f10003";
	public static final String UUID_FEMALE_CUP_D = "10000000-0000-0000-0009-f05549f10004";
	public static final String UUID_FEMALE_CUP_DD = "10000000-0000-0000-0009-f05549f10005";
	public static final String UUID_FEMALE_CUP_DDD = "10000000-0000-0000-0009-f05549f10006";
	public static final String UUID_FEMALE_CUP_G = "10000000-0000-0000-0009-f05549f10007";
	
	/**
	 * GOALS_METHOD_SHARED, GOALS_METHOD_SHARE_SLAVE and PARTNER_TYPE_SHARED are all "S". A stored
	 * "S" can only be read correctly if the field it came from is known.
	 */
	public final static String GOALS_METHOD_ADD = "A";
	public final static String GOALS_METHOD_SHARED = "S";

	/**
	 * SHARE_MASTER is "M", the same as PARTNER_TYPE_MYSEL, so these codes can only be told apart
	 * within their own field as well.
	 */
	public final static String GOALS_METHOD_SHARE_MASTER = "M";
	public final static String GOALS_METHOD_SHARE_SLAVE = "S";

	/**
	 * Partner types are one-letter codes: M, S and O.
	 */
	public static final String PARTNER_TYPE_MYSEL = "M";
	public static final String PARTNER_TYPE_SHARED = "S";
	public static final String PARTNER_TYPE_OTHER = "O";

	/**
	 * Uses group 0014, which no other UUID in this file shares.
	 */
	public static final String UUID_VIEW_GLOBAL = "10000000-0000-0000-0014-f05549f10000";

	/**
	 * Made only of uppercase letters and underscores, so it can never equal any of the UUID
	 * constants above.
	 */
	public final static String GOALS_MYSELF = "__MYSELF__";

	public final static String FIELD = "##FIELD##";
	
	/**
	 * STARTINT_BACKUP is "BACKUP", while GO_BACKUP and GO_RESTORE are five-letter codes, so none
	 * of the three is equal to another.
	 */
	public final static String STARTINT_BACKUP = "BACKUP";
	
	public static final String GO_BACKUP = "GOBCK";

	public static final String GO_RESTORE = "GORST";
	
	/**
	 * These are boxed Float objects, not float. (float) 3.6 narrows the double literal, and the
	 * result is autoboxed once when the class loads. Arithmetic unboxes them, but == between two
	 * Float objects tests identity, so compare with equals or unbox first. As a float, 3.6 is not
	 * exact, so products can differ slightly from decimal math.
	 */
	public final static Float KCAL_MALE = (float) 3.6;
	public final static Float KCAL_FEMALE = (float) 3.1; 
}
