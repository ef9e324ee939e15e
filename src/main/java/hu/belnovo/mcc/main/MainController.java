/*
 * Drives the main screen for MainActivity: it fills the content area with section fragments, wires
 * the toolbar and navigation drawer, and starts push registration when Play Services is present.
 * init must be called first, because every other method works through the stored activity. create
 * shows the news pager, wires the views, tries registration and then routes the launch intent, and
 * newIntent routes later intents the same way. Routing fetches a whole news or events list over
 * the network, finds the entry whose id matches the intent, and opens it in WebViewActivity. The
 * remaining lifecycle callbacks do nothing.
 */
package hu.belnovo.mcc.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import hu.belnovo.mcc.constant.AppConstant;
import hu.belnovo.mcc.constant.PreferenceSingleton;
import hu.belnovo.mcc.fragment.EventsPagerFragment;
import hu.belnovo.mcc.fragment.FavoritesFragment;
import hu.belnovo.mcc.fragment.NewsPagerFragment;
import hu.belnovo.mcc.fragment.SavedContentsFragment;
import hu.belnovo.mcc.fragment.SettingsFragment;
import hu.belnovo.mcc.fragment.WebViewFragment;
import hu.belnovo.mcc.model.Result;
import hu.belnovo.mcc.model.ResultType;
import hu.belnovo.mcc.network.INetworkCallback;
import hu.belnovo.mcc.network.NetworkHelper;
import hu.belnovo.mcc.notification.RegistrationIntentService;

import me.belnovo.mcc.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main controller.
 */

public class MainController implements IController, NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = MainController.class.getSimpleName();

    /**
     * Request code passed to the Play Services error dialog; nothing in this class reads the
     * dialog's result back.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 0;

    /**
     * Set by init; it is null until then, so create and the navigation callback depend on init
     * having run.
     */
    private BaseActivity activity;

    @Override
    public void init(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(final Bundle savedInstanceState, final Intent intent) {
        // The news pager is added only on a fresh start, because after recreation the fragment
        // manager restores whichever section was showing, and replacing it would discard the
        // user's choice.
        if (null == savedInstanceState) {
            showNewsPager(activity.getString(R.string.news));
        }
        setup();
        // Registration is attempted on every create, including recreation; the stored flag is what
        // prevents repeated service starts.
        setupGCM();
        // A recreated activity keeps its launch intent, whose item has already been opened.
        if (null == savedInstanceState) {
            processIntent(intent);
        }
    }

    @Override
    public void newIntent(final Intent intent) {
        processIntent(intent);
    }

    @Override
    public void start() {
        // do nothing
    }

    @Override
    public void restart() {
        // do nothing
    }

    @Override
    public void resume() {
        // do nothing
    }

    @Override
    public void pause() {
        // do nothing
    }

    @Override
    public void stop() {
        // do nothing
    }

    @Override
    public void destroy() {
        // do nothing
    }

    /**
     * Register with GCM server using an IntentService.
     */
    private void setupGCM() {
        // checkPlayServices runs first, so its dialog can appear even when a token is already
        // registered. The service starts only when Play Services is available and
        // "gcm_token_registered" is false.
        if (checkPlayServices() && !PreferenceSingleton.getInstance().getBool("gcm_token_registered")) {
            Intent registerIntent = new Intent(activity, RegistrationIntentService.class);
            activity.startService(registerIntent);
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        // Any code other than SUCCESS returns false. Resolvable errors show a dialog and others
        // are only logged, and neither case changes the return value, so registration waits for a
        // later create.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.nav_news:
                // News takes its title from the tapped menu item, while the other sections use
                // string resources.
                showNewsPager(item.getTitle());
                break;
            case R.id.nav_events:
                showEventsPager();
                break;
            case R.id.nav_saved_items:
                showSavedItems();
                break;
            case R.id.nav_favorites:
                showFavorites();
                break;
            case R.id.nav_settings:
                showSettings();
                break;
            default:
                return false;
        }

        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Set up.
     */
    private void setup() {
        // This must run after setContentView, because it looks up views by id. The toolbar has to
        // be the support action bar before the toggle is built on it.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                activity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as the drawer listener keeps its icon in step with drawer
        // movement. syncState then matches the icon to the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
        // This makes onNavigationItemSelected receive taps on drawer items.
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Process intent.
     *
     * @param intent intent
     */
    private void processIntent(final Intent intent) {
        // An intent without a "type" extra, such as a plain launcher start, is ignored.
        String type = intent.getStringExtra("type");
        if (null != type) {
            String typeId = intent.getStringExtra("type_id");
            String idForPage = intent.getStringExtra("id");
            Log.d(TAG, type + ", typeid: " + typeId + ", id: " + idForPage);
            // "event" in any letter case opens an event, and every other type, unknown ones
            // included, opens an article. For example, type "EVENT", type_id "3" and id "42" fetch
            // the event list for type 3 and open the entry whose id is "42".
            if ("event".equalsIgnoreCase(type)) {
                showEvent(typeId, idForPage);
            } else {
                showArticle(typeId, idForPage);
            }
        }
    }

    /**
     * Show arcitlce.
     *
     * @param id     article type ID
     * @param pageId page ID
     */
    private void showArticle(final String id, final String pageId) {
        // The type id is formatted into NEWS_LIST_URL, and the whole list is downloaded and
        // searched on the client for pageId.
        NetworkHelper.get(ResultType.RESULT_GET_NEWS, String.format(AppConstant.NEWS_LIST_URL, id), new INetworkCallback() {
            @Override
            public void doBackGround() {
                // do nothing, because not need
            }

            @Override
            public void onPreExecute() {
                // do nothing, because not need
            }

            @Override
            public void executeComplete(final Result result) {
                // A result carrying an error is dropped without any message to the user.
                if (null == result.getError()) {
                    Object object = result.getResult();
                    try {
                        JSONArray articles = new JSONArray(object.toString());
                        Log.d(TAG, "PSUH: " + articles.toString());
                        // An empty array shows a toast, while a non-empty array with no matching
                        // id does nothing.
                        if (0 != articles.length()) {
                            // The search stops at the first id that matches pageId, ignoring case.
                            // An element lacking "id" or "external_link" makes getString throw,
                            // which ends the whole search, and the exception is only printed.
                            for (int index = 0; index < articles.length(); index++) {
                                JSONObject article = articles.getJSONObject(index);
                                String articleId = article.getString("id");
                                String url = article.getString("external_link");
                                if (pageId.equalsIgnoreCase(articleId)) {
                                    Log.d(TAG, "FOUND " + article.toString());
                                    // The entry's full JSON travels as a string together with its
                                    // link and NEWS_MENU, so WebViewActivity can build its
                                    // fragment without another request.
                                    Intent intent = new Intent(activity, WebViewActivity.class);
                                    intent.putExtra("menu_type", WebViewFragment.NEWS_MENU);
                                    intent.putExtra("external_link", url);
                                    intent.putExtra("json_raw_data", article.toString());
                                    activity.startActivity(intent);
                                    break;
                                }
                            }
                        } else {
                            Toast.makeText(activity, "Empty array", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Show event.
     *
     * @param id     event type ID
     * @param pageId page ID
     */
    private void showEvent(final String id, final String pageId) {
        // Follows the same steps as showArticle, using EVENTS_LIST_URL, RESULT_GET_EVENTS and
        // EVENT_MENU, with the same rules on errors, empty arrays and unmatched ids.
        NetworkHelper.get(ResultType.RESULT_GET_EVENTS, String.format(AppConstant.EVENTS_LIST_URL, id), new INetworkCallback() {
            @Override
            public void doBackGround() {
                // do nothing, because not need
            }

            @Override
            public void onPreExecute() {
                // do nothing, because not need
            }

            @Override
            public void executeComplete(final Result result) {
                if (null == result.getError()) {
                    Object object = result.getResult();
                    try {
                        JSONArray events = new JSONArray(object.toString());
                        Log.d(TAG, "PSUH: " + events.toString());
                        if (0 != events.length()) {
                            for (int index = 0; index < events.length(); index++) {
                                JSONObject event = events.getJSONObject(index);
                                String eventId = event.getString("id");
                                String url = event.getString("external_link");
                                if (pageId.equalsIgnoreCase(eventId)) {
                                    Log.d(TAG, "FOUND " + event.toString());
                                    Intent intent = new Intent(activity, WebViewActivity.class);
                                    intent.putExtra("menu_type", WebViewFragment.EVENT_MENU);
                                    intent.putExtra("external_link", url);
                                    intent.putExtra("json_raw_data", event.toString());
                                    activity.startActivity(intent);
                                    break;
                                }
                            }
                        } else {
                            Toast.makeText(activity, "Empty array", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Show news pager.
     *
     * @param title title
     */
    private void showNewsPager(final CharSequence title) {
        // Each section method builds a new fragment with a "title" argument and replaces whatever
        // is in content_main. None adds to the back stack, so switching sections never grows the
        // stack that MainActivity's back handling counts.
        Bundle arguments = new Bundle();
        arguments.putString("title", title.toString());
        NewsPagerFragment fragment = new NewsPagerFragment();
        fragment.setArguments(arguments);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_main, fragment).commit();
    }

    /**
     * Show events pager.
     */
    private void showEventsPager() {
        Bundle arguments = new Bundle();
        // Same pattern as showNewsPager, with the title taken from a string resource.
        arguments.putString("title", activity.getString(R.string.events));
        EventsPagerFragment fragment = new EventsPagerFragment();
        fragment.setArguments(arguments);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_main, fragment).commit();
    }

    /**
     * Show settings.
     */
    private void showSettings() {
        Bundle arguments = new Bundle();
        // Settings follows the same replace pattern, so leaving it by back finishes the activity
        // rather than returning to the previous section.
        arguments.putString("title", activity.getString(R.string.settings));
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(arguments);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_main, fragment).commit();
    }

    /**
     * Show saved contant.
     */
    private void showSavedItems() {
        Bundle arguments = new Bundle();
        // The saved-contents screen is rebuilt from scratch on each selection, since a fresh
        // fragment instance replaces the old one.
        arguments.putString("title", activity.getString(R.string.saved_contents));
        SavedContentsFragment fragment = new SavedContentsFragment();
        fragment.setArguments(arguments);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_main, fragment).commit();
    }

    /**
     * Show favorites.
     */
    private void showFavorites() {
        Bundle arguments = new Bundle();
        // The favorites section uses the same replace pattern, with the title taken from a string
        // resource.
        arguments.putString("title", activity.getString(R.string.favorites));
        FavoritesFragment fragment = new FavoritesFragment();
        fragment.setArguments(arguments);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_main, fragment).commit();
    }
}
