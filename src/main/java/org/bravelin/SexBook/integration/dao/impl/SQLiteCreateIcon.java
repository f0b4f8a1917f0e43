/*
 * Fills the icon table with a built-in set of icons, each row pairing a fixed id with a localized
 * title and a mipmap resource id. The caller hands in an open database and a Context; the class
 * neither opens nor closes the database. createIconRow writes the rows one at a time through
 * insertNewIcon, and regenerationIcon empties the table first and then calls createIconRow to
 * rebuild the set. Which rows are written depends on a license check made once at the start of
 * createIconRow.
 */
package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.manager.impl.LicenseManager;

public class SQLiteCreateIcon {
	
	/**
	 * Borrowed connection used by the delete and by every insert; it must stay open for as long as
	 * this object is used.
	 */
	private SQLiteDatabase connectDB;
	/**
	 * Used for the toasts, for resolving title strings and for the license check.
	 */
	private Context context;

	public SQLiteCreateIcon(Context context, SQLiteDatabase connectDB){
		this.connectDB = connectDB;
		this.context = context;
	}

	/**
	 * Metodo che cancella le icone e le ricrea di nuovo 
	 */
	public void regenerationIcon(){
		Toast.makeText(context , R.string.message_toast_db_icon_regeneration_start, Toast.LENGTH_SHORT).show();
		// No WHERE clause, so every row goes, including rows whose is_custom is not 0, before the
		// built-in set is written again.
		this.connectDB .execSQL("DELETE FROM icon");
		// createIconRow runs right after the delete, so its fixed ids are never written on top of
		// rows from an earlier run. Each insert is its own statement with no surrounding
		// transaction: an exception part way leaves only the rows written so far, and the closing
		// toast is not shown.
		this.createIconRow();
		Toast.makeText(context , R.string.message_toast_db_icon_regeneration_ok, Toast.LENGTH_SHORT).show();
		return;
	}
	
	/**
	 * Crea le icone predefinite di SexBook da inserire nel db
	 */
	public void createIconRow(){
		// Read once here; getIsProVersion decides further down whether the extra block of eight
		// icons is added.
		LicenseManager _license = new LicenseManager(this.context);
		// Rows are written in the order listed. Without the pro license 48 rows are inserted, 43
		// before the license check and 5 after it; with it, 56.
		this.insertNewIcon("00000000-0000-0000-0000-000000000000", R.string.generics_empty, R.mipmap.generics_empty);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10000", R.string.generics_condom, R.mipmap.generics_condom);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10001", R.string.generics_condom_pack, R.mipmap.generics_condom_pack);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10003", R.string.generics_female, R.mipmap.generics_female);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10004", R.string.generics_male, R.mipmap.generics_male);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10006", R.string.generics_deny, R.mipmap.generics_deny);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10010", R.string.generics_rain, R.mipmap.generics_rain);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10008", R.string.generics_kiss, R.mipmap.generics_kiss);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10007", R.string.generics_hand, R.mipmap.generics_hand);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10009", R.string.generics_make_love, R.mipmap.generics_make_love);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10011", R.string.generics_bottom, R.mipmap.generics_bottom);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10012", R.string.generics_breast, R.mipmap.generics_breast);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10013", R.string.generics_bride, R.mipmap.generics_bride);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10024", R.string.generics_groom, R.mipmap.generics_groom);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10014", R.string.generics_dislike, R.mipmap.generics_dislike);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10019", R.string.generics_pregnant, R.mipmap.generics_pregnant);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10020", R.string.generics_twohearts, R.mipmap.generics_twoheart);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10023", R.string.generics_weddingring, R.mipmap.generics_weddingrings);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10026", R.string.generics_house, R.mipmap.generics_house);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10027", R.string.generics_car, R.mipmap.generics_car);
		
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10028", R.string.generics_outdoors, R.mipmap.generics_outdoors);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10029", R.string.generics_factory, R.mipmap.generics_factory);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10030", R.string.generics_beach, R.mipmap.generics_beach);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10031", R.string.generics_alien, R.mipmap.generics_alien);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10032", R.string.generics_blindfolded, R.mipmap.generics_blindfolded);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10033", R.string.generics_church, R.mipmap.generics_church);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10034", R.string.generics_cityhall, R.mipmap.generics_cityhall);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10035", R.string.generics_handcuffs, R.mipmap.generics_handcuffs);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10036", R.string.generics_livingroom, R.mipmap.generics_livingroom);
		
		
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10037", R.string.generics_manman, R.mipmap.generics_manman);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10038", R.string.generics_womanwoman, R.mipmap.generics_womanwoman);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10039", R.string.generics_manwoman, R.mipmap.generics_manwoman);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10040", R.string.generics_roleplay, R.mipmap.generics_roleplay);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10041", R.string.generics_rope, R.mipmap.generics_rope);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10042", R.string.generics_scoutknot, R.mipmap.generics_scoutknot);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10043", R.string.generics_university, R.mipmap.generics_university);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10044", R.string.generics_bracelet, R.mipmap.generics_bracelet);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10045", R.string.generics_man, R.mipmap.generics_man);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10046", R.string.generics_woman, R.mipmap.generics_woman);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10047", R.string.generics_princess1, R.mipmap.generics_blond_princess);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10048", R.string.generics_princess2, R.mipmap.generics_brunette_princess);
		
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10049", R.string.generics_shoe, R.mipmap.generics_shoe);

		this.insertNewIcon("10000000-0000-0000-0001-f05549f10005", R.string.generics_hearts, R.mipmap.generics_hearts);


       
 
 
		// Only these eight icons depend on the license; every other row in this method is inserted
		// either way.
		if(_license.getIsProVersion()){
			this.insertNewIcon("10000000-0000-0000-0001-f05549f10002", R.string.generics_date, R.mipmap.generics_date);
			this.insertNewIcon("10000000-0000-0000-0001-f05549f10025", R.string.generics_question, R.mipmap.generics_question);			
			this.insertNewIcon("10000000-0000-0000-0001-f05549f10015", R.string.generics_facelove, R.mipmap.generics_facelove);
			this.insertNewIcon("10000000-0000-0000-0001-f05549f10016", R.string.generics_gender, R.mipmap.generics_gender);
			this.insertNewIcon("10000000-0000-0000-0001-f05549f10017", R.string.generics_genderqueer, R.mipmap.generics_genderqueer);
			this.insertNewIcon("10000000-0000-0000-0001-f05549f10018", R.string.generics_penis, R.mipmap.generics_penis);			
			this.insertNewIcon("10000000-0000-0000-0001-f05549f10021", R.string.generics_vagina, R.mipmap.generics_vagina);
			this.insertNewIcon("10000000-0000-0000-0001-f05549f10022", R.string.generics_weddingday, R.mipmap.generics_weddingday);
		}
		// These last five rows follow the license block and are written in both license states.
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10050", R.string.generics_medal_bronze, R.mipmap.goal_medal_bronze);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10051", R.string.generics_medal_silver, R.mipmap.goal_medal_silver);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10052", R.string.generics_medal_gold, R.mipmap.goal_medal_gold);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10053", R.string.generics_cup_gold, R.mipmap.goal_cup_gold);
		this.insertNewIcon("10000000-0000-0000-0001-f05549f10054", R.string.generics_unknown, R.mipmap.generics_unknown);
		
		return;
	}
	
	/**
	 * Metodo di utilità per generare le icone da inserire nel db
	 * @param id
	 * @param reference
	 * @param link
	 */
	private void insertNewIcon(String id, Integer reference, Integer link){
		// is_custom is fixed at 0 for every row this class writes; only id, title and link vary.
		String insertQuery = "INSERT INTO icon (id_icon, is_custom, title, link) " +
				"values " +
				" (?, 0, ?, ?)";
		// The title is resolved from the string resource at insert time, so the stored text is in
		// the device language of that moment and does not follow later locale changes; link stores
		// the resource id number itself. All three values are bound as arguments, so a title
		// containing quotes cannot break the statement.
		connectDB.execSQL(insertQuery, new Object[] { id, this.context.getResources().getString(reference), link });
	}

}
