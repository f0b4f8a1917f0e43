/*
 * Defines numeric feature ids laid out in blocks of 100, one block per screen, with sub-features
 * at small offsets inside their parent's block, alongside boolean visibility or enabled flags and
 * maximum item counts named after the same features. Most ids are computed from an earlier one, so
 * changing one block's base shifts every id built from it. The class also holds two package-name
 * strings and a store string; these three are static but not final.
 */
package org.bravelin.SexBook.conf;

public final class License {

	/*****************************************************************
	 * Application package names
	 */
	public static String LICENSE_APP_GOOGLE = "org.bravelin.sexbook";
	public static String LICENSE_APP_GOOGLE_PRO = "org.bravelin.sexbook.pro";

    public static String STORE_GOOGLE = "google";


    public static final int LICENSE_FRAG_CALENDAR = 100;

    /**
     * The chain gives CALENDAR 100, PARTNER 200, EVENT 300 and FAVORITE_EVENT 400.
     */
    public static final int LICENSE_FRAG_PARTNER = LICENSE_FRAG_CALENDAR + 100;
    public static final boolean LICENSE_FRAG_PARTNER_VISIBLE = true;

    public static final int LICENSE_FRAG_EVENT = LICENSE_FRAG_PARTNER + 100;
    public static final boolean LICENSE_FRAG_EVENT_VISIBLE = true;

        public static final int LICENSE_FRAG_FAVORITE_EVENT = LICENSE_FRAG_EVENT + 100;
        public static final boolean LICENSE_FRAG_FAVORITE_EVENT_VISIBLE = true;

        /**
         * Evaluates to 401, inside the favourite-event block; any offset within a block must stay
         * below 100, or it would equal the next block's id.
         */
        public static final int LICENSE_FUNC_EVENT_FAVORITE = LICENSE_FRAG_FAVORITE_EVENT + 1;
        public static final boolean LICENSE_FUNC_EVENT_FAVORITE_ENABLED = true;

    /**
     * EVENT + 200 gives 500, stepping over FAVORITE_EVENT's 400; with + 100 the two ids would both
     * be 400. The chain then continues to POSITION 600, LOCATION 700, GADGET 800, GOALS 900 and
     * STATISTICS 1000.
     */
    public static final int LICENSE_FRAG_ACTIVITY = LICENSE_FRAG_EVENT + 200;
    public static final boolean LICENSE_FRAG_ACTIVITY_VISIBLE = true;

    public static final int LICENSE_FRAG_POSITION = LICENSE_FRAG_ACTIVITY + 100;
    public static final boolean LICENSE_FRAG_POSITION_VISIBLE = true;

    public static final int LICENSE_FRAG_LOCATION = LICENSE_FRAG_POSITION + 100;
    public static final boolean LICENSE_FRAG_LOCATION_VISIBLE = true;

    public static final int LICENSE_FRAG_GADGET = LICENSE_FRAG_LOCATION + 100;
    public static final boolean LICENSE_FRAG_GADGET_VISIBLE = true;

	public static final int LICENSE_FRAG_GOALS = LICENSE_FRAG_GADGET + 100;
	public static final boolean LICENSE_FRAG_GOALS_VISIBLE = true;

		/**
		 * GOALS is 900, so this is 903, using the same + 3 share offset as the partner block.
		 */
		public static final int LICENSE_FUN_GOALS_SHARE = LICENSE_FRAG_GOALS + 3;
		public static final boolean LICENSE_FUN_GOALS_SHARE_VISIBLE = true;
		public static final int LICENSE_FUN_GOALS_SHARE_NUM_MAX = 1;

    public static final int LICENSE_FRAG_STATISTICS = LICENSE_FRAG_GOALS + 100;
    public static final boolean LICENSE_FRAG_STATISTICS_VISIBLE = true;

	/* Share function*/
	
	public static final int LICENSE_FUN_PARTNER_SHARE = LICENSE_FRAG_PARTNER + 3;
	public static final boolean LICENSE_FUN_PARTNER_SHARE_VISIBLE = true;
	public static final int LICENSE_FUN_PARTNER_SHARE_NUM_MAX = 3;
	
	public static final int LICENSE_ITEM_EVENT_NUM_MAX = 500;

    public static final int LICENSE_ITEM_FAVORITE_EVENT_NUM_MAX = 3;

    public static final int LICENSE_ITEM_ACTIVITY_NUM_MAX = 3;
    public static final int LICENSE_ITEM_POSITION_NUM_MAX = 3;
    public static final int LICENSE_ITEM_LOCATION_NUM_MAX = 3;
    public static final int LICENSE_ITEM_GADGET_NUM_MAX = 3;
	public static final int LICENSE_ITEM_GOALS_NUM_MAX = 3;
    public static final int LICENSE_ITEM_STATISTICS_NUM_MAX = 0;

	public static final int LICENSE_ITEM_PARTNER_NUM_MAX = 3;
	
	public static final int LICENSE_TAB_PARTNER_GEOLOCAL = LICENSE_FRAG_PARTNER + 1;
	public static final boolean LICENSE_TAB_PARTNER_GEOLOCAL_VISIBLE = false;
	
	public static final int LICENSE_TAB_PARTNER_PRIVACY = LICENSE_FRAG_PARTNER + 2;
	public static final boolean LICENSE_TAB_PARTNER_PRIVACY_VISIBLE = false;


		
	/**
	 * The class has no instance fields, so an instance carries no state; every value is read
	 * statically.
	 */
	public License()
	{
	}

}
