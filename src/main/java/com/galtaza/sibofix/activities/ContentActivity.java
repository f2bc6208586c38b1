/*
 * Runs the main screen: it hosts the home fragment in a placeholder and drives a top navigation
 * bar, a side drawer, a floating action menu and several popup menus around it. Fragments change
 * the bar by calling the public title and toggle methods, and the activity talks back to them
 * mostly through LocalBroadcastManager intents such as "internal_link", "bak_pressed" and the
 * search broadcast. The search icon's tag string, together with the contacts icon's tag and the
 * isSearchOpen flag, acts as a small state machine that decides what each click or IME search
 * action does. The floating menu entries come from a JSON list kept in SharedPreferences and
 * refreshed by a REST call when a "config_menu" broadcast arrives. onCreate must run initViews
 * before anything that touches views or the two lists it creates, and receivers are live only
 * between onStart and onStop.
 */
package com.galtaza.sibofix.activities;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velralia.network.response.banner.BannerResponse;
import com.velralia.network.response.user.FrontLineManagersResponse;
import com.velralia.network.rest.response.ConfigMenuResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.poll.SendPollActivity1;
import com.galtaza.sibofix.adapters.slider.SliderAdapter;
import com.galtaza.sibofix.badges.activities.BadgesListActivity;
import com.galtaza.sibofix.challenges.activities.CreateAndEditChallengeActivity;
import com.galtaza.sibofix.constants.CommonConstants;
import com.galtaza.sibofix.fragments.FloatingActionButtonFragment;
import com.galtaza.sibofix.fragments.HomeFragment;
import com.galtaza.sibofix.fragments.activities.ActivitiesFragment;
import com.galtaza.sibofix.magazine.activities.MagazineContestCreateActivity;
import com.galtaza.sibofix.milestones.activities.MilestoneCreateActivity;
import com.galtaza.sibofix.milestones.activities.MilestoneListActivity;
import com.galtaza.sibofix.model.slider.SliderBody;
import com.galtaza.sibofix.model.slider.SliderHeader;
import com.galtaza.sibofix.services.RapportService;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.DownloadUtil;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.welvitix.ui.TictacActivity;
import com.zalvelix.activities.TemplateActivity;
import com.altanor.xpcommon.util.NetworkUtil;
import com.altanor.xpcommon.util.XpCommonUtil;
import com.altanor.xpcommon.webservices.IServiceEvents;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements IServiceEvents so that webservice callbacks show and hide the shared progress dialog,
 * and HomeFragment.SetBackArrow so that HomeFragment can switch the bar between back-arrow and
 * home modes through setBackPress.
 */
public class ContentActivity extends CommonActivity implements IServiceEvents, HomeFragment.SetBackArrow {
    public ImageView backArrow;
    public TextView rapport;
    public TextView title;
    /**
     * Static and public. The local variables with the same name in openFabMenu and closeFabMenu
     * shadow this field, so neither method reads or writes it.
     */
    public static Fragment _tempFragment;
    /**
     * Set in the constructor, so it points at the most recently constructed instance. openLink,
     * prepareUrl, popUpMetricsMenu, logOut and the manager calls use it instead of this.
     */
    public static Context context;
    /**
     * Written through showHideFloatingMenu or setIsHomeFragmentAnyMainTabOpen. When false, a
     * back-arrow click broadcasts "bak_pressed"; when true, the same click opens or closes the
     * drawer.
     */
    private boolean isHomeFragmentAnyMainTabOpen;
    private ImageView search, contacts, notification, menuImage;
    private RelativeLayout navigationLayout, notificationLayout;
    private EditText searchEditText;
    private TextView doneEditing;
    private TextView notificationCount, metricsMenuText;
    private CustomProgressDialog progressDialog;
    private LinearLayout linearLayoutNavigationMenu;
    /**
     * Set to true on every search-icon click. setInitialNavigationBar, searchInactiveInGroup,
     * magazineClicked and setSearchButton(false) set it back to false. The back arrow and the back
     * key in the search field read it to decide whether to reset the bar and reload home.
     */
    private boolean isSearchOpen = false;
    private LogoutBroadcastReceiver logoutBroadcastReceiver;
    private DrawerLayout drawerLayout;
    private FrameLayout metricsMenuLayout;
    private RecyclerView drawerRecyclerView;

    // Floating Buttons
    private ImageButton floatingMenu;
    /**
     * Container for FloatingActionButtonFragment. It is VISIBLE only while the menu is open and
     * GONE after closeFabMenu.
     */
    private FrameLayout flFab;
    /**
     * Chooses between openFabMenu and closeFabMenu when the floating button is clicked. It starts
     * false, so the first click opens the menu.
     */
    private boolean isFabOpen;

    // Floating buttons list
    private ArrayList<ConfigMenuResponse.Payload> configMenuList;

    // Metrics Menu List
    private ArrayList<String> metricsMenuList = null;

    public boolean isSearchOpen() {
        return isSearchOpen;
    }

    public void setSearchOpen(boolean isSearchOpen) {
        this.isSearchOpen = isSearchOpen;
    }

    /**
     * Assigns the static context before onCreate runs, so code that uses context during onCreate
     * sees this instance.
     */
    public ContentActivity() {
        context = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if this call
        // comes after content has been set.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_content);
        logoutBroadcastReceiver = new LogoutBroadcastReceiver();
        HomeFragment.showTabBar(false);
        // Must come first among the setup calls: it finds every view, creates searchEditText, and
        // creates configMenuList and metricsMenuList, which createFloatingButtons and the
        // receivers fill later.
        initViews();
        initProgressDialog();
        connectToMqtt();

        // The launch intent's action decides which HomeFragment variant is loaded. With no action,
        // a plain home fragment replaces the placeholder.
        checkIntent(getIntent());
        // Wires the toggle click, then loads any menu list already saved in preferences, so the
        // floating menu has entries before the server list is refreshed.
        initFloatingButtons();
        createFloatingButtons();
        //Check connection and call webservices
        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            // The banner request goes out only when NetworkUtil reports a connection. Offline
            // launches skip it and keep whatever banner ids were stored earlier.
            callBannerService();

            // Reads the time the front-line managers alert was last shown.
            // showFrontLineManagersAlert writes this value right after it displays the dialog.
            long lastShowDate = SharedPreferenceUtil.getLastFrontLineManagersAlertShowDate(this);
            Calendar c = Calendar.getInstance();
            long now = c.getTimeInMillis();
            // Integer division by CommonUtil.getDaysInMillis(30) truncates, so diff counts whole
            // periods of that length since lastShowDate. Any elapsed time shorter than one period
            // gives 0.
            long diff = (now - lastShowDate) / CommonUtil.getDaysInMillis(30);
        }
    }

    /**
     * Runs on every return to the screen, so the tab bar is hidden again and the title view is
     * shown again even if another screen changed them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HomeFragment.showTabBar(false);
        rapport.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the floating menu entries, sending domain, employee id, auth key and version from
     * preferences. On success it saves them and rebuilds the in-memory list from what was saved.
     * On failure nothing changes, so the previous list stays in use.
     */
    private void callConfigMenuRestService() {
        RapportApplication.getRestClient().getActivityService().configMenu(SharedPreferenceUtil.getDoaminName(this)
                , SharedPreferenceUtil.getEmployeeID(this)
                , SharedPreferenceUtil.getAuthKey(this)
                , SharedPreferenceUtil.getVersion(this), new retrofit.Callback<ConfigMenuResponse>() {
            @Override
            public void success(ConfigMenuResponse configMenuResponse, Response response) {
                // The list is cleared before the null check. A response with a null payload
                // therefore leaves the in-memory list empty while the stored preference is left
                // untouched.
                configMenuList.clear();
                if (configMenuResponse.getPayload() == null) {
                    return;
                }

                // Copies the entries in server order. The order is only reversed later, in
                // createFloatingButtons.
                for (ConfigMenuResponse.Payload payload : configMenuResponse.getPayload()) {
                    configMenuList.add(payload);
                }

                // Persists the list first, because createFloatingButtons rebuilds configMenuList
                // from the stored JSON rather than from the response.
                SharedPreferenceUtil.setConfigList(ContentActivity.this, configMenuList);
                createFloatingButtons();
            }

            @Override
            public void failure(RetrofitError error) {
                // error in call
            }
        });
    }

    /**
     * The single click listener toggles the menu according to isFabOpen, so one button serves as
     * both open and close.
     */
    private void initFloatingButtons() {
        floatingMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFabOpen)
                    closeFabMenu();
                else
                    openFabMenu();
            }
        });
    }

    /**
     * Method to create floating buttons
     */
    private void createFloatingButtons() {
        // Load the floating buttons stored in shared preferences
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getConfigList(ContentActivity.this))) {
            // Cleared only when a stored list exists, so repeated calls do not append duplicates.
            // With nothing stored, the current list is kept as it is.
            configMenuList.clear();
            // The stored string must be a JSON array. getAsJsonArray throws IllegalStateException
            // for any other JSON shape, and malformed text fails in the parser.
            JsonElement jelement = new JsonParser().parse(SharedPreferenceUtil.getConfigList(ContentActivity.this));
            JsonArray jsonArr = jelement.getAsJsonArray();

            // Each element is mapped to a Payload one by one. After the loop the list is reversed,
            // so stored entries A, B, C end up in memory as C, B, A.
            for (JsonElement element : jsonArr) {
                ConfigMenuResponse.Payload payload = new Gson().fromJson(element, ConfigMenuResponse.Payload.class);
                configMenuList.add(payload);
            }

            // reverse the floating menu list
            Collections.reverse(configMenuList);
        }
    }

    /**
     * Opens the menu: sets the flag, switches the icon to a cross, shows the container over a
     * mostly opaque white background (alpha 220 of 255), then adds a new fragment into flFab.
     */
    private void openFabMenu() {
        isFabOpen = true;
        // Color.argb(220, 255, 255, 255) is white at about 86 percent opacity, so the content
        // behind the menu shows through faintly.
        flFab.setBackgroundColor(Color.argb(220, 255, 255, 255));
        floatingMenu.setImageResource(R.drawable.fab_cross);
        flFab.setVisibility(View.VISIBLE);

        // Uses the framework android.app FragmentManager rather than the support manager used for
        // the home fragment. closeFabMenu must look the fragment up through the same
        // getFragmentManager().
        android.app.Fragment _tempFragment = FloatingActionButtonFragment.newInstance(configMenuList, this);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.flFab, _tempFragment);
        ft.commit();
    }

    /**
     * Can be called when the menu is already closed, as openLink does on every selection. If no
     * fragment is found in flFab, only the flag, icon, background and visibility are reset.
     */
    private void closeFabMenu() {
        FragmentManager fm = getFragmentManager();
        android.app.Fragment _tempFragment = fm.findFragmentById(R.id.flFab);

        // findFragmentById returns null when nothing is attached to flFab. The remove transaction
        // is then skipped.
        if (_tempFragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(_tempFragment);
            ft.commit();
        }
        isFabOpen = false;
        // The background is set to a light black tint (alpha 30) even though the container is
        // hidden right after. It takes effect the next time the container is shown before
        // openFabMenu recolours it.
        flFab.setBackgroundColor(Color.argb(30, 0, 0, 0));
        floatingMenu.setImageResource(R.drawable.fab_add);
        flFab.setVisibility(View.GONE);
    }

    /**
     * Closes the floating menu, then dispatches on the entry's label, ignoring case. Known labels
     * start a native activity or post a broadcast. Any other string is treated as a web address,
     * gets session parameters from prepareUrl and opens in WebViewHtml. "NATIVE_POLL" and "Ask"
     * both open SendPollActivity1.
     */
    public void openLink(String link) {
        closeFabMenu();

        if (link.equalsIgnoreCase("Appreciate")) {
            Log.d("hh", link);
            Intent intent = new Intent(context, AppreciateActivity.class);
            startActivity(intent);
        } else if (link.equalsIgnoreCase("Broadcast")) {
            // Starts no activity here. It asks the fragment side, through the shared
            // "internal_link" action with type "load_send_broadcast", to show its send screen.
            Intent intentBroadcast = new Intent("internal_link");
            intentBroadcast.putExtra("type", "load_send_broadcast");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intentBroadcast);
        } else if (link.equalsIgnoreCase("NATIVE_SUBMIT_RX")) {
            Intent intent = new Intent(context, NewFormActivity.class);
            intent.putExtra("id", "");
            startActivity(intent);
        } else if (link.equalsIgnoreCase("NATIVE_POLL")) {
            Intent intent = new Intent(context, SendPollActivity1.class);
            startActivity(intent);
        } else if (link.equalsIgnoreCase("Tic Tac Toe")) {
            Intent intent = new Intent(context, TictacActivity.class);
            // The game screen gets a fixed service base URL plus the employee id, domain and auth
            // key from preferences as extras.
            intent.putExtra("baseUrl", "http://game.example:80/service");
            intent.putExtra("userId", SharedPreferenceUtil.getEmployeeID(this));
            intent.putExtra("domain", SharedPreferenceUtil.getDoaminName(this));
            intent.putExtra("token", SharedPreferenceUtil.getAuthKey(this));
            startActivity(intent);
        } else if (link.equalsIgnoreCase("ZalveLix")) {
            Intent intent = new Intent(context, TemplateActivity.class);
            intent.putExtra("domain", SharedPreferenceUtil.getDoaminName(this));
            startActivity(intent);
        } else if (link.equalsIgnoreCase("Ask")) {
            Intent intent = new Intent(context, SendPollActivity1.class);
            startActivity(intent);
        } else if (link.equalsIgnoreCase("Upload")) {
            Intent intent = new Intent(context, UploadActivity.class);
            intent.putExtra("page_title", "content_activity");
            startActivity(intent);
        } else if (link.equalsIgnoreCase("Create Detailing Contest")) {
            Intent intent = new Intent(context, MagazineContestCreateActivity.class);
            startActivity(intent);
        } else if (link.equalsIgnoreCase("Create Challenge")) {
            Intent intent = new Intent(context, CreateAndEditChallengeActivity.class);
            startActivity(intent);
        } else if (link.equalsIgnoreCase("Create Milestone")) {
            Intent intent = new Intent(context, MilestoneCreateActivity.class);
            startActivity(intent);
        } else if (link.equalsIgnoreCase("Create Group")) {
            Intent intent = new Intent(context, CreateGroupActivity.class);
            startActivity(intent);
        } else {
            // Fallback for every label not matched above. "xpIsHtmlUrl" set to "1" together with
            // "xpHtmlMedia" tells WebViewHtml to load the prepared address.
            String furl = prepareUrl(link);
            Intent intent = new Intent(context, WebViewHtml.class);
            intent.putExtra("xpIsHtmlUrl", "1");
            intent.putExtra("xpHtmlMedia", furl);
            startActivity(intent);
        }
    }

    /**
     * Appends userId, authKey and domain (from preferences) to a parseable URL. If the URL already
     * has a non-empty query, the first new parameter is joined with "&", otherwise with "?". For
     * example, a link whose query is a=1 becomes ...?a=1&userId=E&authKey=K&domain=D, and a link
     * with no query becomes ...?userId=E&authKey=K&domain=D.
     */
    @NonNull
    private String prepareUrl(String link) {
        if (link != null) {
            try {
                URL url = new URL(link);
                String query = url.getQuery();
                // URL.getQuery returns null when there is no "?" and an empty string for a
                // trailing "?". Both cases take the "?" branch.
                if (query != null && !"".equals(query)) {
                    link += "&userId=" + SharedPreferenceUtil.getEmployeeID(context);
                    link += "&authKey=" + SharedPreferenceUtil.getAuthKey(context);
                    link += "&domain=" + SharedPreferenceUtil.getDomainNameOnly(context);
                    return link;
                } else {
                    link += "?userId=" + SharedPreferenceUtil.getEmployeeID(context);
                    link += "&authKey=" + SharedPreferenceUtil.getAuthKey(context);
                    link += "&domain=" + SharedPreferenceUtil.getDomainNameOnly(context);
                    return link;
                }
            } catch (MalformedURLException e) {
                // Text that java.net.URL cannot parse, for example text without a protocol, is
                // returned exactly as given, with no parameters added.
                return link;
            }
        } else {
            link += "?userId=" + SharedPreferenceUtil.getEmployeeID(context);
            link += "&authKey=" + SharedPreferenceUtil.getAuthKey(context);
            link += "&domain=" + SharedPreferenceUtil.getDomainNameOnly(context);
            return link;
        }
    }

    /**
     * The argument is stored as isHomeFragmentAnyMainTabOpen, and the floating button is shown
     * only when it is false. Passing true hides the button and makes the back arrow toggle the
     * drawer. The argument is a Boolean that gets unboxed, so it must not be null.
     */
    public void showHideFloatingMenu(Boolean show) {
        setIsHomeFragmentAnyMainTabOpen(show);
        if (show == false) {
            floatingMenu.setVisibility(View.VISIBLE);
        } else {
            floatingMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the launch intent's action to the type string given to the home fragment. The refresh
     * actions also pass the "id" extra.
     */
    private void checkIntent(Intent intent) {
        if (intent.getAction() != null) {
            switch (intent.getAction().toString()) {
                case "broadcast_added":
                    loadHomeFragment("broadcast_added", "0");
                    break;
                case "in_aap_notification_added":
                    loadHomeFragment("in_aap_notification_added", "0");
                    break;
                case "magazine_refresh":
                    // The refresh actions require extras holding a string "id". It is trimmed
                    // because loadHomeFragment parses it with Integer.parseInt, so " 12 " becomes
                    // 12, while a missing extra or non-numeric text throws.
                    loadHomeFragment("magazine_refresh", intent.getExtras().getString("id").trim());
                    break;
                case "broadcast_refresh":
                    loadHomeFragment("broadcast_refresh", intent.getExtras().getString("id").trim());
                    break;
                case "show_app_update":
                    loadHomeFragment("show_app_update", "0");
                    break;
                case "magazine_added":
                    loadHomeFragment("magazine_added", "0");
                    break;
                // An unknown action falls back to the same plain home load as an intent with no
                // action.
                default:
                    loadHomeFragment("", "0");
                    break;

            }
        } else {
            loadHomeFragment("", "0");
        }
    }

    /**
     * Starts RapportService from an AsyncTask background thread. The task returns nothing, and
     * onPostExecute has nothing to do.
     */
    private void connectToMqtt() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // startService only delivers a request to the system, so calling it from the
                // background thread works the same as calling it from the main thread.
                Intent intent = new Intent(ContentActivity.this, RapportService.class);
                startService(intent);
                return null;
            }

            @Override
            protected void onPostExecute(String result) {

            }
        }.execute(null, null, null);
    }

    /**
     * Init Progress dialog
     */
    private void initProgressDialog() {
        // Creates the dialog only once. show and hide depend on progressDialog being non-null, so
        // this runs in onCreate before any request can start.
        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(this, R.drawable.loader_big);
    }

    /**
     * Init views
     */
    private void initViews() {
        // Both lists are created before any view wiring, because the click handlers and receivers
        // set up later read or fill them.
        configMenuList = new ArrayList<>();
        metricsMenuList = new ArrayList<>();

        floatingMenu = (ImageButton) findViewById(R.id.floating_menu);
        flFab = (FrameLayout) findViewById(R.id.flFab);
        metricsMenuLayout = (FrameLayout) findViewById(R.id.metrics_menu_layout);
        metricsMenuText = (TextView) findViewById(R.id.metrics_menu_default);
        rapport = (TextView) findViewById(R.id.iv_rapport);
        backArrow = (ImageView) findViewById(R.id.iv_rapport_icon);
        search = (ImageView) findViewById(R.id.iv_search);
        contacts = (ImageView) findViewById(R.id.iv_contacts);
        notification = (ImageView) findViewById(R.id.iv_notification);
        notificationCount = (TextView) findViewById(R.id.tv_notification_count);
        menuImage = (ImageView) findViewById(R.id.iv_menudot);
        linearLayoutNavigationMenu = (LinearLayout) findViewById(R.id.ll_navigation);
        navigationLayout = (RelativeLayout) findViewById(R.id.navigation_layout);
        notificationLayout = (RelativeLayout) findViewById(R.id.notification_layout);
        doneEditing = (TextView) findViewById(R.id.txtDoneButton);
        title = (TextView) findViewById(R.id.tv_title);

        // Branding applies only when the preference equals "1". The bar colour is stored without
        // the "#", so a stored FF0000 is parsed as #FF0000; text that is not a valid colour makes
        // Color.parseColor throw IllegalArgumentException.
        if (SharedPreferenceUtil.getBrandingForce(this).equalsIgnoreCase("1")) {
            navigationLayout.setBackgroundColor(Color.parseColor("#" + SharedPreferenceUtil.getBarColor(this)));
            setImage();
        }

        linearLayoutNavigationMenu.setVisibility(View.VISIBLE);
        // Must run before the listener below: it creates searchEditText and adds it to
        // navigationLayout, which was looked up above.
        dynamicEditText();
        // Handles the back key while the search field has focus. It hides the keyboard and either
        // leaves search mode and reloads home, or, outside search, posts "bak_pressed" and shows
        // the arrow icon.
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "back" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    // Perform action on key press
                    CommonUtil.hideKeyboardFragment(ContentActivity.this, v);
                    // If search is open, the whole bar goes back to its idle state and a fresh
                    // home fragment replaces the current one, which drops the search results.
                    if (isSearchOpen) {
                        broadcastTitle(false);
                        setInitialNavigationBar(v);
                        loadHomeFragment("", null);
                    } else {
                        // Outside search mode the key is passed on as a "bak_pressed" broadcast
                        // for the fragment side to handle.
                        Intent intent = new Intent("bak_pressed");
                        backArrow.setImageResource(R.drawable.arrow);
                        LocalBroadcastManager.getInstance(ContentActivity.this).sendBroadcast(intent);
                    }

                    // Returning true consumes the key-down event, so the activity's own
                    // onBackPressed is not called for it. Key-up events fall through to false.
                    return true;
                }
                return false;
            }
        });
        searchEditText.setVisibility(View.GONE);
        searchEditText.setTextColor(Color.WHITE);
        backArrow.setImageResource(R.drawable.four_dots);
        rapport.setVisibility(View.VISIBLE);
        search.setImageResource(R.drawable.search);
        search.setTag(CommonConstants.SEARCH_TAG);

        // Search-icon click logic. When the contacts icon is tagged "search_in_groups", clicks
        // alternate between showing the field (tag "hide_edt") and hiding it again. Otherwise
        // SEARCH_TAG opens the field, SEARCH_ACTIVE with text runs the search and moves to
        // SEARCH_CANCEL, SEARCH_ACTIVE with empty text does nothing visible, and any other tag
        // resets the bar and reloads home.
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before any branch runs. The reset branches then clear it again through
                // setInitialNavigationBar or searchInactiveInGroup.
                isSearchOpen = true;
                // The contacts tag is set to "search_in_groups" by setGroupUserNavigationBar and
                // cleared by setBackArrow(false). That tag chooses between group search and search
                // of the message list.
                if (contacts.getTag().equals("search_in_groups")) {
                    if (search.getTag().equals("search_in_groups")) {
                        searchEditText.setVisibility(View.VISIBLE);
                        search.setImageResource(R.drawable.search_white);
                        search.setTag("hide_edt");
                        searchEditText.requestFocus();
                        CommonUtil.showKeyboard(ContentActivity.this);
                        showHideGroupUserTitle(false);
                    } else if (search.getTag().equals("hide_edt")) {
                        searchInactiveInGroup(v);
                    }
                } else {
                    // First click from the idle state: shows the field in SEARCH_ACTIVE mode. The
                    // search itself only runs on the next click or on the IME search action.
                    if (search.getTag().equals(CommonConstants.SEARCH_TAG)) {
                        broadcastSearchFunction();
                    } else if (searchEditText.getText().toString().trim().isEmpty() && search.getTag().equals(CommonConstants.SEARCH_ACTIVE)) {
                        search.setImageResource(R.drawable.search_white);
                        search.setTag(CommonConstants.SEARCH_ACTIVE);
                    } else if (!searchEditText.getText().toString().trim().isEmpty() && search.getTag().equals(CommonConstants.SEARCH_ACTIVE)) {
                        // Moving to SEARCH_CANCEL before sending makes the next click take the
                        // final branch, which clears the search.
                        setSearchOpen(true);
                        searchActiveMode();
                        searchBroadcast();
                    } else {
                        // Reached with SEARCH_CANCEL, or with any other tag not handled above. It
                        // restores the idle bar and replaces the home fragment; the null id is
                        // allowed because loadHomeFragment ignores the id when the type is empty.
                        setInitialNavigationBar(v);
                        loadHomeFragment("", null);
                    }
                }
            }
        });

        menuImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popUpMenu(v);
            }
        });

        // Switches the bar into group/user mode first, so the tags are already "search_in_groups"
        // when the fragment side shows the groups view.
        contacts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setGroupUserNavigationBar();
                Intent intent = new Intent("internal_link");
                intent.putExtra("type", "show_groups_user");
                LocalBroadcastManager.getInstance(ContentActivity.this).sendBroadcast(intent);
            }
        });

        notification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadNotificationFragment();
            }
        });

        notificationCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadNotificationFragment();
            }
        });

        metricsMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpMetricsMenu(v);
            }
        });

        // The drawer list needs a layout manager before prepareSlider sets its adapter.
        drawerRecyclerView = (RecyclerView) findViewById(R.id.drawerRecyclerView);
        drawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        prepareSlider();
        // Back-arrow click, checked in priority order: an open search is closed and home reloaded;
        // outside a main tab "bak_pressed" is broadcast; otherwise the drawer is closed if open,
        // or rebuilt and opened.
        backArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Search takes precedence, so pressing the arrow during a search never opens the
                // drawer.
                if (isSearchOpen) {
                    setInitialNavigationBar(v);
                    loadHomeFragment("", null);
                } else if (!isHomeFragmentAnyMainTabOpen) {
                    // Used when a sub-screen is showing. The fragment side handles the navigation
                    // back.
                    Intent intent = new Intent("bak_pressed");
                    LocalBroadcastManager.getInstance(ContentActivity.this).sendBroadcast(intent);
                } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    // The slider is rebuilt before each opening, so the drawer header picks up the
                    // current name and designation from preferences.
                    prepareSlider();
                    drawerLayout.openDrawer(Gravity.LEFT);
                }

                // Runs after every branch, so the keyboard is hidden whichever action was taken.
                CommonUtil.hideKeyboardFragment(ContentActivity.this, v);
            }
        });
    }

    public void setIsHomeFragmentAnyMainTabOpen(boolean isHomeFragmentAnyMainTabOpen) {
        this.isHomeFragmentAnyMainTabOpen = isHomeFragmentAnyMainTabOpen;
    }

    /**
     * Builds the drawer contents: one header from the stored employee name, a drawable name and
     * the designation, followed by two body rows with ids "1" and "-1". A new adapter replaces the
     * old one on every call.
     */
    private void prepareSlider() {
        List<Object> objects = new ArrayList<>();
        objects.add(new SliderHeader(SharedPreferenceUtil.getEmployeeName(this) ,"default_profilepic",SharedPreferenceUtil.getDesignation(this)));
        objects.add(new SliderBody("1","FAQ's","ic_question_mark"));
        objects.add(new SliderBody("-1","Sign Out","ic_logout"));
        SliderAdapter sliderAdapter = new SliderAdapter(objects,this);
        drawerRecyclerView.setAdapter(sliderAdapter);
    }

    /**
     * Returns group search to idle: tag back to "search_in_groups", field hidden and emptied,
     * keyboard hidden, flag cleared, and the "Groups And Users" title shown again.
     */
    private void searchInactiveInGroup(View v) {
        search.setTag("search_in_groups");
        search.setImageResource(R.drawable.search);
        searchEditText.setVisibility(View.GONE);
        searchEditText.setText("");
        CommonUtil.hideKeyboardFragment(ContentActivity.this, v);
        isSearchOpen = false;
        showHideGroupUserTitle(true);
    }

    /**
     * The SEARCH_CANCEL tag makes the next search-icon click reset the bar and reload home.
     */
    public void searchActiveMode() {
        search.setImageResource(R.drawable.search_cancel);
        search.setTag(CommonConstants.SEARCH_CANCEL);
    }

    private void loadNotificationFragment() {
        Intent intent = new Intent("internal_link");
        intent.putExtra("type", "notification_fragment");
        LocalBroadcastManager.getInstance(ContentActivity.this).sendBroadcast(intent);
    }

    /**
     * addTextChangedListener adds to the field's watchers rather than replacing them, so each call
     * adds one more listener.
     */
    public void addSearchListener(TextWatcher searchListener) {
        searchEditText.addTextChangedListener(searchListener);
    }

    /**
     * Either way the bar is switched into back-arrow mode with search turned off. A null listener
     * only hides the Done button; it does not remove a listener set earlier.
     */
    public void addDoneListener(View.OnClickListener doneListener) {
        if (doneListener != null) {
            doneEditing.setOnClickListener(doneListener);
            SetBackPressed(true, false);
            doneEditing.setVisibility(View.VISIBLE);
        } else {
            // setOnClickListener is not called here, so the last non-null listener stays attached
            // to the now hidden button.
            SetBackPressed(true, false);
            doneEditing.setVisibility(View.GONE);
        }
    }

    /**
     * Unboxes the Boolean, so callers must pass a non-null value. Showing the title also applies
     * the group/user bar, so search then works on groups.
     */
    public void showHideGroupUserTitle(Boolean show) {
        if (show == true) {
            title.setVisibility(View.VISIBLE);
            title.setText("Groups And Users");
            setGroupUserNavigationBar();
        } else {
            title.setVisibility(View.GONE);
        }
    }

    public void showHideNotificationTitle(Boolean show) {
        if (show == true) {
            title.setVisibility(View.VISIBLE);
            title.setText("Notifications");
        } else {
            title.setVisibility(View.GONE);
        }
    }

    /**
     * There is only a true branch. Passing false leaves the title exactly as it is.
     */
    public void showHideNotificationTitleUpdated(boolean show) {
        if (show == true) {
            title.setVisibility(View.VISIBLE);
            title.setText("My Requests");
        }
    }

    public void showHideInviteTitle(Boolean show) {
        if (show == true) {
            title.setVisibility(View.VISIBLE);
            title.setText("Invite");
            SetBackPressed(true, false);
        } else {
            title.setVisibility(View.GONE);
        }
    }

    /**
     * The same pattern is used by dashboardTitle, campaignsTitle, formsTitle and notifTitle. True
     * switches to back-arrow mode and empties the app title text. False applies the group/user
     * bar, hides the screen title and shows the app title view again.
     */
    public void profileTitle(Boolean show) {
        if (show == true) {
            SetBackPressed(true, false);
            title.setVisibility(View.VISIBLE);
            // The text is cleared here, and the false branch only makes the view visible again.
            // appTitle is what writes the text back.
            rapport.setText("");
            title.setText("Profile");
        } else {
            setGroupUserNavigationBar();
            title.setVisibility(View.GONE);
            rapport.setVisibility(View.VISIBLE);
        }
    }

    public void dashboardTitle(Boolean show, String text) {
        if (show == true) {
            SetBackPressed(true, false);
            title.setVisibility(View.VISIBLE);
            rapport.setText("");
            // The prefix is fixed, so a text of "Sales" shows "Dashboard: Sales".
            title.setText("Dashboard: " + text);
        } else {
            setGroupUserNavigationBar();
            title.setVisibility(View.GONE);
            rapport.setVisibility(View.VISIBLE);
        }
    }

    public void campaignsTitle(Boolean show) {
        if (show == true) {
            SetBackPressed(true, false);
            title.setVisibility(View.VISIBLE);
            rapport.setText("");
            title.setText("Campaigns");
        } else {
            setGroupUserNavigationBar();
            title.setVisibility(View.GONE);
            rapport.setVisibility(View.VISIBLE);
        }
    }

    public void formsTitle(Boolean show) {
        if (show == true) {
            SetBackPressed(true, false);
            title.setVisibility(View.VISIBLE);
            rapport.setText("");
            title.setText("Forms");
        } else {
            setGroupUserNavigationBar();
            title.setVisibility(View.GONE);
            rapport.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The true branch hides the same views and sets the same arrow icon as setBackArrow(true),
     * then shows the "Messages" title. setSearchButton(true) and the search field's back-key
     * handler call the false branch.
     */
    public void broadcastTitle(Boolean show) {
        if (show == true) {
            Log.d("brdtitle", "brdtitle");
            // Navigation menu, search icon, search field and app title are all hidden, leaving
            // only the arrow and the title.
            linearLayoutNavigationMenu.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            searchEditText.setVisibility(View.GONE);
            rapport.setVisibility(View.GONE);
            Log.d("BackArrowbrdtitle", "BakArrowbrdtitle");
            backArrow.setImageResource(R.drawable.arrow);

            title.setVisibility(View.VISIBLE);
            rapport.setText("");
            title.setText("Messages");
        } else {
            // The false branch applies the group/user bar and sets the "Messages" text, but does
            // not change the title's visibility.
            setGroupUserNavigationBar();
            title.setText("Messages");
            rapport.setVisibility(View.GONE);
        }
    }

    public void notifTitle(Boolean show) {
        if (show == true) {
            SetBackPressed(true, false);
            title.setVisibility(View.VISIBLE);
            rapport.setText("");
            title.setText("Notifications");
        } else {
            setGroupUserNavigationBar();
            title.setVisibility(View.GONE);
            rapport.setVisibility(View.VISIBLE);
        }
    }

    public void backArrow() {
        Log.d("newBAckArrow", "newBAckArrow");
        backArrow.setImageResource(R.drawable.arrow);
    }

    public void appTitle() {
        rapport.setText("SIBO Task Force");
    }

    /**
     * Same as the other title methods but with caller-supplied text. In the false branch the
     * search icon ends up hidden even though setGroupUserNavigationBar has just made it visible
     * and clickable.
     */
    public void genericBroadcastTitle(Boolean show, String replace) {
        if (show == true) {
            SetBackPressed(true, false);
            title.setVisibility(View.VISIBLE);
            title.setText(replace);
        } else {
            setGroupUserNavigationBar();
            title.setVisibility(View.GONE);
            // Runs after setGroupUserNavigationBar, so it overrides the VISIBLE set there while
            // the group tags stay in place.
            search.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the rank as the title and opens the metrics selector with its current text. Choices
     * come from metricsMenuList through popUpMetricsMenu.
     */
    public void rankingTitle(Boolean show, String rank, String text) {
        if (show == true) {
            SetBackPressed(true, false);
            title.setVisibility(View.VISIBLE);
            title.setText(rank);
            metricsMenuLayout.setVisibility(View.VISIBLE);
            metricsMenuText.setText(text);
        } else {
            setGroupUserNavigationBar();
            title.setVisibility(View.GONE);
            metricsMenuLayout.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
        }
    }

    /**
     * Method to set metrics default menu text
     */
    public void setMetricText(String text) {
        metricsMenuText.setText(text);
    }

    /**
     * True puts the bar into a reduced state: search and contacts hidden, four-dots icon, search
     * state reset and the search icon made unclickable.
     */
    public void magazineClicked(Boolean show) {
        if (show == true) {
            search.setVisibility(View.GONE);
            contacts.setVisibility(View.GONE);
            rapport.setVisibility(View.VISIBLE);
            backArrow.setImageResource(R.drawable.four_dots);
            linearLayoutNavigationMenu.setVisibility(View.GONE);
            search.setImageResource(R.drawable.search);
            search.setTag(CommonConstants.SEARCH_TAG);
            searchEditText.setVisibility(View.GONE);
            searchEditText.setText("");
            isSearchOpen = false;
            // The false branch does not make the icon clickable again. setGroupUserNavigationBar
            // and setSearchButton(true) are the calls that do.
            search.setClickable(false);
        } else {
            search.setVisibility(View.VISIBLE);
            contacts.setVisibility(View.VISIBLE);
            linearLayoutNavigationMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps only the search icon among the right-hand items. setTopMenuAllGone below hides that
     * too.
     */
    public void setTopMenu() {
        search.setVisibility(View.VISIBLE);
        contacts.setVisibility(View.GONE);
        notification.setVisibility(View.GONE);
        notificationCount.setVisibility(View.GONE);
        linearLayoutNavigationMenu.setVisibility(View.GONE);
    }

    public void setTopMenuAllGone() {
        search.setVisibility(View.GONE);
        contacts.setVisibility(View.GONE);
        notification.setVisibility(View.GONE);
        notificationCount.setVisibility(View.GONE);
        linearLayoutNavigationMenu.setVisibility(View.GONE);
    }

    /**
     * A null or empty count leaves the badge unchanged. Other text must be a whole number, or
     * Integer.parseInt throws NumberFormatException. Any value above CommonConstants.MAX_COUNT is
     * shown as "999+" instead of the number.
     */
    public void notificationCount(String countTxt) {
        if (!TextUtils.isEmpty(countTxt)) {
            // The value is only used for this comparison. A count at or below MAX_COUNT is shown
            // exactly as received.
            if (Integer.parseInt(countTxt) > CommonConstants.MAX_COUNT) {
                countTxt = "999+";
            }
            notificationCount.setText(countTxt);
        }
    }

    /**
     * Enters SEARCH_ACTIVE: the arrow replaces the four dots, the app title and navigation menu
     * are hidden, and the field is shown with focus and the keyboard up.
     */
    private void broadcastSearchFunction() {
        backArrow.setImageResource(R.drawable.arrow);
        rapport.setVisibility(View.GONE);
        linearLayoutNavigationMenu.setVisibility(View.GONE);
        searchEditText.setVisibility(View.VISIBLE);
        search.setImageResource(R.drawable.search_white);
        search.setTag(CommonConstants.SEARCH_ACTIVE);

        searchEditText.requestFocus();
        CommonUtil.showKeyboard(ContentActivity.this);
    }

    /**
     * Idle home bar: four-dots icon, SEARCH_TAG, navigation menu visible, empty hidden field,
     * keyboard hidden and search flag cleared. The contacts tag is left alone, so if it is still
     * "search_in_groups" the next search click takes the group branch.
     */
    protected void setInitialNavigationBar(View view) {
        backArrow.setImageResource(R.drawable.four_dots);
        search.setImageResource(R.drawable.search);
        search.setTag(CommonConstants.SEARCH_TAG);
        linearLayoutNavigationMenu.setVisibility(View.VISIBLE);
        searchEditText.setVisibility(View.GONE);
        searchEditText.setText("");
        CommonUtil.hideKeyboardFragment(ContentActivity.this, view);
        isSearchOpen = false;
    }

    /**
     * Sends the trimmed query for the list fragment to filter on. The local title shadows the
     * title TextView field.
     */
    private void searchBroadcast() {
        String title = searchEditText.getText().toString().trim();
        // The query goes through CommonUtil.ESCAPE_MESSAGE before being sent, so receivers get the
        // translated text rather than the raw input.
        title = CommonUtil.ESCAPE_MESSAGE.translate(title);
        Intent serchBroadcast = new Intent("search_broadcast_in_broadcast_list");
        serchBroadcast.putExtra("broadcast_title", title);
        LocalBroadcastManager.getInstance(ContentActivity.this).sendBroadcast(serchBroadcast);
    }

    public void searchCancelMode() {
        search.setImageResource(R.drawable.search_cancel);
        search.setTag(CommonConstants.SEARCH_CANCEL);
    }

    /**
     * Builds the search field in code and inserts it into the navigation bar. It must run after
     * navigationLayout is found and before anything else uses searchEditText.
     */
    private void dynamicEditText() {
        searchEditText = new EditText(this);
        // A generated id lets the field be placed by id-based layout rules and looked up like a
        // view from XML.
        int id = View.generateViewId();
        searchEditText.setId(id);
        searchEditText.setGravity(Gravity.CENTER_VERTICAL);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setSingleLine(true);

        // Handles the keyboard's search action with rules close to the icon click. Empty text in
        // SEARCH_ACTIVE does nothing; text in SEARCH_ACTIVE searches but keeps the tag; text in
        // SEARCH_CANCEL resets and reloads home; every other case, including the "hide_edt" group
        // tag, closes group search.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only IME_ACTION_SEARCH is handled. Other actions return false so the framework
                // applies its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEditText.getText().toString().trim().isEmpty() && search.getTag().equals(CommonConstants.SEARCH_ACTIVE)) {
                        search.setImageResource(R.drawable.search_white);
                        search.setTag(CommonConstants.SEARCH_ACTIVE);
                        System.out.println("blank");
                    } else if (!searchEditText.getText().toString().trim().isEmpty() && search.getTag().equals(CommonConstants.SEARCH_ACTIVE)) {
                        // Unlike the icon click, the tag stays SEARCH_ACTIVE here, so pressing
                        // search again with new text sends another query instead of cancelling.
                        searchBroadcast();
                        CommonUtil.hideKeyboardFragment(ContentActivity.this, v);// hide keyboard
                        System.out.println("search");
                    } else if (!searchEditText.getText().toString().trim().isEmpty() && search.getTag().equals(CommonConstants.SEARCH_CANCEL)) {
                        // Reached only when there is text and the tag is SEARCH_CANCEL. An empty
                        // field with that tag goes to the final branch instead.
                        setInitialNavigationBar(v);
                        loadHomeFragment("", null);
                    } else {
                        // Also reached by non-group states whose tag matched none of the above.
                        // searchInactiveInGroup then retags the icon "search_in_groups".
                        System.out.println("search in group");
                        searchInactiveInGroup(v);
                    }

                    handled = true;
                }
                return handled;
            }
        });

        // The field is laid out between the left icon and the search icon, filling the space
        // between them and centred vertically.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.addRule(RelativeLayout.LEFT_OF, R.id.iv_search);
        params1.addRule(RelativeLayout.RIGHT_OF, R.id.iv_rapport_icon);
        // The margin is in raw pixels, so the gap looks narrower on denser screens.
        params1.rightMargin = 10;
        navigationLayout.addView(searchEditText, params1);
    }

    /**
     * Rebuilds the menu from metricsMenuList on every opening. The list is replaced whenever a
     * "metrics_menu_intent" broadcast arrives.
     */
    private void popUpMetricsMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);

        for (String metric : metricsMenuList) {
            // All items share the anchor view's id as their item id, so the click handler below
            // tells them apart only by title.
            popupMenu.getMenu().add(0, v.getId(), 0, metric);
        }

        popupMenu.show();

        // A choice updates the shown metric and broadcasts its title as "metrics_clicked_menu" for
        // the fragment to load.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                metricsMenuText.setText(item.getTitle());
                Intent intent = new Intent("metrics_load_fragment");
                intent.putExtra("metrics_clicked_menu", item.getTitle());
                LocalBroadcastManager.getInstance(ContentActivity.context).sendBroadcast(intent);
                return true;
            }
        });
    }

    /**
     * Inflates the overflow menu from resources and dispatches by item id. Every click returns
     * true, including ids not matched here.
     */
    private void popUpMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.offline_content) {
                    offlineContent();
                } else if (item.getItemId() == R.id.sign_out) {

                    // If media downloads are queued, the user has to confirm first. Choosing not
                    // to confirm keeps both the session and the downloads.
                    if (DownloadUtil.getInstance().downloadInProgress()) {
                        CommonUtil.showAlert(ContentActivity.this, "All queued downloads will be canceled. Logout anyway?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The logout request is asynchronous, so the downloads are
                                // cancelled right away, before the server replies.
                                logOut();
                                DownloadUtil.getInstance().cancelAllMediaDownload();
                            }
                        });
                    } else {
                        logOut();
                    }

                } else if (item.getItemId() == R.id.profile) {
                    profile();
                } else if (item.getItemId() == R.id.rewards) {
                    rewards();
                } else if (item.getItemId() == R.id.faq) {
                    faq();
                } else if (item.getItemId() == R.id.my_appreciated) {
                    myAppreciated();
                } else if (item.getItemId() == R.id.my_managers) {
                    myManagers();
                } else if (item.getItemId() == R.id.badges) {
                    openBadges();
                } else if (item.getItemId() == R.id.reports) {
                    reportGeneration();
                } else if (item.getItemId() == R.id.my_requests) {
                    myRequestNotifications();
                } else if (item.getItemId() == R.id.my_teams) {
                    myTeamsActivity();
                } else if (item.getItemId() == R.id.change_password) {
                    LocalBroadcastManager.getInstance(ContentActivity.this).sendBroadcast(new Intent("internal_link").putExtra("type", "password"));
                } else if (item.getItemId() == R.id.milestones) {
                    startActivity(new Intent(context, MilestoneListActivity.class));
                } else if (item.getItemId() == R.id.appreciation_counts) {
                    startActivity(new Intent(context, PintleAppreciationAcitivity.class));
                }
                // Returning true marks the click as handled, which stops further menu handling of
                // it.
                return true;
            }
        });
    }

    /**
     * Sends the logout request with the device IMEI, the platform string "android", the domain,
     * employee id, auth key and version. Both success and failure end in logOutAndClear, so the
     * local session is cleared whatever the server replies.
     */
    public void logOut() {
        RapportApplication.getRestClient().getActivityService()
                .logout(XpCommonUtil.getDeviceImei(ContentActivity.this), "android", SharedPreferenceUtil.getDoaminName(this), SharedPreferenceUtil.getEmployeeID(this), SharedPreferenceUtil.getAuthKey(this),SharedPreferenceUtil.getVersion(context), new retrofit.Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        logOutAndClear();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the error text is shown first. Local logout waits until the
                        // user presses OK.
                        CommonUtil.showAlertOk(ContentActivity.this, error.toString(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logOutAndClear();
                            }
                        });
                    }
                });

    }

    /**
     * Sends the shared "internal_link" action with type "Profile"; a fragment-side receiver
     * switches screens.
     */
    public void profile() {
        Intent intent = new Intent("internal_link");
        intent.putExtra("type", "Profile");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void rewards() {
        Intent intent = new Intent(context, RewardsActivity.class);
        startActivity(intent);
    }

    public void faq() {
        Intent intent = new Intent(context, FaqActivity.class);
        startActivity(intent);
    }

    public void offlineContent() {
        Intent intent = new Intent(context, OfflineContentActivity.class);
        startActivity(intent);
    }

    public void myAppreciated() {
        Intent intent = new Intent(context, MyAppreciatedActivity.class);
        startActivity(intent);
    }

    public void myManagers() {
        Intent intent = new Intent(context, MyManagersActivity.class);
        startActivity(intent);
    }

    public void openBadges() {
        Intent intent = new Intent(context, BadgesListActivity.class);
        startActivity(intent);
    }

    public void reportGeneration() {
        Intent intent = new Intent(context, ReportGenerationActivity.class);
        startActivity(intent);
    }

    /**
     * Same broadcast as loadNotificationFragment plus notiType set to true, which lets the
     * receiver tell the requests view from the plain notification list.
     */
    public void myRequestNotifications() {
        Intent intent = new Intent("internal_link");
        intent.putExtra("type", "notification_fragment");
        intent.putExtra("notiType", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void myTeamsActivity() {
        Intent intent = new Intent(context, MyTeamsActivity.class);
        startActivity(intent);
    }

    /**
     * An empty type replaces the placeholder with a new HomeFragment tagged "home_fragment" and no
     * arguments. Any other type bundles the type with a parsed integer id and uses CommonUtil's
     * transaction helper. For example ("magazine_refresh", "42") gives type magazine_refresh and
     * id 42.
     */
    private void loadHomeFragment(String type, String id) {
        // type must not be null. Callers pass "" for a plain reload, and in that case id may be
        // null because it is not read.
        if (type.equals("")) {
            getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragmentPlaceholder, HomeFragment.newInstance(this), "home_fragment")
					.commit();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            // With a non-empty type the id must be numeric text. Integer.parseInt throws
            // NumberFormatException for null or non-numeric input.
            bundle.putInt("id", Integer.parseInt(id));

            CommonUtil.doFragmentTransactionWithoutBack(
                    getSupportFragmentManager(), R.id.fragmentPlaceholder,
                    HomeFragment.newInstance(this), "home_fragment",
                    bundle);
        }
    }

    /**
     * An open drawer is closed first. Only with the drawer shut does back go to the default
     * handling, which can finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Shows the shared dialog. The show guard means overlapping requests do not stack dialogs.
     */
    @Override
    public void requestStarted() {
        showProgressDialog();
    }

    @Override
    public void requestEnded() {
    }

    /**
     * For the broadcast-search service, the result's toString is sent as the search text and the
     * icon moves to SEARCH_CANCEL. The dialog is hidden for every service name.
     */
    @Override
    public void requestFinished(String serviceName, Object result) {

        if (serviceName.equals("xpSerachBroadcast")) {
            Intent intent = new Intent("search_broadcast_in_broadcast_list");
            intent.putExtra("broadcast_title", result.toString());
            LocalBroadcastManager.getInstance(ContentActivity.this).sendBroadcast(intent);
            search.setImageResource(R.drawable.search_cancel);
            search.setTag(CommonConstants.SEARCH_CANCEL);
        }
        hideProgressDialog();
    }

    /**
     * Every failure shows the same generic alert before the dialog is dismissed.
     */
    @Override
    public void requestFinishedWithException(Exception e) {
        CommonUtil.showAlert(ContentActivity.this, "Connectivity error");
        hideProgressDialog();
    }

    /**
     * isShowing guards mean repeated show or hide calls do nothing extra. The dialog must already
     * exist from initProgressDialog.
     */
    private void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dismissing here keeps a still-visible loader from outliving the window it belongs to.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
    }

    /**
     * Interface entry used by HomeFragment. It does the same work as SetBackPressed: arrow mode
     * first, then search mode, so search settings win for views both touch, such as the app title.
     */
    @Override
    public void setBackPress(boolean val, boolean searchVal) {
        setBackArrow(val);
        setSearchButton(searchVal);
    }

    public void SetBackPressed(boolean back, boolean searchVal) {
        setBackArrow(back);
        setSearchButton(searchVal);
    }

    /**
     * True is back-arrow mode: navigation menu, search icon, search field and app title hidden,
     * with the arrow icon shown. False is home mode: those items visible again with the four-dots
     * icon.
     */
    public void setBackArrow(boolean val) {
        if (val == true) {
            Log.d("backPress", "bp");
            linearLayoutNavigationMenu.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            searchEditText.setVisibility(View.GONE);
            rapport.setVisibility(View.GONE);
            Log.d("BackArrowbrdtitle", "BakArrowbrdtitle");
            backArrow.setImageResource(R.drawable.arrow);
        } else {
            Log.d("fourDots", "fourDots");
            // Clearing the contacts tag takes search clicks out of the group branch, back to the
            // message-search rules.
            contacts.setTag("");
            linearLayoutNavigationMenu.setVisibility(View.VISIBLE);
            search.setVisibility(View.VISIBLE);
            rapport.setVisibility(View.VISIBLE);
            backArrow.setImageResource(R.drawable.four_dots);
        }
    }

    /**
     * True enables the search icon and, through broadcastTitle(false), applies the group/user bar,
     * so search then works on groups. False resets search to idle and makes the icon unclickable
     * without hiding it.
     */
    private void setSearchButton(boolean val) {
        if (val == true) {
            Log.d("search", "search");
            search.setClickable(true);
            rapport.setVisibility(View.GONE);
            // broadcastTitle(false) calls setGroupUserNavigationBar, which tags both icons
            // "search_in_groups" and makes search visible, and it also sets the title text to
            // "Messages".
            broadcastTitle(false);
            CommonUtil.hideKeyboardFragment(ContentActivity.this, searchEditText);
        } else {
            // Puts back the idle tag and icon and empties the field, so a later search starts from
            // scratch.
            search.setImageResource(R.drawable.search);
            search.setTag(CommonConstants.SEARCH_TAG);
            searchEditText.setVisibility(View.GONE);
            searchEditText.setText("");
            isSearchOpen = false;
            search.setClickable(false);
        }
    }

    /**
     * Registers eight receivers, and onStop unregisters the same eight. LocalBroadcastManager
     * delivers only to receivers registered at send time, so broadcasts sent while the activity is
     * stopped are lost.
     */
    @Override
    public void onStart() {
        super.onStart();
        HomeFragment.showTabBar(false);
        // "update_count" feeds the notification badge through notificationCount.
        LocalBroadcastManager.getInstance(this).registerReceiver(countReceiver,
                new IntentFilter("update_count"));
        LocalBroadcastManager.getInstance(this).registerReceiver(overlayReceiver,
                new IntentFilter("show_overlay"));
        LocalBroadcastManager.getInstance(this).registerReceiver(appUpdateReceiver,
                new IntentFilter("show_app_update"));
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutBroadcastReceiver, new IntentFilter("log_out"));
        LocalBroadcastManager.getInstance(this).registerReceiver(appreciateReceiver
                , new IntentFilter("load_home_from_appreciate"));

        LocalBroadcastManager.getInstance(this).registerReceiver(metricsMenuReceiver
                , new IntentFilter("metrics_menu_intent"));

        LocalBroadcastManager.getInstance(this).registerReceiver(configMenuReceiver
                , new IntentFilter("config_menu"));

        LocalBroadcastManager.getInstance(this).registerReceiver(forceLogoutBroadcastReciever
                , new IntentFilter("force_logout"));
    }

    /**
     * Unregisters exactly the receivers registered in onStart, so none stays registered while the
     * activity is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        HomeFragment.showTabBar(false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(countReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(overlayReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(appUpdateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(appreciateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(metricsMenuReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(configMenuReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forceLogoutBroadcastReciever);
    }

    /**
     * Replaces the whole list with the broadcast's "metrics_menu_list" extra. popUpMetricsMenu
     * reads it at the time it is opened.
     */
    private BroadcastReceiver metricsMenuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            metricsMenuList = intent.getStringArrayListExtra("metrics_menu_list");
        }
    };

    /**
     * Reloads home with type "broadcast_added" and id "0", the same route checkIntent takes for
     * that action.
     */
    private BroadcastReceiver appreciateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadHomeFragment("broadcast_added", "0");
        }
    };

    /**
     * Passes the "count" extra to notificationCount, which ignores empty values and caps large
     * ones.
     */
    private BroadcastReceiver countReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String countTxt = intent.getStringExtra("count");
            notificationCount(countTxt);

        }
    };

    private BroadcastReceiver overlayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBirthdayOverlayDialog(ContentActivity.this);
        }
    };

    private BroadcastReceiver appUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * A "config_menu" broadcast triggers a new request for the floating menu entries.
     */
    private BroadcastReceiver configMenuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            callConfigMenuRestService();
        }
    };

    /**
     * Clears the stored session through CommonUtil.logout, then opens the login screen with the
     * task cleared, so back cannot return to this activity.
     */
    public void logOutAndClear() {
        CommonUtil.logout(ContentActivity.this);
        Intent intent = new Intent(ContentActivity.this, NewLoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK removes every activity in the task. It only works because
        // FLAG_ACTIVITY_NEW_TASK is not required when starting from an activity in the same task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * When remember is true, data is saved under "currentvalue" in the "Current" preferences
     * before the login screen opens. Only FLAG_ACTIVITY_CLEAR_TOP is set here, unlike
     * logOutAndClear.
     */
    private void Clear(boolean remember, String data) {
        CommonUtil.logout(ContentActivity.this);
        if (remember) {
            // commit writes synchronously, so the value is stored before the login activity
            // starts.
            SharedPreferences settings = getSharedPreferences("Current", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("currentvalue", data);
            editor.commit();
        }
        Intent intent = new Intent(ContentActivity.this, NewLoginActivity.class);
        // With only CLEAR_TOP, activities below this one in the task are kept unless the login
        // activity is already in the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Handles "log_out": tells the user the session moved to another device and clears the session
     * only after they press OK.
     */
    private class LogoutBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception while building or showing the alert is printed and not thrown, so the
            // receiver never crashes the app.
            try {
                CommonUtil.showAlertOk(ContentActivity.this, "Your session is switched to another device", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logOutAndClear();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideDoneButton() {
        doneEditing.setVisibility(View.GONE);
        setGroupUserNavigationBar();
    }

    /**
     * Group/user mode: back-arrow mode plus both icons tagged "search_in_groups", with search
     * visible and clickable. Several title methods call this in their false branch.
     */
    public void setGroupUserNavigationBar() {
        setBackArrow(true);
        // Both tags are needed: the click handler checks contacts first and then the search tag,
        // expecting "search_in_groups".
        contacts.setTag("search_in_groups");
        search.setTag("search_in_groups");
        search.setImageResource(R.drawable.search);
        search.setVisibility(View.VISIBLE);
        search.setClickable(true);
    }

    private void setImage() {
        String imageStr = SharedPreferenceUtil.getMasterLogo(this);
        if (TextUtils.isEmpty(imageStr))
            imageStr = null;

        XpCommonUtil.convertDpToPixel(120, this);
        try {
            Base64.decode(imageStr, Base64.DEFAULT);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the overlay from the "Popup" preferences. A categoryCode of 1002 shows the send
     * button and a "You have N new notification" line; any other code shows the stored text with
     * the button invisible but still taking space.
     */
    private void showBirthdayOverlayDialog(Context context) {
        final Dialog d = new Dialog(context, R.style.DialogAnim);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        d.setContentView(R.layout.overlay_notification);
        d.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        Button sendMsg = (Button) d.findViewById(R.id.btn_send_msg);
        Button cancel = (Button) d.findViewById(R.id.btn_cancel);
        TextView t = (TextView) d.findViewById(R.id.noticount);
        ImageView cancelOverlay = (ImageView) d.findViewById(R.id.iv_cancel_overlay);

        final SharedPreferences sharedPreferences = context.getSharedPreferences("Popup", MODE_PRIVATE);
        // Missing values default to an empty string and 0, so a bare overlay shows empty text and
        // no send button.
        String code = sharedPreferences.getString("code", "");
        int categoryType = sharedPreferences.getInt("categoryCode", 0);
        // Only categoryCode 1002 takes the notification branch. Every other value, including the
        // default 0, takes the plain-text branch.
        if (categoryType == 1002) {
            sendMsg.setVisibility(View.VISIBLE);
            t.setText("You have " + code + " new notification");
        } else {
            sendMsg.setVisibility(View.INVISIBLE);
            t.setText(code);
        }
        cancelOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each way out writes show "no" to the same preferences, using commit so the value
                // is saved before the dialog goes away.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("show", "no");
                editor.commit();
                d.dismiss();
            }
        });

        // Besides closing, this button asks the fragment side through "internal_link" to open the
        // notification fragment.
        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("show", "no");
                editor.commit();
                Intent i = new Intent("internal_link");
                i.putExtra("type", "notification_fragment");
                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("show", "no");
                editor.commit();
                d.dismiss();
            }
        });
        // This later call overrides the setCancelable(true) above, so the back key does not
        // dismiss the dialog and the buttons are the intended ways to close it.
        d.setCancelable(false);
        d.show();

    }

    /**
     * Toggles the drawer: closes it if open, opens it otherwise. Gravity.START and Gravity.LEFT
     * name the same side in a left-to-right layout.
     */
    public void closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

	/**
	 *	This method is for make banners service callBannerService
	 */
    private void callBannerService() {
        // Requests banners with employee id, domain, auth key and version. On success it stores
        // the first payload's banner ids as one comma-separated string and tells a live
        // ActivitiesFragment that the task is done. On failure the error message is shown.
        RapportApplication.getRestClient()
				.getActivityService().getBanner(SharedPreferenceUtil.getEmployeeID(this),
						SharedPreferenceUtil.getDomainNameOnly(this),
						SharedPreferenceUtil.getAuthKey(this)
						,SharedPreferenceUtil.getVersion(this), new retrofit.Callback<BannerResponse>() {
			@Override
			public void success(BannerResponse bannerResponse, Response response) {
				// Only the first payload element is read. Any further elements are ignored.
				BannerResponse.Payload[] arrayPayload = bannerResponse.getPayload();
				if (arrayPayload[0] != null) {
					if (bannerResponse.getPayload()[0].getBanners() != null) {
						//---Storing List in Temp List---//
						List<BannerResponse.Payload.Banner> tempList = new ArrayList<>();
						tempList.addAll(bannerResponse.getPayload()[0].getBanners());
						// Joins the ids with commas in list order, so ids 4, 7 and 9 become
						// "4,7,9". An empty banner list stores an empty string.
						StringBuilder bannerIds = new StringBuilder();
						for (int i = 0; i < tempList.size(); i++) {
							bannerIds.append(tempList.get(i).getBannerId());
							// The separator is skipped after the last index, so there is no
							// trailing comma.
							if ((tempList.size() - 1) != i) // Because we don't want "," At Last
								bannerIds.append(",");
						}

						Log.d(ContentActivity.class.getName(), bannerIds.toString());
						SharedPreferenceUtil.setBannersIds(ContentActivity.this, bannerIds.toString());
						// getFragment returns a static reference that can be null when no
						// activities fragment exists, hence the check before notifying it.
						ActivitiesFragment activityFragment = ActivitiesFragment.getFragment();
						if (activityFragment != null) {
							activityFragment.isTaskCompleted(true);
						}
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// Logs the failure time in milliseconds before the alert is shown.
				Log.e("Time after ud failure", String.valueOf(System.currentTimeMillis()));

				CommonUtil.showAlert(ContentActivity.this, error.getMessage());
			}
		});
    }

    /**
     * Shows a dialog asking the user to set their managers. Set opens MyManagersActivity, while
     * Cancel and the close icon only dismiss.
     */
    private void showFrontLineManagersAlert() {
        final Dialog dialog = new Dialog(context, R.style.TransparentProgressDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_set_my_managers);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnSet = (Button) dialog.findViewById(R.id.btnSet);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);

        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(ContentActivity.this, MyManagersActivity.class);
                startActivity(intent);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        // The show time is recorded right after show, whatever button is pressed later. onCreate
        // reads this same value.
        SharedPreferenceUtil.setLastFrontLineManagersAlertShowDate(this, Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Fetches the front-line managers. If the first payload carries a message it is shown as an
     * alert; otherwise the first and second managers' ids and names are saved to preferences.
     */
    private void callGetManagers() {
        RapportApplication.getRestClient().getActivityService()
                .getFrontLineManagers(
                        SharedPreferenceUtil.getEmployeeID(context),
                        SharedPreferenceUtil
                                .getDomainNameOnly(context),
                        SharedPreferenceUtil.getAuthKey(context),
                        SharedPreferenceUtil.getVersion(context),
                        new retrofit.Callback<FrontLineManagersResponse>() {

                            @Override
                            public void failure(RetrofitError error) {
                            }

                            @Override
                            public void success(FrontLineManagersResponse obj,
                                                Response response) {

                                // Only the first payload element is used. A non-null message takes
                                // priority over manager data.
                                FrontLineManagersResponse.Payload paylpad = obj.getPayload()[0];
                                if (paylpad.getMessage() != null) {
                                    CommonUtil.showAlert(context, paylpad.getMessage());
                                } else {
                                    FrontLineManagersResponse.Payload.FirstManager firstManager = paylpad.getFirstManagers();
                                    FrontLineManagersResponse.Payload.SecondManager secondManager = paylpad.getSecondManager();

                                    // Ids are saved as strings even when they are 0 or the name is
                                    // null, so stored values can be "0".
                                    SharedPreferenceUtil.setFirstLineManagerId(context, String.valueOf(firstManager.getUserId()));
                                    SharedPreferenceUtil.setFirstLineManagerName(context, firstManager.getName());

                                    SharedPreferenceUtil.setSecondLineManagerId(context, String.valueOf(secondManager.getUserId()));
                                    SharedPreferenceUtil.setSecondLineManagerName(context, secondManager.getName());

                                    String fmUserId = null, smUserId = null;
                                    if (firstManager.getUserId() > 0 && firstManager.getName() != null) {
                                        fmUserId = String.valueOf(firstManager.getUserId());
                                    }

                                    if (secondManager.getUserId() > 0 && secondManager.getName() != null) {
                                        smUserId = String.valueOf(secondManager.getUserId());
                                    }
                                }
                            }
                        });
    }

    /**
     * Acts only on the permission request code and needs at least three results; shorter arrays
     * are ignored. The results follow the order of the permissions requested, and positions 0, 1
     * and 2 are read as camera, storage and phone state.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check comes first, so reading the three indexes below cannot go past the end
        // of the array.
        if (requestCode == CommonConstants.PERMISSION_REQ_CODE && grantResults.length >= 3) {
            boolean camera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean storage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean phoneState = grantResults[2] == PackageManager.PERMISSION_GRANTED;

            // On Android M and above, any of the three being denied shows the notice. When all are
            // granted, nothing is done.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (camera && storage && phoneState) {

                } else {

                    showMessageOKCancel("You need to give all permissions.");
                }
            }

        }
    }


    /**
     * Shows the message in a dialog with no title. OK, Cancel and the close icon only dismiss it;
     * none of them asks for permission again.
     */
    private void showMessageOKCancel(String message) {
        final Dialog dialog = new Dialog(this, R.style.TransparentProgressDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_app_permissions);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
        tvMsg.setText(message);

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Handles "force_logout" through logOut, so the server is told first and the local session is
     * cleared whether the request succeeds or fails.
     */
    private BroadcastReceiver forceLogoutBroadcastReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logOut();
        }
    };

}
