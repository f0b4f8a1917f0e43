package org.bravelin.SexBook.bussiness.manager;

import org.bravelin.SexBook.bussiness.activity.MainActivity;

/**
 * <b>IFragmentItemManager</b> si occupa di gestire il fragment di tipo riordinabile o espandibile,
 * classificabile come "item".
 */
public interface IFragmentItemManager {
    /**
     * Metodo per gestire la ripresentazione del layout.
     */
    void goFragment();

    /**
     * Definisce l'errore in caso di mancanza di connessione dati.
     */
    void onErrorShowLayoutDError(MainActivity mainActivity, Integer goIdPage);
}
