/*
 * Reads and writes partner records in SQLite, together with their four link tables of favourite
 * practices, positions, gadgets and activities. Each read builds SQL with bound "?" arguments,
 * walks the returned Cursor row by row and copies columns into PartnerDTO or CodeDescriptionDTO
 * objects. The favourite lists are loaded by a separate query per partner. Writes go through the
 * inherited query builder: initQuery starts an INSERT or UPDATE on partner, the set*Field calls
 * add columns, getQuery yields the statement to run, and then the link tables are rewritten. Count
 * queries hand their cursor to the inherited getNumElement helper.
 */
package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.bravelin.SexBook.dto.GeoPositionDTO;
import org.bravelin.SexBook.dto.PartnerDTO;
import org.bravelin.SexBook.integration.dao.AQueryEngine;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;
import org.bravelin.SexBook.integration.dao.dto.FindPartnerDTO;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.CollectionUtils;
import org.bravelin.SexBook.utils.StringUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;

public class SQLiteWPartner extends AQueryEngine {
  /**
   * Passed to getNumElement along with each count cursor.
   */
  private Context      context;
  /**
   * Connection used by every query in this class. It is either opened through OpenDB.openDB or
   * passed in by the caller through the second constructor, which lets a caller reuse a connection
   * that is already open.
   */
  private SQLiteDatabase connectDB;

  public SQLiteWPartner(Context pContext) {
    context = pContext;
    connectDB = OpenDB.openDB(context);
  }

  public SQLiteWPartner(Context pContext, SQLiteDatabase pDB) {
    context = pContext;
    connectDB = pDB;
  }

  /**
   * Returns the partners that match the optional filters in pFindPartnerDTO, ordered by type and
   * then by name. A null id or type filter leaves that column unrestricted, so a filter with both
   * null returns every partner. pFindPartnerDTO itself must be non-null.
   */
  public ArrayList<PartnerDTO> getListPartner(FindPartnerDTO pFindPartnerDTO) {
    ArrayList<PartnerDTO> rTmpListPartnerDTO = new ArrayList<>();

    StringBuilder querySQL = new StringBuilder();
    ArrayList<String> queryArgs = new ArrayList<String>();

    // "1 = 1" is always true, so each optional filter can be appended as " AND ..." without
    // tracking whether it is the first condition. Example: with a null id and type "O" the query
    // becomes "SELECT * FROM partner WHERE 1 = 1 AND type_partner = ? ORDER BY type_partner, name"
    // with args ["O"].
    querySQL.append("SELECT * FROM partner WHERE 1 = 1");

    if (pFindPartnerDTO.getIdPartner() != null) {
      querySQL.append(" AND id_partner = ?");
      queryArgs.add(pFindPartnerDTO.getIdPartner());
    }

    if (pFindPartnerDTO.getFlagTypePartner() != null) {
      querySQL.append(" AND type_partner = ?");
      queryArgs.add(pFindPartnerDTO.getFlagTypePartner());
    }

    querySQL.append(" ORDER BY type_partner, name");

    // queryArgs gains one entry each time a "?" is appended, so placeholders and arguments stay in
    // the same order.
    Cursor c = connectDB.rawQuery(querySQL.toString(), queryArgs.toArray(new String[0]));

    // When there are no rows the loop is skipped and an empty list is returned.
    if (c.getCount() > 0) {
      c.moveToFirst();

      do  {
        try {
          PartnerDTO tmpPartnerDTO = new PartnerDTO();
          tmpPartnerDTO.setIdPartner( c.getString(c.getColumnIndex("id_partner")) );
          tmpPartnerDTO.setFkImage( c.getString(c.getColumnIndex("fk_image")) );
          tmpPartnerDTO.setFlagTypePartner(c.getString(c.getColumnIndex("type_partner")));
          tmpPartnerDTO.setName(c.getString(c.getColumnIndex("name")));
          tmpPartnerDTO.setFkSexGender(c.getString(c.getColumnIndex("fk_sex_gender")));

          // Null or blank date strings become null through getValidDate instead of being parsed;
          // the same applies to from_date, to_date and menses_first_date.
          tmpPartnerDTO.setBirthday( getValidDate( c.getString(c.getColumnIndex("birthday")) ) );

          tmpPartnerDTO.setPleasure(c.getFloat(c.getColumnIndex("pleasure")));
          tmpPartnerDTO.setFromDate( getValidDate( c.getString(c.getColumnIndex("from_date")) ) );
          tmpPartnerDTO.setToDate( getValidDate( c.getString(c.getColumnIndex("to_date")) ) );

          tmpPartnerDTO.setWeight(c.getInt(c.getColumnIndex("weight")));
          tmpPartnerDTO.setHeight(c.getInt(c.getColumnIndex("height")));

          tmpPartnerDTO.setFkHairColour(c.getString(c.getColumnIndex("fk_hair_colour")));
          tmpPartnerDTO.setFkEyesColour(c.getString(c.getColumnIndex("fk_eyes_colour")));
          tmpPartnerDTO.setPhone(c.getString(c.getColumnIndex("telephone_number")));
          tmpPartnerDTO.setEmail(c.getString(c.getColumnIndex("email")));

          tmpPartnerDTO.setCity( c.getString(c.getColumnIndex("city")) );
          tmpPartnerDTO.setPageFB( c.getString( c.getColumnIndex("fb_page")) );

          // Every partner read here gets its own new GeoPositionDTO filled from the two coordinate
          // columns.
          GeoPositionDTO geoPosition = new GeoPositionDTO();

          geoPosition.setLongitude( c.getDouble(c.getColumnIndex("geo_longitude")) );
          geoPosition.setLatitude( c.getDouble(c.getColumnIndex("geo_latitude")) );

          tmpPartnerDTO.setGeoAddress( geoPosition );

          // Integer flags map to booleans: any value above zero is true, so 1 gives true and 0
          // gives false.
          tmpPartnerDTO.setIsPartnerVerified( c.getInt(c.getColumnIndex("verified_partner")) > 0 );
          tmpPartnerDTO.setIsPhoneVerified( c.getInt(c.getColumnIndex("verified_telephone_number")) > 0);
          tmpPartnerDTO.setIsEmailVerified(c.getInt(c.getColumnIndex("verified_email")) > 0);

          // When the filter asks to exclude sex data, these columns are never read and the DTO
          // keeps whatever PartnerDTO holds for them after construction.
          if (!pFindPartnerDTO.isExcludeSex()) {
            tmpPartnerDTO.setIsMultiOrgasmic(c.getInt(c.getColumnIndex("is_multiorgasmic")) > 0);

            tmpPartnerDTO.setFkContraceptive(c.getString(c.getColumnIndex("fk_contraceptive")));
            tmpPartnerDTO.setFkSexParticipation(c.getString(c.getColumnIndex("fk_sex_participation")));

            tmpPartnerDTO.setMeasurePenisLenght(c.getInt(c.getColumnIndex("measure_penis_lenght")));
            tmpPartnerDTO.setMeasurePenisGirth(c.getInt(c.getColumnIndex("measure_penis_girth")));

            tmpPartnerDTO.setFkMeasureBreastSize(c.getString(c.getColumnIndex("fk_measure_breast_size")));
            tmpPartnerDTO.setFkMeasureBreastCup(c.getString(c.getColumnIndex("fk_measure_breast_cup")));

            tmpPartnerDTO.setMensesIsRegular(c.getInt(c.getColumnIndex("menses_is_regular")) > 0);
            tmpPartnerDTO.setMensesFirstDate( getValidDate( c.getString(c.getColumnIndex("menses_first_date")) ) );
            tmpPartnerDTO.setMensesNumDay(c.getInt(c.getColumnIndex("menses_num_day")));
            tmpPartnerDTO.setMensesNumDayInterval(c.getInt(c.getColumnIndex("menses_num_day_interval")));
          }

          tmpPartnerDTO.setNote(c.getString(c.getColumnIndex("note")));

          // The same flag gates the favourite lists. Without it, each partner costs four extra
          // queries, one per link table, keyed by the id just read from the row.
          if (!pFindPartnerDTO.isExcludeSex()) {
            tmpPartnerDTO.setListFkFavouritePractices( getListPractices( tmpPartnerDTO.getIdPartner() ) );
            tmpPartnerDTO.setListFkFavouritePositions( getListPositions( tmpPartnerDTO.getIdPartner() ) );
            tmpPartnerDTO.setListFkFavouriteActivities( getListActivities( tmpPartnerDTO.getIdPartner() ) );
            tmpPartnerDTO.setListFkFavouriteGadgets( getListGadget( tmpPartnerDTO.getIdPartner() ) );
          }

          rTmpListPartnerDTO.add(tmpPartnerDTO);

        } catch (IllegalStateException exc) {
          Log.e("ERRORE SU DB: ", exc.toString());
        }
      } while(c.moveToNext());

      c.close();
    }
    c.close();

    return rTmpListPartnerDTO;
  }

  /**
   * Counts partners whose type_partner is 'O'. The alias num_partner is the column name that
   * getNumElement is told to read.
   */
  public Integer getNumOtherPartner() {
    String sql = "select count(id_partner) num_partner from partner where type_partner=='O'";

    Cursor c = connectDB.rawQuery(sql, new String[]{});

    Integer tmpNum = getNumElement(context, c, "num_partner");

    return tmpNum;
  }

  /**
   * Same count as getNumOtherPartner, but for type 'S'.
   */
  public Integer getNumSharedPartner() {
    String sql = "select count(id_partner) num_partner from partner where type_partner=='S'";

    Cursor c = connectDB.rawQuery(sql, new String[]{});

    Integer tmpNum = getNumElement(context, c, "num_partner");

    return tmpNum;
  }

  /**
   * Returns the fk_practice values linked to the partner in r_partner_practice, or an empty list
   * when there are none. This table names its column fk_practice, while the other three link
   * tables use fk_item.
   */
  private ArrayList<String> getListPractices(String pIdPartner) {
    ArrayList<String> rTmpListPractices = new ArrayList<String>();

    String sql = "select * from r_partner_practice where fk_partner=?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pIdPartner});

    if (c.getCount() > 0) {
      c.moveToFirst();

      try {
        do {
          String tmpField = c.getString(c.getColumnIndex("fk_practice"));
          rTmpListPractices.add(tmpField);
        } while(c.moveToNext());
      } finally {
        c.close();
      }
    }
    c.close();

    return rTmpListPractices;
  }

  /**
   * Returns the fk_item values of r_partner_position for this partner, in the order SQLite returns
   * them; the list is empty when there are none.
   */
  private ArrayList<String> getListPositions(String pIdPartner) {
    ArrayList<String> rTmpListPositions = new ArrayList<String>();

    String sql = "select * from r_partner_position where fk_partner=?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pIdPartner});

    if (c.getCount() > 0) {
      c.moveToFirst();

      try {
        do {
          String tmpField = c.getString(c.getColumnIndex("fk_item"));
          rTmpListPositions.add(tmpField);
        } while(c.moveToNext());
      } finally {
        c.close();
      }
    }
    c.close();

    return rTmpListPositions;
  }

  /**
   * Same pattern as getListPositions, reading r_partner_activity.
   */
  private ArrayList<String> getListActivities(String pIdPartner) {
    ArrayList<String> rTmpListActivities = new ArrayList<String>();

    String sql = "select * from r_partner_activity where fk_partner=?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pIdPartner});

    if (c.getCount() > 0) {
      c.moveToFirst();

      try {
        do {
          String tmpField = c.getString(c.getColumnIndex("fk_item"));
          rTmpListActivities.add(tmpField);
        } while(c.moveToNext());
      } finally {
        c.close();
      }
    }
    c.close();

    return rTmpListActivities;
  }

  /**
   * Same pattern as getListPositions, reading r_partner_gadget.
   */
  private ArrayList<String> getListGadget(String pIdPartner) {
    ArrayList<String> rTmpListGadgets = new ArrayList<String>();

    String sql = "select * from r_partner_gadget where fk_partner=?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pIdPartner});

    if (c.getCount() > 0) {
      c.moveToFirst();

      try {
        do {
          String tmpField = c.getString(c.getColumnIndex("fk_item"));
          rTmpListGadgets.add(tmpField);
        } while(c.moveToNext());
      } finally {
        c.close();
      }
    }
    c.close();

    return rTmpListGadgets;
  }

  /**
   * Turns a stored date string into a DateIntDTO through CalendarUtils.getConvertDBDate. Null,
   * empty or blank input returns null without calling the parser, so an optional date column that
   * is not filled reads back as null.
   */
  private DateIntDTO getValidDate(String pDateStr) {
    DateIntDTO rTmpDateIntDTO = null;

    if ( StringUtils.isNotBlank(pDateStr) ) {
      rTmpDateIntDTO = CalendarUtils.getConvertDBDate(pDateStr);
    }

    return rTmpDateIntDTO;
  }

  /**
   * Lists every partner as a code/description pair of id and name, in the same type-then-name
   * order as getListPartner. Returns an empty list when the table has no rows.
   */
  public ArrayList<CodeDescriptionDTO> getPartnerListDesc() {
    ArrayList<CodeDescriptionDTO> rTmpList = new ArrayList<CodeDescriptionDTO>();

    String sql = "select id_partner, name from partner order by type_partner, name";

    Cursor c = connectDB.rawQuery(sql, null);

    if (c.getCount() > 0) {
      c.moveToFirst();

      try {
        do {
          CodeDescriptionDTO tmpCodeDescriptionDTO = new CodeDescriptionDTO();

          tmpCodeDescriptionDTO.setCode( c.getString(c.getColumnIndex("id_partner")) );
          tmpCodeDescriptionDTO.setDescription( c.getString(c.getColumnIndex("name")) );

          rTmpList.add(tmpCodeDescriptionDTO);
        } while(c.moveToNext());
      } finally {
        c.close();
      }
    }

    return rTmpList;
  }

  /**
   * Looks up one partner by id. With no match it returns the empty CodeDescriptionDTO created at
   * the start, not null. If several rows matched, each one overwrites the previous and the last
   * row read is returned.
   */
  public CodeDescriptionDTO getPartnerListDesc(String pPartnerId) {
    CodeDescriptionDTO rTmpCodeDescriptionDTO = new CodeDescriptionDTO();

    String sql = "select id_partner, name from partner where id_partner=?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pPartnerId});

    if (c.getCount() > 0) {
      c.moveToFirst();

      try {
        do {
          rTmpCodeDescriptionDTO = new CodeDescriptionDTO();

          rTmpCodeDescriptionDTO.setCode( c.getString(c.getColumnIndex("id_partner")) );
          rTmpCodeDescriptionDTO.setDescription( c.getString(c.getColumnIndex("name")) );
        } while(c.moveToNext());
      } finally {
        c.close();
      }
    }

    return rTmpCodeDescriptionDTO;
  }

  /**
   * Returns the name of the partner whose type_partner is "M", or null when there is none. The
   * loop overwrites on each row, so with several such rows the last one read wins.
   */
  public String getFieldName() {
    String sql = "select name from partner where type_partner=?";

    Cursor c = connectDB.rawQuery(sql, new String[]{"M"});

    String rTmpName = null;

    if (c.getCount() > 0) {
      c.moveToFirst();

      try {
        do {
          rTmpName = c.getString(c.getColumnIndex("name"));
        } while(c.moveToNext());
      } finally {
        c.close();
      }
    }

    return rTmpName;
  }

  /**
   * Same lookup as getFieldName, but returns the id_partner of the type "M" row; the result is
   * null when no such row exists.
   */
  public String getIdPartner() {
    String sql = "select id_partner from partner where type_partner=?";

    Cursor c = connectDB.rawQuery(sql, new String[]{"M"});

    String rTmpID = null;

    if (c.getCount() > 0) {
      c.moveToFirst();

      try {
        do {
          rTmpID = c.getString(c.getColumnIndex("id_partner"));
        } while(c.moveToNext());
      } finally {
        c.close();
      }
    }

    return rTmpID;
  }

  /**
   * Returns the type_partner of the given partner, or null when the id is not found.
   */
  public String getFieldTypePartner(String pIdPartner) {
    String sql = "select type_partner from partner where id_partner=?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pIdPartner});

    String rTmpType = null;

    if (c.getCount() > 0) {
      c.moveToFirst();

      try {
        do {
          rTmpType = c.getString(c.getColumnIndex("type_partner"));
        } while(c.moveToNext());
      } finally {
        c.close();
      }
    }

    return rTmpType;
  }

  /**
   * Returns the names of the given partners joined with ", ". Example: ids ["7", "9"] build "in (
   * ?, ? )" with args ["7", "9"]; if those rows are named X and Y, the result is "X, Y". There is
   * no ORDER BY, so names follow the order SQLite returns, not the list order. An id repeated in
   * the list still yields its name once, because IN matches each row only once.
   */
  public String getPartnerJoinDesc(ArrayList<String> pPartnerIdList) {
    ArrayList<String> rTmpList = new ArrayList<String>();

    // one bound placeholder per partner id
    StringBuilder placeholders = new StringBuilder();
    String[] args = new String[pPartnerIdList.size()];
    for (int i = 0; i < pPartnerIdList.size(); i++) {
      if (i > 0)
        placeholders.append(", ");
      placeholders.append("?");
      // String.valueOf turns a null entry into the text "null" rather than binding SQL NULL.
      args[i] = String.valueOf(pPartnerIdList.get(i));
    }

    String sql = "select name from partner where id_partner in ( " + placeholders + " )";

    Cursor c = connectDB.rawQuery(sql, args);

    if (c.getCount() > 0) {
      c.moveToFirst();

      try {
        do {
          rTmpList.add(c.getString(c.getColumnIndex("name")));
        } while(c.moveToNext());
      } finally {
        c.close();
      }
    }

    return TextUtils.join(", ", rTmpList);
  }

  /**
   * Writes the partner as a new row and inserts its link rows; no existing link rows are deleted
   * first.
   */
  public void insertNewPartner(PartnerDTO pPartnerDTO) {
    updateNewPartner(pPartnerDTO, "INSERT");
  }

  /**
   * Rewrites the existing partner row and replaces all of its link rows.
   */
  public void updatePartner(PartnerDTO pPartnerDTO) {
    updateNewPartner(pPartnerDTO, "UPDATE");
  }

  /**
   * Shared body for insert and update. pDMLOperation is handed to initQuery and compared with
   * "UPDATE" below; any other value skips the link-row deletes. The name and the geo address must
   * be non-null, because replaceAll and getLongitude are called on them directly; getEmptyPartner
   * supplies both.
   */
  private void updateNewPartner(PartnerDTO pPartnerDTO, String pDMLOperation) {
    initQuery(pDMLOperation, "partner", "id_partner", pPartnerDTO.getIdPartner());

    setStringField("fk_image", pPartnerDTO.getFkImage());
    setStringField("type_partner", pPartnerDTO.getFlagTypePartner());
    // Single quotes in the name are replaced by backticks before the value reaches the builder, so
    // "it's" is stored as "it`s".
    setStringField("name", pPartnerDTO.getName().replaceAll("'", "`"));
    setStringField("fk_sex_gender", pPartnerDTO.getFkSexGender());

    setDateField("birthday", pPartnerDTO.getBirthday());

    setFloatField("pleasure", pPartnerDTO.getPleasure());

    setDateField("from_date", pPartnerDTO.getFromDate());
    setDateField("to_date", pPartnerDTO.getToDate());

    setIntegerField("weight", pPartnerDTO.getWeight());
    setIntegerField("height", pPartnerDTO.getHeight());

    setStringField("fk_hair_colour", pPartnerDTO.getFkHairColour());
    setStringField("fk_eyes_colour", pPartnerDTO.getFkEyesColour());
    setStringField("telephone_number", pPartnerDTO.getPhone());
    setStringField("email", pPartnerDTO.getEmail());

    setStringField("city", pPartnerDTO.getCity());
    setStringField("fb_page", pPartnerDTO.getPageFB());

    setDoubleField("geo_longitude", pPartnerDTO.getGeoAddress().getLongitude());
    setDoubleField("geo_latitude", pPartnerDTO.getGeoAddress().getLatitude());

    setStringField("fk_sex_participation", pPartnerDTO.getFkSexParticipation());
    setBooleanField("is_multiorgasmic", pPartnerDTO.getIsMultiOrgasmic());

    setStringField("fk_contraceptive", pPartnerDTO.getFkContraceptive());

    setIntegerField("measure_penis_lenght", pPartnerDTO.getMeasurePenisLenght());
    setIntegerField("measure_penis_girth", pPartnerDTO.getMeasurePenisGirth());

    setStringField("fk_measure_breast_size", pPartnerDTO.getFkMeasureBreastSize());
    setStringField("fk_measure_breast_cup", pPartnerDTO.getFkMeasureBreastCup());

    setBooleanField("menses_is_regular", pPartnerDTO.getMensesIsRegular());
    setDateField("menses_first_date", pPartnerDTO.getMensesFirstDate());
    setIntegerField("menses_num_day", pPartnerDTO.getMensesNumDay());
    setIntegerField("menses_num_day_interval", pPartnerDTO.getMensesNumDayInterval());

    // The note may be null. Only a non-null note gets the same quote replacement; a null note is
    // passed through unchanged.
    if (pPartnerDTO.getNote() != null)
      setStringField("note", pPartnerDTO.getNote().replaceAll("'", "`"));
    else
      setStringField("note", pPartnerDTO.getNote());

    // The partner row is written before any link row. The link tables are then handled one at a
    // time: practices, then positions, then gadgets, then activities.
    connectDB.execSQL( getQuery() );

    // On update, the old links for this partner are deleted first, so the list in the DTO becomes
    // the complete new set. An empty or null list therefore leaves the partner with no links in
    // that table.
    if (pDMLOperation.equals("UPDATE")) {
      connectDB.delete("r_partner_practice", "fk_partner=?", new String[]{ pPartnerDTO.getIdPartner() });
    }

    // Inserts one row per list element, each keyed by the partner id.
    if ( CollectionUtils.isNotEmpty(pPartnerDTO.getListFkFavouritePractices()) ) {
      for (String idPractice : pPartnerDTO.getListFkFavouritePractices()) {
        String sql = "INSERT INTO r_partner_practice ( fk_partner, fk_practice ) values ( ?, ? )";

        connectDB.execSQL(sql, new Object[]{ pPartnerDTO.getIdPartner(), idPractice });
      }
    }

    if (pDMLOperation.equals("UPDATE")) {
      connectDB.delete("r_partner_position", "fk_partner=?", new String[]{ pPartnerDTO.getIdPartner() });
    }

    if ( CollectionUtils.isNotEmpty(pPartnerDTO.getListFkFavouritePositions()) ) {
      for (String idPosition : pPartnerDTO.getListFkFavouritePositions()) {
        String sql = "INSERT INTO r_partner_position ( fk_partner, fk_item ) values ( ?, ? )";

        connectDB.execSQL(sql, new Object[]{ pPartnerDTO.getIdPartner(), idPosition });
      }
    }

    if (pDMLOperation.equals("UPDATE")) {
      connectDB.delete("r_partner_gadget", "fk_partner=?", new String[]{ pPartnerDTO.getIdPartner() });
    }

    if ( CollectionUtils.isNotEmpty(pPartnerDTO.getListFkFavouriteGadgets()) ) {
      for (String idGadget : pPartnerDTO.getListFkFavouriteGadgets()) {
        String sql = "INSERT INTO r_partner_gadget ( fk_partner, fk_item ) values ( ?, ? )";

        connectDB.execSQL(sql, new Object[]{ pPartnerDTO.getIdPartner(), idGadget });
      }
    }

    if (pDMLOperation.equals("UPDATE")) {
      connectDB.delete("r_partner_activity", "fk_partner=?", new String[]{ pPartnerDTO.getIdPartner() });
    }

    if ( CollectionUtils.isNotEmpty(pPartnerDTO.getListFkFavouriteActivities()) ) {
      for (String idActivity : pPartnerDTO.getListFkFavouriteActivities()) {
        String sql = "INSERT INTO r_partner_activity ( fk_partner, fk_item ) values ( ?, ? )";

        connectDB.execSQL(sql, new Object[]{ pPartnerDTO.getIdPartner(), idActivity });
      }
    }
  }

  /**
   * Removes the partner's rows from all four link tables before deleting the partner row they
   * refer to. Only the id of pPartnerDTO is used.
   */
  public void delPartner(PartnerDTO pPartnerDTO) {
    connectDB.delete("r_partner_practice", "fk_partner=?", new String[]{ pPartnerDTO.getIdPartner() });
    connectDB.delete("r_partner_position", "fk_partner=?", new String[]{ pPartnerDTO.getIdPartner() });
    connectDB.delete("r_partner_activity", "fk_partner=?", new String[]{ pPartnerDTO.getIdPartner() });
    connectDB.delete("r_partner_gadget", "fk_partner=?", new String[]{ pPartnerDTO.getIdPartner() });

    connectDB.delete("partner", "id_partner=?", new String[]{pPartnerDTO.getIdPartner()});
  }

  /**
   * Builds a new, unsaved partner with a fresh id from OpenDB.getUniqueID and starting values such
   * as weight 50 and height 170. The empty name and the non-null GeoPositionDTO meet what
   * updateNewPartner needs when the object is later saved.
   */
  public PartnerDTO getEmptyPartner() {
    PartnerDTO rTmpPartnerDTO = new PartnerDTO();

    rTmpPartnerDTO.setIdPartner( OpenDB.getUniqueID() );
    rTmpPartnerDTO.setFkImage( null );
    rTmpPartnerDTO.setName( "" );
    rTmpPartnerDTO.setFlagTypePartner( "O" );
    rTmpPartnerDTO.setWeight( 50 );
    rTmpPartnerDTO.setHeight( 170 );
    rTmpPartnerDTO.setMeasurePenisLenght( 15 );
    rTmpPartnerDTO.setMeasurePenisGirth( 20 );
    rTmpPartnerDTO.setNote( "" );
    rTmpPartnerDTO.setPleasure( 0.0F );
    rTmpPartnerDTO.setGeoAddress( new GeoPositionDTO() );

    return rTmpPartnerDTO;
  }
}
