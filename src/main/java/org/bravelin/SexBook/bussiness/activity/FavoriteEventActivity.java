/*
 * Shows the editor for a favorite event template, reusing the event layout with two tabs. The
 * "action" extra picks where the favorite comes from: "action_favorite_add" copies an existing
 * event into a new favorite and continues as "action_add"; "action_add" starts a blank favorite;
 * any other value loads a stored favorite by id. The favorite always starts unchanged, and its
 * action decides the menu items and insert-versus-update. Every exit path returns the
 * favorite-specific refresh or no-action code. Unlike the event editor, save and delete leave goal
 * scores alone.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.converter.ConverterEventAndFavorite;
import org.bravelin.SexBook.bussiness.manager.impl.FavoriteEventActivityManager;
import org.bravelin.SexBook.bussiness.manager.impl.LicenseManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import org.bravelin.SexBook.bussiness.tab.FavoriteEventTabMain;
import org.bravelin.SexBook.bussiness.tab.FavoriteEventTabPerformance;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.dto.EventDTO;
import org.bravelin.SexBook.dto.FavoriteEventDTO;
import org.bravelin.SexBook.integration.dao.dto.FindEventDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWEvent;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWFavoriteEvent;
import org.bravelin.SexBook.presentation.adapter.PartnerTabsAdapter;
import org.bravelin.SexBook.utils.ViewUtils;

public class FavoriteEventActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Context context = this;
    private FavoriteEventActivity favoriteEventActivity = this;
    private SQLiteDatabase connectDB;

    /**
     * The template being edited, exposed through getFavoriteEvent(); its action and changed flag
     * drive the menu and the result code.
     */
    private FavoriteEventDTO favoriteEvent;
    private SQLiteWFavoriteEvent sqLiteWFavoriteEvent;
    private SQLiteWEvent sqLiteWEvent;
    private FavoriteEventActivityManager favoriteEventActivityManager;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_event );

        this.viewPager = (ViewPager) findViewById( R.id.viewPagerEvent );
        this.tabLayout = (TabLayout) findViewById( R.id.tabs );

        // Opened before the DAO wrappers, which take the connection in their constructors.
        this.connectDB = OpenDB.openDB( this.context );
        this.favoriteEventActivityManager = new FavoriteEventActivityManager( this.favoriteEventActivity, this.viewPager );
        this.sqLiteWFavoriteEvent = new SQLiteWFavoriteEvent( this.context, this.connectDB );
        this.sqLiteWEvent = new SQLiteWEvent( this.context, this.connectDB );

        /**
         *
         *  Carico l'evento preferito in base all'azione richiesta
         *
         */
        Intent startingIntent = getIntent();
        String idFavoriteEvent = startingIntent.getStringExtra( "item_id" );
        String action = startingIntent.getStringExtra( "action" );

        // The launching intent must carry an "action" extra. In this branch, "item_id" holds the
        // id of the event to copy, not of a favorite.
        if( action.equalsIgnoreCase( "action_favorite_add" ) ) {
            ArrayList<EventDTO> eventDTOList;
            FindEventDTO findEventDTO = new FindEventDTO();
            findEventDTO.setIdEvent( idFavoriteEvent ); // Eseguo la query sull'ID dell'evento da copiare
            eventDTOList = this.sqLiteWEvent.getListEvent( findEventDTO );
            // If no usable event is found, the screen closes right away and returns before any
            // toolbar or view pager setup, without setting a result.
            if( eventDTOList != null && !eventDTOList.isEmpty() && eventDTOList.get( 0 ) != null ) {
                this.favoriteEvent = ConverterEventAndFavorite.convertEvent2FavoriteEvent( eventDTOList.get( 0 ) );
                // The new favorite gets its own unique id in place of anything copied from the
                // event.
                this.favoriteEvent.setIdFavoriteEvent( OpenDB.getUniqueID() );
                // From here on the copy is handled as a new favorite, so Save shows and inserts.
                action = "action_add";
            } else {
                finish();
                return;
            }
        } else if( action.equalsIgnoreCase( "action_add" ) ) {
            this.favoriteEvent = this.sqLiteWFavoriteEvent.getEmptyFavoriteEvent();
            // A blank favorite also gets a fresh id up front, so saveNewItem has one ready.
            this.favoriteEvent.setIdFavoriteEvent( OpenDB.getUniqueID() );
        } else {
            // Covers "action_mod", "action_del" and any other action: the first favorite matching
            // the id is used, so at least one must exist.
            this.favoriteEvent = this.sqLiteWFavoriteEvent.getFavoriteEventList( idFavoriteEvent ).get( 0 );
        }
        // Unlike the event editor's copy from a favorite, every favorite starts unchanged here,
        // even a copied one, so backing out without saving reports no action.
        this.favoriteEvent.setIsChanged( false );
        this.favoriteEvent.setAction( action );

        /**
         *  Creo la toolbar
         */
        this.toolbar = (Toolbar) findViewById( R.id.toolbar );
        if( toolbar != null ) {
            setSupportActionBar( this.toolbar );
            this.toolbar.setTitleTextColor( this.getResources().getColor( R.color.action_bar_text ) );
            this.toolbar.setSubtitleTextColor( this.getResources().getColor( R.color.action_bar_sub_text ) );
            if( getSupportActionBar() != null ) {
                String titles[] = this.favoriteEventActivityManager.getTitle();
                getSupportActionBar().setTitle( titles[0] );
                getSupportActionBar().setSubtitle( titles[1] );
            }
        }

        /** Ridipingo la statusbar in base al sistema */
        /**
         *  Adjust bar colors
         */
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
            // SystemBarTintManager comes from the systembartint library.
            SystemBarTintManager systemBarTintManager = new SystemBarTintManager( this );
            systemBarTintManager.setStatusBarTintEnabled( true );
            systemBarTintManager.setTintColor( this.getResources().getColor( R.color.activity_sysbar ) );
        } else {
            Window window = getWindow();
            window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
            window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
            window.setStatusBarColor( this.getResources().getColor( R.color.activity_sysbar ) );
        }

        // The toolbar is used without the earlier null check, so the layout must supply it.
        this.toolbar.setNavigationIcon( R.mipmap.actionbar_back );
        this.toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                /** Crea il messaggio di ritorno */
                Intent returnIntent = new Intent();
                returnIntent.putExtra( "MESSAGE", "CAZZO RET" );
                // The flag is read at click time, so changes the manager records after onCreate
                // set the refresh code.
                if( favoriteEvent.getIsChanged() ) {
                    setResult( Constants.ACTIVITY_RESULT_FAVORITE_EVENT_REFRESH, returnIntent ); // (402) IS CHANGED
                } else {
                    setResult( Constants.ACTIVITY_RESULT_FAVORITE_EVENT_NOACTION, returnIntent ); // (401) IS NOT CHANGED
                }
                finish();
            }
        } );

        /**
         *  Creo il viewPager
         */
        setupViewPager( this.viewPager );
        // The adapter is installed first so the tabs take their titles from it.
        this.tabLayout.setupWithViewPager( this.viewPager );
        this.tabLayout.setTabTextColors( this.getResources().getColor( R.color.viewpager_text ), this.getResources().getColor( R.color.viewpager_text_selected ) );
    }

    /** Listener del Back dell'activity */
    @Override
    public void onBackPressed() {
        /** Crea il messaggio di ritorno */
        Intent returnIntent = new Intent();
        returnIntent.putExtra( "MESSAGE", "CAZZO BACK" );
        // Same result choice as the toolbar arrow; finish() is called directly so this result is
        // the one delivered.
        if( this.favoriteEvent.getIsChanged() ) {
            this.setResult( Constants.ACTIVITY_RESULT_FAVORITE_EVENT_REFRESH, returnIntent ); // (402) IS CHANGED
        } else {
            this.setResult( Constants.ACTIVITY_RESULT_FAVORITE_EVENT_NOACTION, returnIntent ); // (401) IS NOT CHANGED
        }
        finish();
    }

    /** Gestione del menu a discesa */
    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        new LicenseManager( this.favoriteEventActivity );
        getMenuInflater().inflate( R.menu.menu_favorite_event, menu );

        // A null action would throw in this string switch. Add and mod show Save, del shows
        // Delete, and anything else hides both.
        switch( this.favoriteEvent.getAction() ) {
            case "action_add":
            case "action_mod":
                menu.findItem( R.id.action_save ).setVisible( true );
                menu.findItem( R.id.action_delete ).setVisible( false );
                break;
            case "action_del":
                menu.findItem( R.id.action_save ).setVisible( false );
                menu.findItem( R.id.action_delete ).setVisible( true );
                break;
            default:
                menu.findItem( R.id.action_save ).setVisible( false );
                menu.findItem( R.id.action_delete ).setVisible( false );
                break;
        }

        return true;
    }

    /** Gestione della pressione dei bottoni del menu a discesa */
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Handle item selection
        switch( item.getItemId() ) {
            case R.id.action_save:
                ViewUtils.hideKeyboard( this.favoriteEventActivity );
                // Only "action_add" inserts; every other action is saved through updateItem.
                if( this.favoriteEvent.getAction().equals( "action_add" ) ) {
                    this.favoriteEventActivityManager.saveNewItem();
                } else {
                    this.favoriteEventActivityManager.updateItem();
                }
                break;
            case R.id.action_delete:
                ViewUtils.hideKeyboard( this.favoriteEventActivity );
                this.favoriteEventActivityManager.deleteItem();
                break;
        }

        // The superclass result is returned even for the items handled above.
        return super.onOptionsItemSelected( item );
    }

    /**
     * Public exit that picks the favorite result code from the changed flag, with its own message
     * text.
     */
    public void closeActivity() {
        /** Crea il messaggio di ritorno */
        Intent returnIntent = new Intent();
        if( this.getFavoriteEvent().getIsChanged() ) {
            returnIntent.putExtra( "MESSAGE", "devo aggiornare" );
            this.setResult( Constants.ACTIVITY_RESULT_FAVORITE_EVENT_REFRESH, returnIntent );    // (402) IS CHANGED
        } else {
            returnIntent.putExtra( "MESSAGE", "tt ok" );
            this.setResult( Constants.ACTIVITY_RESULT_FAVORITE_EVENT_NOACTION, returnIntent );    // (401) IS NOT CHANGED
        }
        finish();
    }

    public FavoriteEventDTO getFavoriteEvent() {
        return this.favoriteEvent;
    }

    public SQLiteDatabase getConnectDB() {
        return connectDB;
    }

    public void setConnectDB( SQLiteDatabase connectDB ) {
        this.connectDB = connectDB;
    }

    /**
     * Only two tabs and no license check, unlike the event editor's Recording and Note tabs.
     */
    private void setupViewPager( ViewPager viewPager ) {
        PartnerTabsAdapter partnerTabsAdapter = new PartnerTabsAdapter( getSupportFragmentManager() );
        partnerTabsAdapter.addFragment( new FavoriteEventTabMain(), this.getResources().getString( R.string.tab_title_favorite_event_main ) );
        partnerTabsAdapter.addFragment( new FavoriteEventTabPerformance(), this.getResources().getString( R.string.tab_title_favorite_event_performance ) );

        viewPager.setAdapter( partnerTabsAdapter );
    }
}
