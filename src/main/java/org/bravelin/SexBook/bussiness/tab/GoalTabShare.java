/*
 * Lets the user mark a goal as shared, shows the user's role in it, edits a nickname and lists
 * other members fetched from a web service. Every control reads and writes the Goal held by
 * GoalActivity, and each edit sets the goal's changed flag so the host can tell that something
 * differs. onCreateView builds the share box, role label and nickname field at once, then starts
 * an asynchronous POST whose reply CreateListView parses into up to six fixed rows of the layout.
 * Editing is allowed only while the goal's action is add or modify; otherwise the controls are
 * shown read-only.
 */
package org.bravelin.SexBook.bussiness.tab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.bussiness.activity.GoalActivity;
import org.bravelin.SexBook.bussiness.manager.impl.GoalActivityManager;
import org.bravelin.SexBook.dto.WSGoalReadDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.bravelin.SexBook.libs.DebugLib;

public class GoalTabShare extends Fragment{
    private GoalActivity goalActivity;
    private SQLiteWPartner sqLiteWPartner;
    private Context context;

    private CheckBox chkShare;
    private TextView txtRuolo;
    private EditText edtNickname;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.goalActivity = (GoalActivity) activity;
        this.context = this.goalActivity.getApplicationContext();
        this.sqLiteWPartner = new SQLiteWPartner (context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_goal_share, container, false);

        // setShare runs before setRole, but its click listener only touches txtRuolo on a click,
        // by which time setRole has assigned it.
        setShare(view);
        setRole(view);
        setNickname(view);
        // The member rows are filled in later, when the server answers; the view returned here
        // starts with the layout's defaults for them.
        setMenber(view);

        return view;
    }

    private void setShare(View view){
        this.chkShare = (CheckBox) view.findViewById(R.id.chk_tab_goal_share);
        // Any non-null share type, whether "M", "S" or another code, starts the box checked.
        if (goalActivity.getGoal().getTypeShare() != null){
            this.chkShare.setChecked(true);
        }
        // In read-only mode the box is disabled and gets no listener, so it only reflects the
        // stored share type.
        this.chkShare.setEnabled(isViewEnabled());
        if (isViewEnabled()) {
            this.chkShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goalActivity.getGoal().setIsChanged(true);
                    // Checking makes the current user the administrator by setting type "M";
                    // unchecking clears the type to null, which both setShare and setRole read as
                    // not shared.
                    if (chkShare.isChecked()){
                        goalActivity.getGoal().setTypeShare("M");
                        txtRuolo.setText(R.string.tab_goal__administrator);
                    }
                    else {
                        goalActivity.getGoal().setTypeShare(null);
                        txtRuolo.setText("");
                    }
                }
            });
        }
    }

    private void setRole(View view){
        this.txtRuolo = (TextView) view.findViewById(R.id.txt_tab_goal_ruolo);
        // Switching on a null String would throw, so the null case is handled before the switch.
        if (goalActivity.getGoal().getTypeShare() != null){
            switch (goalActivity.getGoal().getTypeShare()){
                case "M": txtRuolo.setText(R.string.tab_goal__administrator); break;
                // "S" marks a plain member; any other non-null code leaves the label empty.
                case "S": txtRuolo.setText(R.string.tab_goal__menber); break;
                default: txtRuolo.setText(""); break;
            }
        }
        else{
            txtRuolo.setText("");
        }

    }

    private void setNickname(View view){
        this.edtNickname = (EditText) view.findViewById(R.id.edt_tab_goal_nickname);
        // The text is set before the watcher is attached, so loading the stored nickname does not
        // flag the goal as changed.
        this.edtNickname.setText(goalActivity.getGoal().getNickname());
        if (isViewEnabled()) {
            this.edtNickname.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit, so the goal always holds the field's whole current
                    // text, including an empty string when the field is cleared.
                    goalActivity.getGoal().setIsChanged(true);
                    goalActivity.getGoal().setNickname(s.toString());
                }
            });
        }
        else{
            // In read-only mode the field shows the nickname but cannot be edited, and no watcher
            // is attached.
            this.edtNickname.setEnabled(false);
        }
    }

    private void setMenber(View view){

        // Create Request to WS
        RequestParams reqParams = new RequestParams();
        // The server is asked for this goal's members by its id only; CreateListView expects the
        // reply to be a JSON array of member records.
        reqParams.put("id_goal", goalActivity.getGoal().getIdGoal());

        // In this loopj constructor, false leaves the NoHttpResponseException workaround off, and
        // 80 and 443 are the HTTP and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false,80,443);
        // Cookies are kept in persistent storage, so cookies stored by earlier requests made this
        // way are sent with this one.
        client.setCookieStore(new PersistentCookieStore(context));
        // Redirects are followed, so the handler receives the final response rather than the
        // redirect.
        client.setEnableRedirects(true);
        client.post(Main.HTTP_BASE_URI + Main.HTTP_GOAL_READ_URI, reqParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] data) {
                String gsonSTR = null;
                try {
                    // The body is decoded as ISO8859-1, mapping each byte to one char; if the
                    // runtime rejects that charset name the platform default is used instead.
                    gsonSTR = new String(data, "ISO8859-1");
                } catch (UnsupportedEncodingException e) {
                    gsonSTR = new String(data);
                }
                DebugLib.debugToast(context,"GoalTabShare","setMenber","OK ->"+ gsonSTR);
                // The view captured from onCreateView is passed on, so the rows are filled in that
                // same view even though the reply arrives later.
                CreateListView(view, gsonSTR);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] data, Throwable throwable) {
                // On failure only a debug toast is raised; the member rows keep their layout
                // defaults.
                DebugLib.debugToast(context,"GoalTabShare","setMenber","Send failure");
            }
        });

    }

    /**
     * Gets the member list by parsing the reply, then fills one fixed row per member by list
     * position. Positions 0 to 4 become rows 1 to 5 with image, nickname, score and last update;
     * position 5 turns row 6 into a placeholder; later positions match no case and are ignored.
     * For example, eight members give five filled rows, one placeholder row and two members not
     * shown.
     */
    private void CreateListView(View view, String gsonSTR){
        List<WSGoalReadDTO> WSGoalReadDTOList;
        // JSON -> goal members
        try {
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // drop, so Gson builds WSGoalReadDTO objects rather than maps.
            Type type = new TypeToken<ArrayList<WSGoalReadDTO>>(){}.getType();
            WSGoalReadDTOList = new Gson().fromJson(gsonSTR, type);
        }
        catch (Exception e){
            Toast.makeText(context, R.string.alertd_goal_score_read_error, Toast.LENGTH_LONG).show();
            return;
        }
        // An empty reply has no members, and a tab left before the reply has nothing to draw on.
        if (WSGoalReadDTOList == null || !isAdded()) return;

        // index counts list positions and selects which layout row receives the current element.
        int index = 0;
        // Add WSGoalReadDTO
        for(WSGoalReadDTO elem: WSGoalReadDTOList){
            ImageView imgScore;
            TextView txtNickname, txtScore, txtLastUpdate;
            // last_update is in seconds while SimpleDateFormat takes milliseconds, so 90 becomes
            // 90000; the device's default locale and time zone shape the text.
            String date = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(elem.getLast_update() * 1000L);
            switch (index){

                case 0:
                    imgScore = (ImageView) view.findViewById(R.id.img_tab_goal_image_1);
                    txtNickname = (TextView) view.findViewById(R.id.txt_tab_goal_nickname_1);
                    txtScore = (TextView) view.findViewById(R.id.txt_tab_goal_score_1);
                    txtLastUpdate = (TextView) view.findViewById(R.id.txt_tab_goal_lastupdate_1);
                    // The member's image is derived from its score through the same
                    // GoalActivityManager mapping the score tab uses for the goal.
                    imgScore.setImageResource(GoalActivityManager.getImageScore(elem.getScore()));
                    // Each filled cell also gets the border_black background; getResources() needs
                    // the fragment attached, which the isAdded check above ensures.
                    imgScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    txtNickname.setText(elem.getNickname());
                    txtNickname.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    // A score of 40 is shown as "40%" followed by a newline.
                    txtScore.setText(elem.getScore() + "%" + "\n");
                    txtScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    txtLastUpdate.setText(date);
                    txtLastUpdate.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    break;

                // Rows 2 to 5 repeat row 1, differing only in their view ids.
                case 1:
                    imgScore = (ImageView) view.findViewById(R.id.img_tab_goal_image_2);
                    txtNickname = (TextView) view.findViewById(R.id.txt_tab_goal_nickname_2);
                    txtScore = (TextView) view.findViewById(R.id.txt_tab_goal_score_2);
                    txtLastUpdate = (TextView) view.findViewById(R.id.txt_tab_goal_lastupdate_2);
                    imgScore.setImageResource(GoalActivityManager.getImageScore(elem.getScore()));
                    imgScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    txtNickname.setText(elem.getNickname());
                    txtNickname.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    txtScore.setText(elem.getScore() + "%" + "\n");
                    txtScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    txtLastUpdate.setText(date);
                    txtLastUpdate.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    break;

                case 2:
                    imgScore = (ImageView) view.findViewById(R.id.img_tab_goal_image_3);
                    txtNickname = (TextView) view.findViewById(R.id.txt_tab_goal_nickname_3);
                    txtScore = (TextView) view.findViewById(R.id.txt_tab_goal_score_3);
                    txtLastUpdate = (TextView) view.findViewById(R.id.txt_tab_goal_lastupdate_3);
                    imgScore.setImageResource(GoalActivityManager.getImageScore(elem.getScore()));
                    imgScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    txtNickname.setText(elem.getNickname());
                    txtNickname.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    txtScore.setText(elem.getScore() + "%" + "\n");
                    txtScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    txtLastUpdate.setText(date);
                    txtLastUpdate.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    break;

                case 3:
                    imgScore = (ImageView) view.findViewById(R.id.img_tab_goal_image_4);
                    txtNickname = (TextView) view.findViewById(R.id.txt_tab_goal_nickname_4);
                    txtScore = (TextView) view.findViewById(R.id.txt_tab_goal_score_4);
                    txtLastUpdate = (TextView) view.findViewById(R.id.txt_tab_goal_lastupdate_4);
                    imgScore.setImageResource(GoalActivityManager.getImageScore(elem.getScore()));
                    imgScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    txtNickname.setText(elem.getNickname());
                    txtNickname.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    txtScore.setText(elem.getScore() + "%" + "\n");
                    txtScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    txtLastUpdate.setText(date);
                    txtLastUpdate.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    break;

                case 4:
                    imgScore = (ImageView) view.findViewById(R.id.img_tab_goal_image_5);
                    txtNickname = (TextView) view.findViewById(R.id.txt_tab_goal_nickname_5);
                    txtScore = (TextView) view.findViewById(R.id.txt_tab_goal_score_5);
                    txtLastUpdate = (TextView) view.findViewById(R.id.txt_tab_goal_lastupdate_5);
                    imgScore.setImageResource(GoalActivityManager.getImageScore(elem.getScore()));
                    imgScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    txtNickname.setText(elem.getNickname());
                    txtNickname.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    txtScore.setText(elem.getScore() + "%" + "\n");
                    txtScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    txtLastUpdate.setText(date);
                    txtLastUpdate.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    break;

                // No image resource is set here, only the border, and the sixth member's own data
                // is not displayed.
                case 5:
                    // Sixth row only signals that more members exist
                    imgScore = (ImageView) view.findViewById(R.id.img_tab_goal_image_6);
                    txtNickname = (TextView) view.findViewById(R.id.txt_tab_goal_nickname_6);
                    txtScore = (TextView) view.findViewById(R.id.txt_tab_goal_score_6);
                    txtLastUpdate = (TextView) view.findViewById(R.id.txt_tab_goal_lastupdate_6);
                    imgScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    txtNickname.setText("...");
                    txtNickname.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    txtScore.setText("...");
                    txtScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    txtLastUpdate.setText("...");
                    txtLastUpdate.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_black));
                    break;
            }
            // index keeps growing past 5, so every later member falls through the switch without
            // effect.
            index++;
        }
    }

    /**
     * Returns true only for the goal actions "action_mod" and "action_add"; any other action gives
     * read-only controls. getAction() must not return null, since equals is called on it.
     */
    private Boolean isViewEnabled(){
        Boolean flag = false;

        if ((goalActivity.getGoal().getAction().equals("action_mod")) ||
            (goalActivity.getGoal().getAction().equals("action_add"))){
            flag = true;
        }

        return flag;
    }

}
