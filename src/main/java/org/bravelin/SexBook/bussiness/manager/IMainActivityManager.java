package org.bravelin.SexBook.bussiness.manager;

import android.app.Fragment;
import android.content.Intent;
import android.view.Menu;

import java.util.ArrayList;

import org.bravelin.SexBook.presentation.adapter.dto.NavDrawerItem;

/**
 * <b>IMainActivityManager</b> interfaccia che contiene le istruzioni per gestire l'*activity* principale.
 * <br/>
 * Mentre gli altri *manager* gestiscono i dati, eseguendo controlli e calcoli sui dati visualizzati
 * limitati al fragment specificato, questo *manager* si occupa di ospitare i fragment.
 */
public interface IMainActivityManager {

    Fragment getFragment(int position);

    ArrayList<NavDrawerItem> getNavDrawerItems(String[] navMenuTitles);

    void startFirst();

    /**
     * Takes the same three arguments as Activity.onActivityResult, for results of activities
     * started from the main activity.
     */
    void resultOfActivity(int requestCode, int resultCode, Intent data);

    void setMenuVisibility(Menu menu);

    /**
     * ItemSelected is a menu item identifier. The Boolean reports the outcome of handling it.
     */
    Boolean actionSelectedMenu(int ItemSelected);


}
