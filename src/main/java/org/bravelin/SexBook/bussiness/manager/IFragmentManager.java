package org.bravelin.SexBook.bussiness.manager;

import org.bravelin.SexBook.bussiness.activity.MainActivity;

/**
 * <b>IFragmentManager</b> si occupa di gestire il fragment singolo, classificabile come "grid" o "list".
 * <br/>
 * Le operazioni classiche di un manager quali:
 * - Controllo e decisione sulle azioni di refresh
 * - Controllo degli errori nella visualizzazione dall'interfaccia
 * - Interazione con il database
 * <br/>
 * Sono implementate dalle classi che realizzano questa interfaccia.
 */
public interface IFragmentManager {
    /**
     * Metodo per gestire la ripresentazione del layout.
     */
    void goFragment();

    /**
     * Definisce l'errore in caso di mancanza di connessione dati.
     */
    void onErrorShowLayoutDError(MainActivity mainActivity, Integer goIdPage);
}
