/*
 * Builds and migrates the app's SQLite schema: when the database file is first created it makes
 * every table and fills the lookup tables with fixed ids and titles taken from string resources,
 * and when the version goes up it applies the changes step by step. Android's SQLiteOpenHelper
 * drives it, calling onCreate or onUpgrade with the database handle. Both store that handle in
 * connectDB, and the create and insert helpers then write through it. Item rows go through a
 * SQLiteWItem and the user's own partner row through a SQLiteWPartner, both built on the same
 * handle. Call order matters because a table must exist before rows are inserted into it.
 */
package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.dto.GeoPositionDTO;
import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.dto.PartnerDTO;
import org.bravelin.SexBook.libs.StorageLib;

public class EngineDB extends SQLiteOpenHelper {
	/**
	 * Used to resolve the string resources for seeded titles and to build the writer helpers; it
	 * is set once in the constructor.
	 */
	Context context;
	/**
	 * The item writer is created only in onCreate, so populateItem* and insertNewItem work only
	 * after onCreate has set it. On an upgrade path it stays null.
	 */
	SQLiteWItem sqLiteWItem;
	/**
	 * Holds the handle from the latest onCreate or onUpgrade call. The helpers use it directly, so
	 * none of them may run before one of those methods has stored it.
	 */
	SQLiteDatabase connectDB;

	/**
	 * Passes name, factory and version straight to SQLiteOpenHelper and opens nothing. The file is
	 * opened, and onCreate or onUpgrade run, only when a database is first requested.
	 */
	public EngineDB(Context cntx, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(cntx, name, factory, version);
		this.context = cntx;	
	}

	/**
	 * Runs when the file has no schema yet, inside the transaction that SQLiteOpenHelper opens for
	 * it. An exception in any step rolls back the whole schema, so the next open starts again from
	 * scratch.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//create tables
		this.connectDB = db;
		// Must be built before the populateItem* calls below, which insert through it.
		sqLiteWItem = new SQLiteWItem(this.context,db);
		Toast.makeText(this.context, R.string.message_toast_db_create_start, Toast.LENGTH_SHORT).show();	
		// Writes 0 under the REGENERATE_ICON_VAL key before any table is built.
		StorageLib.setStorage(this.context, "REGENERATE_ICON_VAL", 0);
		// createIcon runs before createItemTable and the populate calls, so the icon rows the
		// items name already exist, although no foreign key enforces this. createPartner must
		// precede createMyselfPartner, and createItemTable must precede the four populate calls.
		createInfo();
		createIcon();
		createImage();
		createEvent();
		createEventRel();
		createEventFavorite();
		createFavoriteEventRel();
		createPartner();
		createPartnerRel();
		createMyselfPartner();
		createItemTable();
		populateItemActivity();
		populateItemGadget();
		populateItemPosition();
		populateItemLocation();
		createContraceptive();
		createEyesColor();
		createHairColor();
		createGender();
		createPractices();
		createFemaleSize();
		createFemaleCup();
		createParticipation();
		createGoal();
		Toast.makeText(this.context, R.string.message_toast_db_create_ok, Toast.LENGTH_SHORT).show();	
	}

	/**
	 * Called when the stored version is lower than the one given to the constructor. The blocks
	 * are cumulative, so a version-1 file runs all of them. With oldVersion 1 it runs createGoal,
	 * then createInfo and RegenarateHairColor. With oldVersion 2 it runs alterTableGoal,
	 * createInfo and RegenarateHairColor. With oldVersion 3 or higher nothing here runs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Stored before any helper runs because they write through connectDB. sqLiteWItem is not
		// set on this path, so the item helpers cannot be used during an upgrade.
		this.connectDB = db;
				
        if (oldVersion < 2) {
        	createGoal();
        }
        
        // Files below version 3 get the info table here, with a fresh random id_app, and have
        // their hair colour rows replaced.
        if (oldVersion < 3) {
        	// create column to goal (a version-1 file got the goal table with them above)
        	if (oldVersion == 2) {
        		alterTableGoal();
        	}
        	// create table info
        	createInfo();
    		// regenerate hair color        	
        	RegenarateHairColor();
        }
	}
	
	/**
	 * Only records the handle in connectDB and builds or changes nothing.
	 */
	public void onDestroy(SQLiteDatabase db){
		this.connectDB = db;		
	}
	
	/**
	 * Key/value table with no key constraint, seeded with one id_app row that holds a random UUID,
	 * so each run of this method stores a different id. A UUID string contains only hex digits and
	 * hyphens, so formatting it into the quoted SQL literal cannot break the quoting.
	 */
	private void createInfo(){
		// CREATE TABLE TO STORE APP INFO
		connectDB.execSQL("CREATE TABLE info ( "
				+" id_info VARCHAR(40), "
				+" value VARCHAR(200) "
				+")");
		
		String StrSQL = String.format("INSERT INTO info (id_info, value) values ('id_app', '%s')", OpenDB.getUniqueID());
		connectDB.execSQL(StrSQL);	
	}
	
	/**
	 * One row per event, keyed by id_event, with fk_ columns holding other rows' ids as text and
	 * no foreign key constraint. SQLite does not enforce declared VARCHAR lengths, so the 8- and
	 * 4-character widths for date and time are conventions the callers must keep.
	 */
	private void createEvent(){
		// CREATE TABLE TO STORE SEX EVENTS
		connectDB.execSQL("CREATE TABLE event ( "
				+" id_event VARCHAR(40) PRIMARY KEY, "
				+" date_event VARCHAR(8), "
				+" fk_icon VARCHAR(40), "
				+" title VARCHAR(50), "
				+" fk_location VARCHAR(40), "
				+" time_init VARCHAR(4), "
				+" time_end VARCHAR(4), "
				+" satisfaction FLOAT, "
				+" geo_longitude DOUBLE, "
				+" geo_latitude DOUBLE, "
				+" use_extra_power INTEGER, "
				+" fk_contraceptive VARCHAR(40), "
				+" note VARCHAR(200) "
				+")");
	}
	
	
	/**
	 * Five link tables tie an event to partners, activities, practices, positions and gadgets.
	 * They have no primary or unique key, so the same pair can be stored twice, and deleting an
	 * event leaves its link rows unless the caller removes them.
	 */
	private void createEventRel(){
		// CREATE TABLE TO STORE PARTNER IN EVENT	
		connectDB.execSQL("CREATE TABLE r_event_partner ( "
				+" fk_event VARCHAR(40) , "
				+"  "
				+" fk_partner VARCHAR(40) "
				+")");	
		
		// CREATE TABLE TO STORE ACTIVITY IN EVENT			
		connectDB.execSQL("CREATE TABLE r_event_activity ( "
				+" fk_event VARCHAR(40) , "
				+"  "
				+" fk_item VARCHAR(40) "
				+")"
				);	
		
		// CREATE TABLE TO STORE PRACTICES
		connectDB.execSQL("CREATE TABLE r_event_practice ( "
				+" fk_event VARCHAR(40), "
				+"  "
				+" fk_practice VARCHAR(40) " 
				+") "
				);	
		
		// CREATE TABLE TO STORE POSITIONS
		connectDB.execSQL("CREATE TABLE r_event_position ( "
				+" fk_event VARCHAR(40) , "
				+"  "
				+" fk_item VARCHAR(40) "
				+")"
				);	
		
		// CREATE TABLE TO STORE GADGET
		connectDB.execSQL("CREATE TABLE r_event_gadget ( "
				+" fk_event VARCHAR(40) , "
				+"  "
				+" fk_item VARCHAR(40) "
				+")"
				);
	}

	/**
	 * Holds an event template keyed by id_favorite_event. It has no date, time, satisfaction,
	 * coordinates or note columns, and its link tables are made in createFavoriteEventRel.
	 */
	private void createEventFavorite(){
		// CREATE TABLE TO STORE FAVORITE SEX EVENTS
		connectDB.execSQL("CREATE TABLE favorite_event ( "
				+" id_favorite_event VARCHAR(40) PRIMARY KEY, "
				+" title_favorite_event VARCHAR(50), "
				+" fk_icon VARCHAR(40), "
				+" title VARCHAR(50), "
				+" fk_location VARCHAR(40), "
				+" use_extra_power INTEGER, "
				+" fk_contraceptive VARCHAR(40) "
				+") "
				);
	}
	
	/**
	 * Same five-way link layout as createEventRel but joined on fk_favorite_event, again without
	 * any key, so duplicate pairs are allowed.
	 */
	private void createFavoriteEventRel(){
		// CREATE TABLE TO STORE PARTNER IN FAVORITE EVENT	
		connectDB.execSQL("CREATE TABLE r_favorite_event_partner ( "
				+" fk_favorite_event VARCHAR(40) , "
				+"  "
				+" fk_partner VARCHAR(40) "
				+")"
				);	
		
		// CREATE TABLE TO STORE ACTIVITY IN FAVORITE EVENT			
		connectDB.execSQL("CREATE TABLE r_favorite_event_activity ( "
				+" fk_favorite_event VARCHAR(40) , "
				+"  "
				+" fk_item VARCHAR(40) "
				+")"
				);	
		
		// CREATE TABLE TO STORE PRACTICES
		connectDB.execSQL("CREATE TABLE r_favorite_event_practice ( "
				+" fk_favorite_event VARCHAR(40), "
				+"  "
				+" fk_practice VARCHAR(40) " 
				+") "
				);	
		
		// CREATE TABLE TO STORE POSITIONS
		connectDB.execSQL("CREATE TABLE r_favorite_event_position ( "
				+" fk_favorite_event VARCHAR(40) , "
				+"  "
				+" fk_item VARCHAR(40) "
				+")"
				);	
		
		// CREATE TABLE TO STORE GADGET
		connectDB.execSQL("CREATE TABLE r_favorite_event_gadget ( "
				+" fk_favorite_event VARCHAR(40) , "
				+"  "
				+" fk_item VARCHAR(40) "
				+")"
				);
	}
	
	/**
	 * A single table for every partner, including the user's own row added by createMyselfPartner.
	 * type_partner is one character, and the fk_ columns hold id strings of the lookup tables that
	 * onCreate seeds later.
	 */
	private void createPartner(){
		// CREATE TABLE
		connectDB.execSQL("CREATE TABLE partner ( "
				+" id_partner VARCHAR(40) PRIMARY KEY, "
				+" fk_image VARCHAR(40), "
				+" type_partner VARCHAR(1), "
				+" name VARCHAR(50), "
				+" fk_sex_gender VARCHAR(40), "
				+" birthday VARCHAR(8), "
				+" weight INTEGER, "
				+" height INTEGER, "
				+" fk_hair_colour VARCHAR(40), "
				+" fk_eyes_colour VARCHAR(40), "
				+" telephone_number VARCHAR(20), "
				+" email VARCHAR(40), "
				+" city VARCHAR(20), "
				+" fb_page VARCHAR(40), "
				+" geo_longitude DOUBLE, "
				+" geo_latitude DOUBLE, "
				+" verified_partner INTEGER, "
				+" verified_telephone_number INTEGER, "
				+" verified_email INTEGER, "
				+" fk_sex_participation VARCHAR(40), "
				+" is_multiorgasmic INTEGER, "
				+" measure_penis_lenght INTEGER, "
				+" measure_penis_girth INTEGER, "
				+" fk_measure_breast_size VARCHAR(40), " 
				+" fk_measure_breast_cup VARCHAR(40), " 
				+" fk_contraceptive VARCHAR(40), "
				+" pleasure FLOAT, "
				+" from_date VARCHAR(8), " 
				+" to_date VARCHAR(8), " 
				+" menses_is_regular INTEGER, "
				+" menses_first_date VARCHAR(8), " 
				+" menses_num_day INTEGER, " 
				+" menses_num_day_interval INTEGER, "  
				+" note VARCHAR(200) " 
				+") "	
				); 
	}

	/**
	 * Inserts the user's own partner row, with type flag M, a localized default name, a random id
	 * from OpenDB.getUniqueID and a newly constructed GeoPositionDTO. It needs createPartner to
	 * have run, and it writes through SQLiteWPartner on the same handle, so it shares onCreate's
	 * transaction.
	 */
	private void createMyselfPartner(){
		SQLiteWPartner sqLiteWPartner = new SQLiteWPartner(this.context, connectDB);
		// populate for myself user partner
		PartnerDTO partnerDTOMyself = new PartnerDTO();
		String uniqueId = OpenDB.getUniqueID();	
		partnerDTOMyself.setIdPartner(uniqueId);
		partnerDTOMyself.setName(context.getString(R.string.partner_default_myself));
		partnerDTOMyself.setFlagTypePartner("M");
		partnerDTOMyself.setGeoAddress(new GeoPositionDTO());
		sqLiteWPartner.insertNewPartner(partnerDTOMyself);	
	}
	
	/**
	 * Four partner link tables for practices, positions, activities and gadgets. Like the event
	 * links they carry no key, so duplicate pairs are possible.
	 */
	private void createPartnerRel(){
		// CREATE TABLE TO STORE PRACTISES PARTNER		
		connectDB.execSQL("CREATE TABLE r_partner_practice ( "
				+" fk_partner VARCHAR(40), "
				+"  "
				+" fk_practice VARCHAR(40) "
				+") "	
				); 
		
		// CREATE TABLE TO STORE POSITION PARTNER		
		connectDB.execSQL("CREATE TABLE r_partner_position ( "
				+" fk_partner VARCHAR(40), "
				+"  "
				+" fk_item VARCHAR(40) "
				+") "	
				); 
				
		// CREATE TABLE TO STORE ACTIVITY PARTNER		
		connectDB.execSQL("CREATE TABLE r_partner_activity ( "
				+" fk_partner VARCHAR(40), "
				+"  "
				+" fk_item VARCHAR(40) "
				+") "	
				); 
		
		// CREATE TABLE TO STORE GADGET PARTNER		
		connectDB.execSQL("CREATE TABLE r_partner_gadget ( "
				+" fk_partner VARCHAR(40), "
				+"  "
				+" fk_item VARCHAR(40) "
				+") "	
				); 				
	}
	
	/**
	 * One catalogue shared by the four item kinds, which are told apart only by the type text.
	 * fk_icon is NOT NULL, so every item insert must supply an icon id.
	 */
	private void createItemTable(){
		// CREATE TABLE TO STORE ACTIVITY/GADGET/POSITION/LOCATION POSSIBLE
		connectDB.execSQL("CREATE TABLE item ( "
				+" id_item VARCHAR(40) PRIMARY KEY, "
				+" type VARCHAR(10) NOT NULL, " // position,activity,gadget,location
				+" is_custom INTEGER NOT NULL, "
				+" fk_icon VARCHAR(40) NOT NULL, " 
				+" title VARCHAR(50), " 
				+" description VARCHAR(200) " 
				+") "	
				); 
	}
	
	private void populateItemActivity(){
		// ACTIVITY
		// id_item = 10000000-0000-0000-0010-f05549f1xxxx
		// type    = activity
		// fk_icon = id_icon of the item's icon
		// title   = activity
		insertNewItem("10000000-0000-0000-0010-f05549f10000", "activity", "10000000-0000-0000-0001-f05549f10005", R.string.activity_sex, R.string.activity_desc_sex);		
		insertNewItem("10000000-0000-0000-0010-f05549f10001", "activity", "10000000-0000-0000-0001-f05549f10008", R.string.activity_oralsex, R.string.activity_desc_oralsex);
		insertNewItem("10000000-0000-0000-0010-f05549f10002", "activity", "10000000-0000-0000-0001-f05549f10011", R.string.activity_analsex, R.string.activity_desc_analsex);
		insertNewItem("10000000-0000-0000-0010-f05549f10003", "activity", "10000000-0000-0000-0001-f05549f10039", R.string.activity_petting, R.string.activity_desc_petting);
		insertNewItem("10000000-0000-0000-0010-f05549f10004", "activity", "10000000-0000-0000-0001-f05549f10008", R.string.activity_kiss, R.string.activity_desc_kiss);
		insertNewItem("10000000-0000-0000-0010-f05549f10005", "activity", "10000000-0000-0000-0001-f05549f10007", R.string.activity_masturbation, R.string.activity_desc_masturbation);
	}
	
	// position : 10000000-0000-0000-0011-f05549f1xxxx
	private void populateItemPosition(){
		// Ids follow the pattern in the comment above, with the last digits counting up from
		// 10000. Reusing an id would collide with the item primary key.
		insertNewItem("10000000-0000-0000-0011-f05549f10000", "position", "10000000-0000-0000-0001-f05549f10039", R.string.position_six_nine, R.string.position_six_nine_desc);
		insertNewItem("10000000-0000-0000-0011-f05549f10001", "position", "10000000-0000-0000-0001-f05549f10005", R.string.position_doggy_style, R.string.position_doggy_style_desc);
		insertNewItem("10000000-0000-0000-0011-f05549f10002", "position", "10000000-0000-0000-0001-f05549f10005", R.string.position_ankles_head, R.string.position_ankles_head_desc);
		insertNewItem("10000000-0000-0000-0011-f05549f10003", "position", "10000000-0000-0000-0001-f05549f10009", R.string.position_missionary, R.string.position_missionary_desc);
		insertNewItem("10000000-0000-0000-0011-f05549f10004", "position", "10000000-0000-0000-0001-f05549f10005", R.string.position_girl_on_top, R.string.position_girl_on_top_desc);
	}
	
	// location : 10000000-0000-0000-0012-f05549f1xxxx
	private void populateItemLocation(){
		insertNewItem("10000000-0000-0000-0012-f05549f10000", "location", "10000000-0000-0000-0001-f05549f10026", R.string.location_house, R.string.location_house_desc);
		insertNewItem("10000000-0000-0000-0012-f05549f10001", "location", "10000000-0000-0000-0001-f05549f10027", R.string.location_car, R.string.location_car_desc);
		insertNewItem("10000000-0000-0000-0012-f05549f10002", "location", "10000000-0000-0000-0001-f05549f10028", R.string.location_outdoors, R.string.location_outdoors_desc);
		insertNewItem("10000000-0000-0000-0012-f05549f10003", "location", "10000000-0000-0000-0001-f05549f10029", R.string.location_factory, R.string.location_factory_desc);
		insertNewItem("10000000-0000-0000-0012-f05549f10004", "location", "10000000-0000-0000-0001-f05549f10030", R.string.location_beach, R.string.location_beach_desc);
	}

	// gadget : 10000000-0000-0000-0013-f05549f1xxxx
	private void populateItemGadget(){
		// Several gadgets share one icon id, since fk_icon only has to name an icon, not a unique
		// one.
		insertNewItem("10000000-0000-0000-0013-f05549f10000", "gadget", "10000000-0000-0000-0001-f05549f10000", R.string.gadget_vibrator, R.string.gadget_vibrator_desc);
		insertNewItem("10000000-0000-0000-0013-f05549f10001", "gadget", "10000000-0000-0000-0001-f05549f10044", R.string.gadget_geishaball, R.string.gadget_geishaball_desc);
		insertNewItem("10000000-0000-0000-0013-f05549f10002", "gadget", "10000000-0000-0000-0001-f05549f10000", R.string.gadget_rabbit, R.string.gadget_rabbit_desc);
		insertNewItem("10000000-0000-0000-0013-f05549f10003", "gadget", "10000000-0000-0000-0001-f05549f10000", R.string.gadget_sexring, R.string.gadget_sexring_desc);
		insertNewItem("10000000-0000-0000-0013-f05549f10004", "gadget", "10000000-0000-0000-0001-f05549f10035", R.string.gadget_handcuffs, R.string.gadget_handcuffs_desc);
	}
	
	/**
	 * Builds an ItemDTO flagged not custom and resolves its title and description from resource
	 * ids in the current locale. It then hands the DTO to sqLiteWItem, so it throws a
	 * NullPointerException if onCreate has not set that field.
	 */
	private void insertNewItem(String idItem, String typeItem, String fkIcon, Integer iTitle, Integer iDescription){
		ItemDTO itemDTO = new ItemDTO();
		itemDTO.setIdItem(idItem);
		itemDTO.setType(typeItem);
		itemDTO.setIsCustom(false);
		itemDTO.setFkIcon(fkIcon);
		itemDTO.setTitle(context.getResources().getString(iTitle));
		itemDTO.setDescription(context.getResources().getString(iDescription));
		sqLiteWItem.insertNewItem(itemDTO);			
	}
	
	/**
	 * Image table keyed by id_icon with a required integer link column. It is created empty.
	 */
	private void createImage(){
		// CREATE TABLE TO SAVE IMAGES AND LOGO
		connectDB.execSQL("CREATE TABLE image ( "
				+" id_icon VARCHAR(40) PRIMARY KEY, "				
				+" link INTEGER NOT NULL "
				+") "	
	);		
	}

	/**
	 * Creates the icon table first and then has SQLiteCreateIcon fill it through the same handle,
	 * so the table exists before createIconRow runs.
	 */
	private void createIcon(){
		// CREATE TABLE TO SAVE ICONS
		connectDB.execSQL("CREATE TABLE icon ( "
				+" id_icon VARCHAR(40) PRIMARY KEY, "
				+" is_custom INTEGER NOT NULL, "
				+" title VARCHAR(50), "
				+" link INTEGER NOT NULL "
				+")");	
		SQLiteCreateIcon createIcon = new SQLiteCreateIcon(this.context, connectDB);
		createIcon.createIconRow();
	}
	
	private void createContraceptive(){
		// 4 | id_contraceptive | title
		connectDB.execSQL("CREATE TABLE contraceptive ( "
				+" id_contraceptive VARCHAR(40) PRIMARY KEY, "
				+" title VARCHAR(50) "
				+") ");		
		// Rows are keyed by id, so the two ids inserted out of sequence still each keep their own
		// title.
		insertNewContraceptive("10000000-0000-0000-0004-f05549f10000", R.string.contraceptive_condom);
		insertNewContraceptive("10000000-0000-0000-0004-f05549f10001", R.string.contraceptive_pill);
		insertNewContraceptive("10000000-0000-0000-0004-f05549f10002", R.string.contraceptive_diaphragm);
		insertNewContraceptive("10000000-0000-0000-0004-f05549f10004", R.string.contraceptive_spiral);
		insertNewContraceptive("10000000-0000-0000-0004-f05549f10003", R.string.contraceptive_reverse);
		insertNewContraceptive("10000000-0000-0000-0004-f05549f10005", R.string.contraceptive_other);
		insertNewContraceptive("10000000-0000-0000-0004-f05549f10006", R.string.contraceptive_none);
	}

	/**
	 * Binds the id and the title as arguments instead of formatting them into the SQL, so a
	 * translated title that contains a quote is stored unchanged.
	 */
	private void insertNewContraceptive(String idContraceptive, Integer stringResourceId){
		String StrSQL = "INSERT INTO contraceptive (id_contraceptive, title) values (?, ?)";
		connectDB.execSQL(StrSQL, new Object[] { idContraceptive, context.getResources().getString(stringResourceId) });		
	}
	
	/**
	 * Gender lookup with two rows whose titles come from resources at creation time.
	 */
	private void createGender(){
		// 2 | id_gender | title
		connectDB.execSQL("CREATE TABLE sex_gender ( "
				+" id_gender VARCHAR(40) PRIMARY KEY, "
				+" title VARCHAR(50) "
				+") ");
		insertNewGender("10000000-0000-0000-0002-f05549f10000", R.string.gender_male);
		insertNewGender("10000000-0000-0000-0002-f05549f10001", R.string.gender_female);
	}

	private void insertNewGender(String idGender, Integer stringResourceId){
		String StrSQL = "INSERT INTO sex_gender (id_gender, title) values (?, ?)";
		connectDB.execSQL(StrSQL, new Object[] { idGender, context.getResources().getString(stringResourceId) });		
	}
		
	/**
	 * Hair colour lookup. RegenarateHairColor reinserts the same seven ids with the same
	 * resources, so both lists must stay in step.
	 */
	private void createHairColor(){
		// 5 | id_color | title
		connectDB.execSQL("CREATE TABLE hair_color ( "
				+" id_color VARCHAR(40) PRIMARY KEY, "
				+" title VARCHAR(50) "
				+") ");
		
		insertNewHairColor("10000000-0000-0000-0005-f05549f10000", R.string.haircolor_black);
		insertNewHairColor("10000000-0000-0000-0005-f05549f10001", R.string.haircolor_brown);
		insertNewHairColor("10000000-0000-0000-0005-f05549f10002", R.string.haircolor_blonde);
		insertNewHairColor("10000000-0000-0000-0005-f05549f10003", R.string.haircolor_auburn);
		insertNewHairColor("10000000-0000-0000-0005-f05549f10004", R.string.haircolor_chestnut);
		insertNewHairColor("10000000-0000-0000-0005-f05549f10005", R.string.haircolor_red);
		insertNewHairColor("10000000-0000-0000-0005-f05549f10006", R.string.haircolor_graywhite);
	}

	
	private void insertNewHairColor(String idColor, Integer stringResourceId){
		String StrSQL = "INSERT INTO hair_color (id_color, title) values (?, ?)";
		connectDB.execSQL(StrSQL, new Object[] { idColor, context.getResources().getString(stringResourceId) });		
	}

	/**
	 * Deletes every hair_color row before reinserting, which avoids primary-key collisions with
	 * the old ids and rewrites the titles from the current string resources. Partner rows that
	 * stored these ids still match them because the ids do not change.
	 */
	private void RegenarateHairColor(){
		connectDB.execSQL(" DELETE FROM hair_color ");
		insertNewHairColor("10000000-0000-0000-0005-f05549f10000", R.string.haircolor_black);
		insertNewHairColor("10000000-0000-0000-0005-f05549f10001", R.string.haircolor_brown);
		insertNewHairColor("10000000-0000-0000-0005-f05549f10002", R.string.haircolor_blonde);
		insertNewHairColor("10000000-0000-0000-0005-f05549f10003", R.string.haircolor_auburn);
		insertNewHairColor("10000000-0000-0000-0005-f05549f10004", R.string.haircolor_chestnut);
		insertNewHairColor("10000000-0000-0000-0005-f05549f10005", R.string.haircolor_red);
		insertNewHairColor("10000000-0000-0000-0005-f05549f10006", R.string.haircolor_graywhite);
	}
	
	/**
	 * Eye colour lookup with seven fixed ids.
	 */
	private void createEyesColor(){
		// 6 | id_color | title
		connectDB.execSQL("CREATE TABLE eyes_color ( "
				+" id_color VARCHAR(40) PRIMARY KEY, "
				+" title VARCHAR(50) "			
				+") ");
		
		insertNewEyesColor("10000000-0000-0000-0006-f05549f10000", R.string.eyescolor_amber);
		insertNewEyesColor("10000000-0000-0000-0006-f05549f10001", R.string.eyescolor_blue);
		insertNewEyesColor("10000000-0000-0000-0006-f05549f10002", R.string.eyescolor_brown);
		insertNewEyesColor("10000000-0000-0000-0006-f05549f10003", R.string.eyescolor_gray);
		insertNewEyesColor("10000000-0000-0000-0006-f05549f10004", R.string.eyescolor_green);
		insertNewEyesColor("10000000-0000-0000-0006-f05549f10005", R.string.eyescolor_hazel);
		insertNewEyesColor("10000000-0000-0000-0006-f05549f10006", R.string.eyescolor_redviolet);
	}

	private void insertNewEyesColor(String idColor, Integer stringResourceId){
		String StrSQL = "INSERT INTO eyes_color (id_color, title) values (?, ?)";
		connectDB.execSQL(StrSQL, new Object[] { idColor, context.getResources().getString(stringResourceId) });		
	}
	
	/**
	 * Practice lookup; the r_event_practice, r_favorite_event_practice and r_partner_practice
	 * tables store these ids in fk_practice.
	 */
	private void createPractices(){
		// 7 | id | title
		connectDB.execSQL("CREATE TABLE sex_practices ( "
				+" id_practice VARCHAR(40) PRIMARY KEY, "
				+" title VARCHAR(50) " 			
				+") ");
		insertNewPractice("10000000-0000-0000-0007-f05549f10000", R.string.practice_bondage);
		insertNewPractice("10000000-0000-0000-0007-f05549f10001", R.string.practice_dominance);
		insertNewPractice("10000000-0000-0000-0007-f05549f10002", R.string.practice_submission);
		insertNewPractice("10000000-0000-0000-0007-f05549f10003", R.string.practice_sadomasochism);
		insertNewPractice("10000000-0000-0000-0007-f05549f10004", R.string.practice_role_playing);
		insertNewPractice("10000000-0000-0000-0007-f05549f10005", R.string.practice_dirty_words);
		insertNewPractice("10000000-0000-0000-0007-f05549f10006", R.string.practice_fetish);
	}

	private void insertNewPractice(String idPractice, Integer stringResourceId){
		String StrSQL = "INSERT INTO sex_practices (id_practice, title) values (?, ?)";
		connectDB.execSQL(StrSQL, new Object[] { idPractice, context.getResources().getString(stringResourceId) });		
	}

	/**
	 * Participation lookup with four fixed ids.
	 */
	private void createParticipation(){
		// 3 | id | title
		connectDB.execSQL("CREATE TABLE sex_participation ( "
				+" id_participation VARCHAR(40) PRIMARY KEY, "
				+" title VARCHAR(50) " 			
				+") ");
		insertNewParticipation("10000000-0000-0000-0003-f05549f10000", R.string.participation_active);
		insertNewParticipation("10000000-0000-0000-0003-f05549f10001", R.string.participation_passive);
		insertNewParticipation("10000000-0000-0000-0003-f05549f10002", R.string.participation_versatile);
		insertNewParticipation("10000000-0000-0000-0003-f05549f10003", R.string.participation_enthusiastic);
	}

	private void insertNewParticipation(String idParticipation, Integer stringResourceId){
		String StrSQL = "INSERT INTO sex_participation (id_participation, title) values (?, ?)";
		connectDB.execSQL(StrSQL, new Object[] { idParticipation, context.getResources().getString(stringResourceId) });		
	}

	/**
	 * Size lookup with eight fixed ids, the last digits running from 10000 to 10007.
	 */
	private void createFemaleSize(){
		// 8 | id | title
		connectDB.execSQL("CREATE TABLE female_size ( "
				+" id_size VARCHAR(40) PRIMARY KEY, "
				+" title VARCHAR(50) "			
				+") ");

		insertNewFemaleSize("10000000-0000-0000-0008-f05549f10000", R.string.female_size_I);
		insertNewFemaleSize("10000000-0000-0000-0008-f05549f10001", R.string.female_size_II);
		insertNewFemaleSize("10000000-0000-0000-0008-f05549f10002", R.string.female_size_III);
		insertNewFemaleSize("10000000-0000-0000-0008-f05549f10003", R.string.female_size_IV);
		insertNewFemaleSize("10000000-0000-0000-0008-f05549f10004", R.string.female_size_V);
		insertNewFemaleSize("10000000-0000-0000-0008-f05549f10005", R.string.female_size_VI);
		insertNewFemaleSize("10000000-0000-0000-0008-f05549f10006", R.string.female_size_VII);
		insertNewFemaleSize("10000000-0000-0000-0008-f05549f10007", R.string.female_size_VIII);
	}
	
	private void insertNewFemaleSize(String idFemaleSize, Integer stringResourceId){
		String StrSQL = "INSERT INTO female_size (id_size, title) values (?, ?)";
		connectDB.execSQL(StrSQL, new Object[] { idFemaleSize, context.getResources().getString(stringResourceId) });		
	}
	
	/**
	 * Cup lookup with eight fixed ids, in the same id pattern as the size table.
	 */
	private void createFemaleCup(){
		// 9 | id | title
		connectDB.execSQL("CREATE TABLE female_cups ( "
				+" id_cup VARCHAR(40) PRIMARY KEY, "
				+" title VARCHAR(50) "			
				+") ");
		insertNewFemaleCup("10000000-0000-0000-0009-f05549f10000", R.string.female_cup_AA);
		insertNewFemaleCup("10000000-0000-0000-0009-f05549f10001", R.string.female_cup_A);
		insertNewFemaleCup("10000000-0000-0000-0009-f05549f10002", R.string.female_cup_B);
		insertNewFemaleCup("10000000-0000-0000-0009-f05549f10003", R.string.female_cup_C);
		insertNewFemaleCup("10000000-0000-0000-0009-f05549f10004", R.string.female_cup_D);
		insertNewFemaleCup("10000000-0000-0000-0009-f05549f10005", R.string.female_cup_DD);
		insertNewFemaleCup("10000000-0000-0000-0009-f05549f10006", R.string.female_cup_DDD);
		insertNewFemaleCup("10000000-0000-0000-0009-f05549f10007", R.string.female_cup_G);
	}

	private void insertNewFemaleCup(String idFemaleCup, Integer stringResourceId){
		String StrSQL = "INSERT INTO female_cups (id_cup, title) values (?, ?)";
		connectDB.execSQL(StrSQL, new Object[] { idFemaleCup, context.getResources().getString(stringResourceId) });		
	}

	/**
	 * Already includes nickname and type_share, so a new install, or an upgrade from version 1,
	 * has them without alterTableGoal.
	 */
	private void createGoal(){
		// id | title | add_method | from_date | to_date | num_event | fk_partner | type_item | fk_type_item | score | nickname | type_share
		connectDB.execSQL("CREATE TABLE goal ( "
				+" id_goal VARCHAR(40) PRIMARY KEY, "
				+" title VARCHAR(50), "
				+" add_method VARCHAR(3), "
				+" from_date VARCHAR(8), "
				+" to_date VARCHAR(8), "
				+" num_event INTEGER, "
				+" fk_partner VARCHAR(40), "
				+" type_item INTEGER, "
				+" fk_type_item VARCHAR(40), "
				+" score INTEGER, "
				+" nickname VARCHAR(40), "
				+" type_share VARCHAR(1) "
				+") ");		
	}
	
	/**
	 * Adds the two columns that createGoal already creates. On a table that has them SQLite
	 * rejects the duplicate column and throws, so this may only run on a goal table that lacks
	 * them.
	 */
	private void alterTableGoal(){
		connectDB.execSQL(" ALTER TABLE goal ADD nickname VARCHAR(40) ");
		connectDB.execSQL(" ALTER TABLE goal ADD type_share VARCHAR(1)");
	}
		
	private void createPartnerGeoPosition(){
	}
	
	private void createPartnerMeans(){
	}
	
	private void createPartnerVerification(){
	}
	

	
}
