/*
 * Lists the events of one date, received as the "date_selected" extra. The manager builds the list
 * with goActivity and reloads it with startListView when a child screen reports a refresh. Once
 * any refresh result arrives, the isChanged flag stays true. Both exit paths then return the
 * refresh or no-action code together with the same date string, so the caller can return to that
 * day.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.manager.impl.EventListActivityManager;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.libs.DebugLib;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.dto.DateExtDTO;
import org.bravelin.SexBook.utils.dto.DateIntDTO;

public class EventListActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private Context context = this;
    private EventListActivity eventListActivity = this;

    private SQLiteDatabase connectDB;
    private EventListActivityManager eventListActivityManager;
    /**
     * Stays null until the first refresh result arrives, and null counts as unchanged on exit;
     * once set to true it is never reset.
     */
    private Boolean isChanged;
    private DateIntDTO dateSelected;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_list_event );
        // The manager is created first and only told to build the list at the end of onCreate,
        // after the toolbar is ready.
        this.eventListActivityManager = new EventListActivityManager( this.eventListActivity );

        // Fetch the selected date, used for the subtitle of the bar
        Intent startingIntent = getIntent();
        String dateSelectedStr = startingIntent.getStringExtra( "date_selected" );
        DateIntDTO dateIntDTO = CalendarUtils.getConvertDate( dateSelectedStr );
        // Converts the date into display parts for the subtitle, for example " <day> <month name>
        // <year>"; the leading space separates it from the resource prefix.
        DateExtDTO dateExtDTO = CalendarUtils.getConvertDateExtra( this.context, dateIntDTO );
        String strDateSelected = " " + dateExtDTO.getDay() + " " + dateExtDTO.getDsMonth() + " " + dateExtDTO.getYear();
        // The same extra is parsed again into the field returned by getDateSelected and sent back
        // on exit.
        this.dateSelected = CalendarUtils.getConvertDate( dateSelectedStr );

        /**
         *  Creo la toolbar
         */
        this.toolbar = (Toolbar) findViewById( R.id.toolbar );
        if( toolbar != null ) {
            setSupportActionBar( this.toolbar );
            this.toolbar.setTitleTextColor( this.getResources().getColor( R.color.action_bar_text ) );
            this.toolbar.setSubtitleTextColor( this.getResources().getColor( R.color.action_bar_sub_text ) );
            // The action bar is assumed present here because setSupportActionBar was just called
            // with a non-null toolbar.
            getSupportActionBar().setTitle( this.context.getResources().getString( R.string.activity_title_event ) );
            getSupportActionBar().setSubtitle( this.context.getResources().getString( R.string.activity_subtitle_event_of ) + strDateSelected );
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

        /**
         *  Gestisco il finish
         */
        this.toolbar.setNavigationIcon( R.mipmap.actionbar_back );
        this.toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Intent returnIntent = new Intent();
                // The date goes back as its string form, whatever the outcome, so the caller
                // always gets the day that was shown.
                returnIntent.putExtra( "date_selected", dateSelected.toString() );
                if( isChanged != null && isChanged ) {
                    setResult( Constants.ACTIVITY_RESULT_EVENT_REFRESH, returnIntent );  // (102) IS CHANGED
                } else {
                    setResult( Constants.ACTIVITY_RESULT_EVENT_NOACTION, returnIntent );  // (101) IS NOT CHANGED
                }
                finish();
            }
        } );
        // Runs last, once the toolbar, status bar and navigation are in place.
        this.eventListActivityManager.goActivity();
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent customEvent ) {
        /**
         *  Ereditate il metodo super per lasciare libero accesso ai bottoni touch screen della view
         */
        return super.dispatchTouchEvent( customEvent );
    }

    /**
     *
     *  Listener del Back dell'activity
     *
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra( "date_selected", this.dateSelected.toString() );
        // Same rule as the toolbar arrow: refresh only if a child screen has reported a refresh at
        // least once.
        if( this.isChanged != null && this.isChanged ) {
            this.setResult( Constants.ACTIVITY_RESULT_EVENT_REFRESH, returnIntent );  // (102) IS CHANGED
        } else {
            this.setResult( Constants.ACTIVITY_RESULT_EVENT_NOACTION, returnIntent );  // (101) IS NOT CHANGED
        }
        finish();
    }

    public DateIntDTO getDateSelected() {
        return this.dateSelected;
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Only ACTIVITY_REQUEST_EVENT is handled. The data intent is used without a null check,
        // which relies on the child screen having set a result intent.
        switch( requestCode ) {
            case Constants.ACTIVITY_REQUEST_EVENT:
                String message = data.getStringExtra( "MESSAGE" );
                switch( resultCode ) {
                    // Favorite screens' codes are accepted under the same request code and handled
                    // like plain event codes.
                    case Constants.ACTIVITY_RESULT_EVENT_NOACTION:
                    case Constants.ACTIVITY_RESULT_FAVORITE_EVENT_NOACTION:
                        DebugLib.debugToast( this.context, "NOACTION " + message );
                        break;
                    case Constants.ACTIVITY_RESULT_EVENT_REFRESH:
                    case Constants.ACTIVITY_RESULT_FAVORITE_EVENT_REFRESH:
                        // The list is reloaded straight away, and the sticky flag makes this
                        // screen report a refresh to its own caller later.
                        this.eventListActivityManager.startListView();
                        DebugLib.debugToast( this.context, "REFRESH " + message );
                        this.isChanged = true;
                        break;
                    default:
                        break;
                }
                break;
            default:
                DebugLib.debugToast( this.context, "XXXXXXXXXXX Back: requestCode: " + requestCode + " , resultCode: " + resultCode );
                break;
        }
    }
}
