/*
 * Edit or view screen for a single item whose fields all come from the launching intent's extras,
 * with no database read here. The filled ItemDTO is handed to ItemActivityManager, which supplies
 * the toolbar titles, builds the layout and performs save, update, delete and close. The "action"
 * extra decides which menu entries are visible and whether Save inserts or updates. Both the
 * toolbar back icon and the system back key go through the manager's closeActivity instead of
 * finishing directly.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.manager.impl.ItemActivityManager;
import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWItem;
import org.bravelin.SexBook.utils.ViewUtils;

public class ItemActivity extends AppCompatActivity {
    private Context context = this;
    private Toolbar toolbar;
    private ItemActivity itemActivity = this;
    private ItemActivityManager itemActivityManager;
    private ItemDTO item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);

        Intent intent = getIntent();
        // The DTO is fully populated before it is handed to the manager; isCustom is always TRUE,
        // and isChanged starts FALSE so that only edits on this screen can flag a change.
        item = new ItemDTO();
        item.setType(intent.getStringExtra("type"));
        item.setAction(intent.getStringExtra("action"));
        item.setIdItem(intent.getStringExtra("item_id"));
        item.setFkIcon(intent.getStringExtra("item_image_id"));
        item.setTitle(intent.getStringExtra("item_title"));
        item.setDescription(intent.getStringExtra("item_desc"));
        item.setIsCustom(Boolean.TRUE);
        item.setIsChanged(Boolean.FALSE);
        itemActivityManager = new ItemActivityManager(itemActivity, item);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.action_bar_text));
            toolbar.setSubtitleTextColor(getResources().getColor(R.color.action_bar_sub_text));
            // getTitle must return at least two strings, index 0 for the title and index 1 for the
            // subtitle; getSupportActionBar is non-null here because setSupportActionBar was just
            // called.
            String[] stringTitle = itemActivityManager.getTitle();
            getSupportActionBar().setTitle(stringTitle[0]);
            getSupportActionBar().setSubtitle(stringTitle[1]);
        }

        // KITKAT
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setTintColor(getResources().getColor(R.color.activity_sysbar));
        } else {
            Window window = this.getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.activity_sysbar));
        }

        // This runs outside the null check above, so activity_item must contain R.id.toolbar. The
        // back icon closes through the manager, just as onBackPressed does.
        toolbar.setNavigationIcon(R.mipmap.actionbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemActivityManager.closeActivity();
            }
        });
        // Called last, after the toolbar and status bar have been set up.
        itemActivityManager.setLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);
        // A missing "action" extra leaves the action null, and a switch on a null String throws
        // NullPointerException.
        switch(item.getAction()) {
            case "action_add":
            case "action_mod":
                menu.findItem(R.id.action_save).setVisible(true);
                menu.findItem(R.id.action_delete).setVisible(false);
                break;
            case "action_del":
                menu.findItem(R.id.action_save).setVisible(false);
                menu.findItem(R.id.action_delete).setVisible(true);
                break;
            default: //if the activity is started just for watching
                menu.findItem(R.id.action_save).setVisible(false);
                menu.findItem(R.id.action_delete).setVisible(false);
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The parameter item shadows the ItemDTO field, hence this.item below. A new SQLiteWItem
        // is built on every selection, even for ids this switch ignores, and is then passed to the
        // manager.
        SQLiteWItem sqLiteWItem = new SQLiteWItem(context);
        switch (item.getItemId()){
            case R.id.action_save :
                ViewUtils.hideKeyboard(itemActivity);
                if (this.item.getAction().equals("action_add")){
                    itemActivityManager.saveNewItem(sqLiteWItem);
                } else {
                    itemActivityManager.updateItem(sqLiteWItem);
                }
                break;
            case R.id.action_delete :
                ViewUtils.hideKeyboard(itemActivity);
                itemActivityManager.deleteItem(sqLiteWItem);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public ItemDTO getItem() {
        return item;
    }

    /**
     * Replaces only this field; the manager was given the earlier instance in onCreate.
     */
    public void setItem(ItemDTO item) {
        this.item = item;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish so that leaving follows the same manager path as the toolbar
        // back icon.
        itemActivityManager.closeActivity();
    }
}
