/*
 * Copies the twelve shared event properties between an event and a saved favorite in either
 * direction, and turns a list of favorites into generic code, title, description and image rows.
 * All three methods are static and keep no state; each builds fresh result objects from its
 * argument. The two single-object conversions mirror each other field for field, so a property
 * added to one should be added to the other to keep a round trip from dropping it.
 */
package org.bravelin.SexBook.bussiness.converter;

import java.util.ArrayList;

import org.bravelin.SexBook.dto.EventDTO;
import org.bravelin.SexBook.dto.FavoriteEventDTO;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionExtendDTO;

public class ConverterEventAndFavorite {

    /**
     * Only the event content is set; the favorite's own id, favorite title and generic text stay
     * unset, so the result is not tied to any stored favorite until those are filled in elsewhere.
     */
    public static FavoriteEventDTO convertEvent2FavoriteEvent(EventDTO eventDTO) {

        FavoriteEventDTO favoriteEventDTO = new FavoriteEventDTO();
        favoriteEventDTO.setTitle(eventDTO.getTitle());
        favoriteEventDTO.setFkIcon(eventDTO.getFkIcon());
        favoriteEventDTO.setExtraPower(eventDTO.getExtraPower());
        favoriteEventDTO.setFkSelectedContraceptive(eventDTO.getFkSelectedContraceptive());
        favoriteEventDTO.setFkSelectedLocation(eventDTO.getFkSelectedLocation());
        favoriteEventDTO.setListFkSelectedActivities(eventDTO.getListFkSelectedActivities());
        favoriteEventDTO.setListFkSelectedGadget(eventDTO.getListFkSelectedGadget());
        favoriteEventDTO.setListFkSelectedPartner(eventDTO.getListFkSelectedPartner());
        favoriteEventDTO.setListFkSelectedPositions(eventDTO.getListFkSelectedPositions());
        favoriteEventDTO.setListFkSelectedPractices(eventDTO.getListFkSelectedPractices());
        favoriteEventDTO.setAction(eventDTO.getAction());
        favoriteEventDTO.setIsChanged(eventDTO.getIsChanged());

        return favoriteEventDTO;
    }

    /**
     * This is the reverse of convertEvent2FavoriteEvent. The favorite's id, favorite title and
     * generic text have no counterpart in the event and are dropped.
     */
    public static EventDTO convertFavoriteEvent2Event(FavoriteEventDTO favoriteEventDTO) {

        EventDTO eventDTO = new EventDTO();
        eventDTO.setTitle(favoriteEventDTO.getTitle());
        eventDTO.setFkIcon(favoriteEventDTO.getFkIcon());
        eventDTO.setExtraPower(favoriteEventDTO.getExtraPower());
        eventDTO.setFkSelectedContraceptive(favoriteEventDTO.getFkSelectedContraceptive());
        eventDTO.setFkSelectedLocation(favoriteEventDTO.getFkSelectedLocation());
        eventDTO.setListFkSelectedActivities(favoriteEventDTO.getListFkSelectedActivities());
        eventDTO.setListFkSelectedGadget(favoriteEventDTO.getListFkSelectedGadget());
        eventDTO.setListFkSelectedPartner(favoriteEventDTO.getListFkSelectedPartner());
        eventDTO.setListFkSelectedPositions(favoriteEventDTO.getListFkSelectedPositions());
        eventDTO.setListFkSelectedPractices(favoriteEventDTO.getListFkSelectedPractices());
        eventDTO.setAction(favoriteEventDTO.getAction());
        eventDTO.setIsChanged(favoriteEventDTO.getIsChanged());

        return eventDTO;
    }

    /**
     * Builds one row per favorite, in input order. The code comes from the favorite id, and the
     * title comes from the favorite title rather than the event title. The description comes from
     * the generic text and the image from the icon key. An empty list gives an empty list, and a
     * null list throws NullPointerException in the loop.
     */
    public static ArrayList<CodeDescriptionExtendDTO> convertFavoriteEvent2CodeDescriptionExtend(
            ArrayList<FavoriteEventDTO> favoriteEventDTOList) {

        ArrayList<CodeDescriptionExtendDTO> codeDescriptionExtendDTOArrayList = new ArrayList<>();
        for (FavoriteEventDTO favoriteEventDTO : favoriteEventDTOList) {
            CodeDescriptionExtendDTO codeDescriptionExtendDTO = new CodeDescriptionExtendDTO();
            codeDescriptionExtendDTO.setCode(favoriteEventDTO.getIdFavoriteEvent());
            codeDescriptionExtendDTO.setTitle(favoriteEventDTO.getTitleFavoriteEvent());
            codeDescriptionExtendDTO.setDescription(favoriteEventDTO.getGenericText());
            codeDescriptionExtendDTO.setImage(favoriteEventDTO.getFkIcon());
            codeDescriptionExtendDTOArrayList.add(codeDescriptionExtendDTO);
        }
        return codeDescriptionExtendDTOArrayList;
    }
}
