/*
 * Shows the editor for a single event record, picked from the launch intent extras. The event is
 * either copied from a favorite template as a new record, loaded by its id, or created blank on
 * the selected date. The one EventDTO is kept in a field and exposed through getEvent(). Its
 * action string decides which menu items show and whether Save inserts or updates. Its changed
 * flag decides the result code on every way out: the toolbar arrow, hardware back, and
 * closeActivity. Save and delete also recompute goal scores in the local database and then through
 * SharedGoal.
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

import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.converter.ConverterEventAndFavorite;
import org.bravelin.SexBook.bussiness.manager.impl.EventActivityManager;
import org.bravelin.SexBook.bussiness.manager.impl.LicenseManager;
import org.bravelin.SexBook.bussiness.tab.EventTabMain;
import org.bravelin.SexBook.bussiness.tab.EventTabNote;
import org.bravelin.SexBook.bussiness.tab.EventTabPerformance;
import org.bravelin.SexBook.bussiness.tab.EventTabRecording;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.dto.EventDTO;
import org.bravelin.SexBook.dto.FavoriteEventDTO;
import org.bravelin.SexBook.integration.dao.dto.FindEventDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWEvent;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWFavoriteEvent;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWGoal;
import org.bravelin.SexBook.integration.webServices.SharedGoal;
import org.bravelin.SexBook.presentation.adapter.PartnerTabsAdapter;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.StringUtils;
import org.bravelin.SexBook.utils.ViewUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;

public class EventActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Both fields alias this activity; one is handed on as a Context and the other as the owning
     * activity for the manager and the license check.
     */
    private Context context = this;
    private EventActivity eventActivity = this;
    /**
     * Opened once in onCreate and passed to all three DAO wrappers, so they work on the same
     * connection.
     */
    private SQLiteDatabase connectDB;

    /**
     * The record being edited. Its action picks the menu items and insert-versus-update, and its
     * isChanged flag picks the result code when the screen closes.
     */
    private EventDTO event;
    private SQLiteWEvent sqLiteWEvent;
    private SQLiteWFavoriteEvent sqLiteWFavoriteEvent;
    /**
     * Parsed from the "date_selected" extra; used as the date of copied and blank events.
     */
    private DateIntDTO dateSelected;
    private EventActivityManager eventActivityManager;
    private SQLiteWGoal sqLiteWGoal;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_event );

        this.viewPager = (ViewPager) findViewById( R.id.viewPagerEvent );
        this.tabLayout = (TabLayout) findViewById( R.id.tabs );

        // The connection has to exist before the DAO wrappers below are built, because each one
        // takes it in its constructor.
        this.connectDB = OpenDB.openDB( this.context );
        // The manager is built before the event is loaded; its getTitle is only asked for later,
        // once the event field is set.
        this.eventActivityManager = new EventActivityManager( this.eventActivity, this.viewPager );
        this.sqLiteWEvent = new SQLiteWEvent( this.context, this.connectDB );
        this.sqLiteWFavoriteEvent = new SQLiteWFavoriteEvent( this.context, this.connectDB );
        this.sqLiteWGoal = new SQLiteWGoal( this.context, this.connectDB );

        /**
         *
         *  Carico l'evento indicato dall'intent
         *
         */
        Intent startingIntent = getIntent();
        String idEvent = startingIntent.getStringExtra( "item_id" );
        String action = startingIntent.getStringExtra( "action" );
        this.dateSelected = CalendarUtils.getConvertDate( startingIntent.getStringExtra( "date_selected" ) );

        // The launching intent must carry an "action" extra, since equalsIgnoreCase is called on
        // it directly. A favorite-based launch is handled by turning the template into a brand-new
        // event.
        if( action.equalsIgnoreCase( "action_event_from_favorite" ) ) {
            FavoriteEventDTO tmpFavoriteEvent;
            // The favorite is looked up by the "item_id" extra and the first match is used, so at
            // least one row must be returned.
            ArrayList<FavoriteEventDTO> favoriteEventDTOList = this.sqLiteWFavoriteEvent.getFavoriteEventList( idEvent );
            tmpFavoriteEvent = favoriteEventDTOList.get( 0 );
            // The copy is handled from here on as a new record, so the menu shows Save and saving
            // goes through saveNewItem.
            action = "action_add";

            /**
             *
             *  Eseguo la conversione dall'oggetto Favorite_event a event
             *
             */
            this.event = ConverterEventAndFavorite.convertFavoriteEvent2Event( tmpFavoriteEvent );
            // A fresh unique id makes the copy its own event instead of sharing an id with its
            // source.
            this.event.setIdEvent( OpenDB.getUniqueID() );
            this.event.setDateEvent( this.dateSelected );
            // Satisfaction is reset to zero rather than inherited from the template.
            this.event.setSatisfaction( Float.valueOf( 0 ) );
            // The copy counts as changed from the start, so leaving without saving still returns
            // the refresh code to the caller.
            this.event.setIsChanged( true );
        } else {
            // A non-blank id loads that existing event, taking the first row of the query; a null
            // or blank id gives a new empty event dated on the selected day.
            if( StringUtils.isNotBlank( idEvent ) ) {
                FindEventDTO findEventDTO = new FindEventDTO();
                findEventDTO.setIdEvent( idEvent );
                this.event = this.sqLiteWEvent.getListEvent( findEventDTO ).get( 0 );
                this.event.setIsChanged( false );
            } else {
                this.event = this.sqLiteWEvent.getEmptyEvent();
                this.event.setDateEvent( this.dateSelected );
                this.event.setIsChanged( false );
            }
        }
        // The action is stored after any rewrite; for example, "action_event_from_favorite"
        // arrives here as "action_add".
        this.event.setAction( action );

        /**
         *  Creo la toolbar
         */
        this.toolbar = (Toolbar) findViewById( R.id.toolbar );
        // The arrow and listener setup further down uses the toolbar without this check, so the
        // layout must provide a toolbar.
        if( toolbar != null ) {
            setSupportActionBar( this.toolbar );
            this.toolbar.setTitleTextColor( this.getResources().getColor( R.color.action_bar_text ) );
            this.toolbar.setSubtitleTextColor( this.getResources().getColor( R.color.action_bar_sub_text ) );
            if( getSupportActionBar() != null ) {
                // getTitle must return at least two strings: the title and then the subtitle.
                String titles[] = this.eventActivityManager.getTitle();
                getSupportActionBar().setTitle( titles[0] );
                getSupportActionBar().setSubtitle( titles[1] );
            }
        }

        /**
         *  Adjust bar colors
         */
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
            SystemBarTintManager systemBarTintManager = new SystemBarTintManager( this );
            systemBarTintManager.setStatusBarTintEnabled( true );
            systemBarTintManager.setTintColor( this.getResources().getColor( R.color.activity_sysbar ) );
        } else {
            Window window = getWindow();
            window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
            window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
            window.setStatusBarColor( this.getResources().getColor( R.color.activity_sysbar ) );
        }

        this.toolbar.setNavigationIcon( R.mipmap.actionbar_back );
        this.toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                /**
                 *  Crea il messaggio di ritorno
                 */
                Intent returnIntent = new Intent();
                returnIntent.putExtra( "MESSAGE", "CAZZO RET" );
                // The flag is read when the arrow is clicked, so changes the manager records after
                // onCreate are reflected in the result.
                if( event.getIsChanged() ) {
                    setResult( Constants.ACTIVITY_RESULT_EVENT_REFRESH, returnIntent );     // (102) IS CHANGED
                } else {
                    setResult( Constants.ACTIVITY_RESULT_EVENT_NOACTION, returnIntent );     // (101) IS NOT CHANGED
                }
                finish();
            }
        } );

        /**
         *  Creo il viewPager
         */
        setupViewPager( this.viewPager );
        this.tabLayout.setupWithViewPager( this.viewPager );
        tabLayout.setTabTextColors( this.getResources().getColor( R.color.viewpager_text ), this.getResources().getColor( R.color.viewpager_text_selected ) );
    }

    /**
     *
     *  Listener del Back dell'activity
     *
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra( "MESSAGE", "CAZZO BACK" );
        // Same result choice as the toolbar arrow. finish() is called directly instead of
        // super.onBackPressed(), so the result set here is the one delivered.
        if( this.event.getIsChanged() ) {
            this.setResult( Constants.ACTIVITY_RESULT_EVENT_REFRESH, returnIntent );    // (102) IS CHANGED
        } else {
            this.setResult( Constants.ACTIVITY_RESULT_EVENT_NOACTION, returnIntent );    // (101) IS NOT CHANGED
        }
        finish();
    }

    /**
     *
     * Gestione del menu a discesa
     */
    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.menu_event, menu );

        // A string switch on the action; a null action would throw here. Add and mod offer Save,
        // del offers Delete, and any other value hides both.
        switch( this.event.getAction() ) {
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

    /**
     *
     * Gestione della pressione dei bottoni del menu a discesa
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Handle item selection
        switch( item.getItemId() ) {
            case R.id.action_save:
                ViewUtils.hideKeyboard( this.eventActivity );
                // Only "action_add" inserts; every other action, including "action_mod", goes
                // through updateItem.
                if( this.event.getAction().equals( "action_add" ) ) {
                    this.eventActivityManager.saveNewItem();
                } else {
                    this.eventActivityManager.updateItem();
                }
                // After each save, all goal scores are recomputed in the local database before the
                // shared score update is sent.
                this.sqLiteWGoal.updateAllScore();
                SharedGoal.updateScore( this.context );

                break;
            case R.id.action_delete:
                ViewUtils.hideKeyboard( this.eventActivity );
                // Delete is followed by the same score recomputation as save, since removing an
                // event can change goal totals.
                this.eventActivityManager.deleteItem();
                this.sqLiteWGoal.updateAllScore();
                SharedGoal.updateScore( this.context );

                break;
        }

        // The superclass result is returned instead of true, including for the two items handled
        // here.
        return super.onOptionsItemSelected( item );
    }

    /**
     * Public exit that sets the result from the changed flag, like the back paths, but with its
     * own message text.
     */
    public void closeActivity() {
        Intent returnIntent = new Intent();
        if( this.getEvent().getIsChanged() ) {
            returnIntent.putExtra( "MESSAGE", "devo aggiornare" );
            this.setResult( Constants.ACTIVITY_RESULT_EVENT_REFRESH, returnIntent );    // (102) IS CHANGED
        } else {
            returnIntent.putExtra( "MESSAGE", "tt ok" );
            this.setResult( Constants.ACTIVITY_RESULT_EVENT_NOACTION, returnIntent );    // (101) IS NOT CHANGED
        }
        finish();
    }

    /**
     * Returns the live object, so edits made through it are what the save, update and close paths
     * read.
     */
    public EventDTO getEvent() {
        return this.event;
    }

    public SQLiteDatabase getConnectDB() {
        return connectDB;
    }

    public void setConnectDB( SQLiteDatabase connectDB ) {
        this.connectDB = connectDB;
    }

    /**
     * Tab order is Main, Performance, Recording (only in the pro version), then Note, so Note sits
     * at index 2 or 3 depending on the license.
     */
    private void setupViewPager( ViewPager viewPager ) {
        LicenseManager licenseManager = new LicenseManager( this.eventActivity );
        PartnerTabsAdapter partnerTabsAdapter = new PartnerTabsAdapter( getSupportFragmentManager() );
        partnerTabsAdapter.addFragment( new EventTabMain(), this.getResources().getString( R.string.tab_title_event_main ) );
        partnerTabsAdapter.addFragment( new EventTabPerformance(), this.getResources().getString( R.string.tab_title_event_performance ) );

        if( licenseManager.getIsProVersion() ) {
            partnerTabsAdapter.addFragment( new EventTabRecording(), this.getResources().getString( R.string.tab_title_event_recording ) );
        }
        partnerTabsAdapter.addFragment( new EventTabNote(), this.getResources().getString( R.string.tab_title_event_note ) );
        viewPager.setAdapter( partnerTabsAdapter );
    }
}
