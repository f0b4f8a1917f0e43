/*
 * Counts how many rows in other tables refer to a given item or partner id. Each method runs one
 * COUNT query aliased "record" with the id bound as its argument, then passes the cursor and the
 * stored context to the inherited getNumElement helper to get the number. Item ids are checked
 * against goals, event and favourite-event link tables and the partner link tables; location ids
 * are checked against event and favorite_event; partner ids are checked against event links and
 * goals. A non-zero result means the id still appears in that table.
 */
package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.dto.PartnerDTO;
import org.bravelin.SexBook.integration.dao.AQueryEngine;

public class SQLiteWRel extends AQueryEngine {
  /**
   * Passed to getNumElement with each count cursor.
   */
  private Context      context;
  /**
   * Either opened through OpenDB.openDB or supplied by the caller through the second constructor.
   */
  private SQLiteDatabase connectDB;

  public SQLiteWRel(Context pContext) {
    context = pContext;
    connectDB = OpenDB.openDB(context);
  }

  public SQLiteWRel(Context pContext, SQLiteDatabase pDB) {
    context = pContext;
    connectDB = pDB;
  }

  /**
   * Counts goals whose fk_type_item equals the item's id.
   */
  public Integer getNumGoal(ItemDTO pItemDTO) {
    String sql = "select count (id_goal) as record\n" +
          "from goal \n" +
          "where fk_type_item = ?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pItemDTO.getIdItem()});

    Integer tmpNum = getNumElement(context, c, "record");

    return tmpNum;
  }

  /**
   * Counts rows of r_event_activity for this item. COUNT(fk_item) skips NULLs, but the WHERE
   * clause already requires fk_item to match, so the result equals the number of matching rows.
   */
  public Integer getNumEventActivity(ItemDTO pItemDTO) {
    String sql = "select count (fk_item) as record\n" +
          "from r_event_activity \n" +
          "where fk_item = ?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pItemDTO.getIdItem()});

    Integer tmpNum = getNumElement(context, c, "record");

    return tmpNum;
  }

  public Integer getNumfavoriteEventActivity(ItemDTO pItemDTO) {
    String sql = "select count (fk_item) as record\n" +
        "from r_favorite_event_activity \n" +
        "where fk_item = ?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pItemDTO.getIdItem()});

    Integer tmpNum = getNumElement(context, c, "record");

    return tmpNum;
  }

  /**
   * Same count on r_partner_activity, the table that SQLiteWPartner fills from a partner's
   * favourite activities.
   */
  public Integer getNumPartnerActivity(ItemDTO pItemDTO) {
    String sql = "select count (fk_item) as record\n" +
        "from r_partner_activity \n" +
        "where fk_item = ?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pItemDTO.getIdItem()});

    Integer tmpNum = getNumElement(context, c, "record");

    return tmpNum;
  }

  public Integer getNumEventPosition(ItemDTO pItemDTO) {
    String sql = "select count (fk_item) as record\n" +
          "from r_event_position \n" +
          "where fk_item = ?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pItemDTO.getIdItem()});

    Integer tmpNum = getNumElement(context, c, "record");

    return tmpNum;
  }

  public Integer getNumFavoriteEventPosition(ItemDTO pItemDTO) {
    String sql = "select count (fk_item) as record\n" +
        "from r_favorite_event_position \n" +
        "where fk_item = ?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pItemDTO.getIdItem()});

    Integer tmpNum = getNumElement(context, c, "record");

    return tmpNum;
  }

  /**
   * Same count on r_partner_position, which SQLiteWPartner fills from favourite positions.
   */
  public Integer getNumPartnerPosition(ItemDTO pItemDTO) {
    String sql = "select count (fk_item) as record\n" +
        "from r_partner_position \n" +
        "where fk_item = ?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pItemDTO.getIdItem()});

    Integer tmpNum = getNumElement(context, c, "record");

    return tmpNum;
  }

  public Integer getNumEventGadget(ItemDTO pItemDTO) {
    String sql = "select count (fk_item) as record\n" +
          "from r_event_gadget \n" +
          "where fk_item = ?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pItemDTO.getIdItem()});

    Integer tmpNum = getNumElement(context, c, "record");

    return tmpNum;
  }

  public Integer getNumFavoriteEventGadget(ItemDTO pItemDTO) {
    String sql = "select count (fk_item) as record\n" +
        "from r_favorite_event_gadget \n" +
        "where fk_item = ?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pItemDTO.getIdItem()});

    Integer tmpNum = getNumElement(context, c, "record");

    return tmpNum;
  }

  /**
   * Same count on r_partner_gadget, which SQLiteWPartner fills from favourite gadgets.
   */
  public Integer getNumPartnerGadget(ItemDTO pItemDTO) {
    String sql = "select count (fk_item) as record\n" +
        "from r_partner_gadget \n" +
        "where fk_item = ?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pItemDTO.getIdItem()});

    Integer tmpNum = getNumElement(context, c, "record");

    return tmpNum;
  }

  /**
   * Here the item id is compared with fk_location of event, so the result is the number of events
   * at that location.
   */
  public Integer getNumEventLocation(ItemDTO pItemDTO) {
    String sql = "select count (id_event) as record\n" +
        "from event \n" +
        "where fk_location = ?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pItemDTO.getIdItem()});

    Integer tmpNum = getNumElement(context, c, "record");

    return tmpNum;
  }

  /**
   * Same location count, run against favorite_event.
   */
  public Integer getNumFavoriteEventLocation(ItemDTO pItemDTO) {
    String sql = "select count (id_favorite_event) as record\n" +
        "from favorite_event \n" +
        "where fk_location = ?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pItemDTO.getIdItem()});

    Integer tmpNum = getNumElement(context, c, "record");

    return tmpNum;
  }

  /**
   * Counts the events linked to the partner through r_event_partner.
   */
  public Integer getNumEventPartner(PartnerDTO pPartnerDTO) {
    String sql = "select count(fk_partner) as record\n" +
        "from r_event_partner\n" +
        "where fk_partner = ?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pPartnerDTO.getIdPartner()});

    Integer tmpNum = getNumElement(context, c, "record");

    return tmpNum;
  }

  public Integer getNumFavoriteEventPartner(PartnerDTO pPartnerDTO) {
    String sql = "select count(fk_partner) as record\n" +
        "from r_favorite_event_partner\n" +
        "where fk_partner = ?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pPartnerDTO.getIdPartner()});

    Integer tmpNum = getNumElement(context, c, "record");

    return tmpNum;
  }

  /**
   * A goal is counted when either fk_partner or fk_type_item equals the partner id, so both
   * placeholders get the same id. COUNT runs over rows, so a goal matching on both columns is
   * still counted once. Example: one goal matching fk_partner, one matching fk_type_item and one
   * matching both gives 3.
   */
  public Integer getNumGoalPartner(PartnerDTO pPartnerDTO) {
    String sql = "select count (id_goal) as record\n" +
        "from goal \n" +
        "where fk_partner = ? OR fk_type_item = ?";

    Cursor c = connectDB.rawQuery(sql, new String[]{pPartnerDTO.getIdPartner(),pPartnerDTO.getIdPartner()});

    Integer tmpNum = getNumElement(context, c, "record");

    return tmpNum;
  }
}
