/*
 * Main screen with a toolbar, a navigation drawer and a content container whose fragment is
 * swapped by drawer position. On a fresh creation it can run an action carried in the launch
 * intent, opening a browser or an in-app screen chosen by the action's type code. onResume and
 * onPause report to analytics and the push service, and onResume passes any notification click to
 * PushHelper. The back key is intercepted: the app finishes only when BackPressHelper.shouldExit
 * agrees, and otherwise a hint toast is shown and the press is recorded.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.teldatix.nn.R;
import com.teldatix.nn.account.AccountManager;
import com.teldatix.nn.model.vo.AdAction;
import com.teldatix.nn.model.vo.Note;
import com.teldatix.nn.push.PushHelper;
import com.teldatix.nn.ui.fragment.MainFragment;
import com.teldatix.nn.ui.fragment.MessageFragment;
import com.teldatix.nn.ui.fragment.SettingsFragment;
import com.teldatix.nn.ui.fragment.RadioMainFragment;
import com.teldatix.nn.ui.fragment.NavigationDrawerFragment;
import com.teldatix.nn.ui.profile.FansFragment;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity2 extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    private CharSequence title;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private TextView titleTxt;
    TextView rightTxt;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationDrawerFragment drawerFragment;
    private String[] menuTitles;

    public static final String HAS_ACTION_KEY = "has_action";
    public static final String ACTION_KEY = "action";

    /**
     * Keeps the back-press state that exitOnDoubleBack checks and updates.
     */
    private BackPressHelper backPressHelper = new BackPressHelper();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Starts the Umeng update check on every creation of this screen.
        UmengUpdateAgent.update(this);

        menuTitles = getResources().getStringArray(R.array.navigation_menu_array);

        toolbar = (Toolbar)findViewById(R.id.main_toolbar);
        titleTxt = (TextView) findViewById(R.id.main_title_txt);
        rightTxt = (TextView)findViewById(R.id.main_right_txt);
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

        drawerFragment = (NavigationDrawerFragment)getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // activity_main is also the layout of a plain Activity (the sdosdk sample), so the drawer
        // fragment is added here instead of being declared in it.
        if (drawerFragment == null) {
            drawerFragment = NavigationDrawerFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.navigation_drawer, drawerFragment).commitNow();
        }

        toolbar.setTitle("那年");
        rightTxt.setOnClickListener(new TitleRightClickListener(this));

        // Set up the drawer.
        drawerFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        // syncState matches the toggle icon to the drawer's current state, and registering the
        // toggle as the drawer listener keeps the icon in step with opening and closing.
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.drawer_open,R.string.drawer_close);
        drawerToggle.syncState();
        drawerLayout.setDrawerListener(drawerToggle);

        // A pending action is run only here at a fresh creation. `onNewIntent` just replaces the
        // stored intent and does not call `handleAction`.
        if (savedInstanceState == null && getIntent() != null) {
            boolean hasAction = getIntent().getBooleanExtra(HAS_ACTION_KEY, false);
            AdAction action = (AdAction) getIntent().getParcelableExtra(ACTION_KEY);
            if (hasAction && action != null) {
                handleAction(action);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Every resume passes what XGPushManager.onActivityStarted reports to PushHelper, so a
        // notification that brought the app forward is acted on.
        PushHelper.handleNotificationClick(this, XGPushManager.onActivityStarted(this));
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        XGPushManager.onActivityStoped(this);

    }

    /**
     * Dispatches on the action's string code. For "1" getUrl is opened as a link; for "2"–"5" and
     * "7" it is passed as an id or address extra. "6" opens a moment or group note only for a
     * logged-in user and note types 1 or 0, and unknown codes do nothing.
     */
    private void handleAction(AdAction action) {
        if (action != null) {
            if (action.getAction().equals("1")) {
                // 外部链接
                Intent intent = new Intent();
                // An implicit VIEW intent lets the system choose which app opens the link.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(action.getUrl());
                intent.setData(content_url);
                startActivity(intent);
            } else if (action.getAction().equals("2")) {
                // 内链文章
                Intent intent = new Intent(this, ContentInfoActivity.class);
                intent.putExtra("key_content_id", action.getUrl());
                intent.putExtra("key_content_type", ContentInfoActivity.TYPE_SINGLE);
                startActivity(intent);
            } else if (action.getAction().equals("3")) {
                Intent intent = new Intent(this, ReadAlbumDetailActivity.class);
                intent.putExtra("key_album_id", action.getUrl());
                startActivity(intent);
            } else if (action.getAction().equals("4")) {
                // 小组
                Intent intent = new Intent(this, GroupDetailActivity.class);
                intent.putExtra("key_group_id", action.getUrl());
                startActivity(intent);
            } else if (action.getAction().equals("5")) {
                // 网页
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("key_url", action.getUrl());
                startActivity(intent);
            } else if (action.getAction().equals("6")) {
                Note note = action.getNote();
                // Users who are not logged in, or notes with a missing type or any other type, get
                // no screen.
                if(AccountManager.getInstance().isLoggedIn() ) {
                    if (note != null && note.getType() == 1) {
                        Intent intent = new Intent(this, MomentDetailActivity.class);
                        intent.putExtra("key_moment_id", action.getUrl());
                        startActivity(intent);

                    } else if (note != null && note.getType() == 0) {
                        Intent intent = new Intent(this, GroupNoteDetailActivity.class);
                        intent.putExtra("key_note_id", action.getUrl());
                        startActivity(intent);

                    }
                }
            } else if (action.getAction().equals("7")) {
                // 电台
                Intent intent = new Intent(this, RadioDetailActivity.class);
                intent.putExtra("key_album_id", action.getUrl());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

        // Each selection replaces the container's fragment with a new instance; a position outside
        // 0–4 commits nothing.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (position){
            case 0:
                transaction.replace(R.id.container, MainFragment.newInstance()).commit();
                break;
            case 1:
                transaction.replace(R.id.container, MessageFragment.newInstance()).commit();
                break;
            case 2:
                transaction.replace(R.id.container, FansFragment.newInstance(FansFragment.TYPE_FOLLOW)).commit();
                break;
            case 3:
                transaction.replace(R.id.container, SettingsFragment.newInstance()).commit();
                break;
            case 4:
                transaction.replace(R.id.container, RadioMainFragment.newInstance()).commit();
                break;

        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then return this newest intent rather than the one that created
        // the activity.
        setIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 重写onKeyDown，当读取到back键的时候做另行处理
        boolean rs;
        // Back is always consumed here, so the default back handling never closes the activity
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnDoubleBack();
            rs = true;
        } else {
            rs = super.onKeyDown(keyCode, event);
        }
        return rs;
    }

    public void exitOnDoubleBack() {
        // The first press shows the hint and records the press, and a later press finishes the
        // activity once shouldExit reports true.
        if (backPressHelper.shouldExit()) {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            backPressHelper.recordBackPress();
        }
    }
}
