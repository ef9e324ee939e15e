/*
 * Covers favourite categories, saved contents and push settings. Each test seeds a different push
 * token with the registered flag, so the stub's per-token subscriptions, settings and request log
 * stay apart even though all tests share one server. A star tap adds or removes the category's
 * JSON in a string-set preference at once and changes the server subscription asynchronously,
 * which is why preference checks are direct and server checks go through waitFor. Settings
 * checkboxes write booleans and send GET requests that end in the token.
 */
package hu.belnovo.mcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import hu.belnovo.mcc.fragment.AllNewsListFragment;
import hu.belnovo.mcc.fragment.EventsCategoryFragment;
import hu.belnovo.mcc.fragment.NewsCategoryFragment;
import hu.belnovo.mcc.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.belnovo.mcc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouritesAndSettingsTest extends AppTestCase {
    /**
     * The exact string the app stores; set equality means key order and spacing must match the
     * app's output.
     */
    private static final String INFORMATIKA = "{\"id\":\"1\",\"title\":\"Informatika\"}";
    private static final String BUDAPEST = "{\"id\":\"10\",\"title\":\"Budapest\"}";

    private MainActivity main;

    /** Starts the app as a registered device with the given token, and picks a drawer item. */
    private Fragment screen(String token, int drawerItem) {
        // Written with commit, which is synchronous, so both keys are in place before the activity
        // is built.
        preferences().edit().putString("gcm_token", token).putBoolean("gcm_token_registered", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return pick(drawerItem);
    }

    private Fragment pick(int drawerItem) {
        // Waits for a different fragment instance, so picking the item already shown, as in the
        // second nav_saved_items pick, still waits for the reload.
        Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_main) != before);
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private static int starOf(ListView list, int position) {
        ImageView star = row(list, position).findViewById(R.id.imageViewCategory);
        // The star's state is read from the resource id that its drawable was created from.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    private static void tapStar(ListView list, int position) {
        // Clicks the star image itself, so the star's own listener runs rather than the list's
        // item click.
        row(list, position).findViewById(R.id.imageViewCategory).performClick();
    }

    @Test
    public void starTogglesFavouriteCategoryAndItsPushSubscription() {
        ListView news = loadedList(child(screen("token-10", R.id.nav_news), NewsCategoryFragment.class), 3);
        // Row 0 is Informatika, id 1.
        tapStar(news, 0);
        assertEquals(Collections.singleton(INFORMATIKA), preferences().getStringSet("fav_news_categories", null));
        assertEquals(R.drawable.kedvencek_aktiv, starOf(news, 0));
        // The subscription is named by type and category id: article/1.
        waitFor(() -> stub.subscriptions("token-10").equals(Collections.singleton("article/1")));

        tapStar(news, 0);
        // After removal the preference holds an empty set; the key remains.
        assertTrue(preferences().getStringSet("fav_news_categories", null).isEmpty());
        assertEquals(R.drawable.kedvencek_inaktiv, starOf(news, 0));
        waitFor(() -> stub.subscriptions("token-10").isEmpty());

        // Place favourites are stored under their own key and subscribe as event/10.
        ListView places = loadedList(child(pick(R.id.nav_events), EventsCategoryFragment.class), 2);
        tapStar(places, 0);
        assertEquals(Collections.singleton(BUDAPEST), preferences().getStringSet("fav_event_categories", null));
        waitFor(() -> stub.subscriptions("token-10").equals(Collections.singleton("event/10")));
    }

    @Test
    public void favouritesListStoredCategoriesOrNoFavouriteText() {
        // Seeded before the activity is built, so the favourites screen reads it on its first
        // load.
        preferences().edit().putStringSet("fav_news_categories", Collections.singleton(INFORMATIKA)).commit();
        Fragment favourites = screen("token-11", R.id.nav_favorites);

        ListView news = loadedList(child(favourites, NewsCategoryFragment.class), 1);
        assertEquals(Collections.singletonList("Informatika"), texts(news, R.id.textViewCategoryTitle));
        assertEquals(R.drawable.kedvencek_aktiv, starOf(news, 0));
        // Without stored places, the events half shows its empty text instead of rows.
        assertEquals("Nincs kedvenc helyszíned", emptyText(child(favourites, EventsCategoryFragment.class)));

        tap(news, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("id"));
        // A news category opens with its id as a string and res_type 1.
        assertEquals(1, intent.getIntExtra("res_type", 0));
    }

    @Test
    public void savedContentsListSavedArticlesAndFavouriteNewsOrEmptyTexts() {
        Fragment saved = screen("token-12", R.id.nav_saved_items);
        // Both halves show empty texts while nothing is saved.
        assertEquals("Nincs mentett tartalmad", emptyText(child(saved, AllNewsListFragment.class)));
        assertEquals("Nincs kedvenc hírkategóriád", emptyText(child(saved, NewsCategoryFragment.class)));

        // A saved article is stored as raw JSON; its fields are shown without asking the server.
        preferences().edit()
                .putStringSet("saved_news_contents", Collections.singleton("{\"id\":\"103\",\"name\":\"Német kezdőknek\","
                        + "\"subtitle\":\"Esti tanfolyam\",\"external_link\":\"x\",\"created\":\"2026-12-01 01:00:00\",\"thumbnail\":\"y\"}"))
                .putStringSet("fav_news_categories", Collections.singleton(INFORMATIKA)).commit();
        // Picked again so that the screen rereads the preferences.
        saved = pick(R.id.nav_saved_items);
        ListView articles = loadedList(child(saved, AllNewsListFragment.class), 1);
        assertEquals(Collections.singletonList("Német kezdőknek"), texts(articles, R.id.textViewNewListItemTitle));
        assertEquals(Collections.singletonList("Informatika"),
                texts(loadedList(child(saved, NewsCategoryFragment.class), 1), R.id.textViewCategoryTitle));
    }

    @Test
    public void settingsShowStoredValuesStoreChangesAndTellPushServer() {
        preferences().edit().putBoolean("push_cont_news", true).commit();
        Fragment settings = screen("token-13", R.id.nav_settings);
        // The order matches the seeded state: only index 0, continuous news, starts checked.
        int[] ids = {R.id.checkBoxSettingPushContinuousNews, R.id.checkBoxSettingPushDailyOnceNews,
                R.id.checkBoxSettingPushContinuousEvents, R.id.checkBoxSettingPushDailyOnceEvents, R.id.checkBoxSettingPushEightAm};
        CheckBox[] boxes = new CheckBox[ids.length];
        for (int i = 0; i < ids.length; i++) {
            boxes[i] = settings.getView().findViewById(ids[i]);
            assertEquals(i == 0, boxes[i].isChecked());
        }

        // Checking daily news also clears continuous news, both in the preferences and on screen.
        boxes[1].performClick();
        assertTrue(preferences().getBoolean("push_daily_news", false));
        assertFalse(preferences().getBoolean("push_cont_news", true));
        assertFalse(boxes[0].isChecked());
        // Waits for the count first, then checks the order: delete, then day.
        waitFor(() -> requests("token-13").size() == 2);
        assertEquals(Arrays.asList("GET /app_push/article/settings/delete token-13", "GET /app_push/article/settings/day token-13"),
                requests("token-13"));
        // The server keeps one mode per type for this token.
        assertEquals(Collections.singletonMap("article", "day"), stub.settings("token-13"));

        // After this box and box 2, only three requests are expected in total, so the eight-am box
        // adds none.
        boxes[4].performClick();
        assertTrue(preferences().getBoolean("push_eight_am", false));
        boxes[2].performClick();
        waitFor(() -> requests("token-13").size() == 3);
        assertEquals("GET /app_push/event/settings/now token-13", requests("token-13").get(2));
    }

    private static List<String> requests(String token) {
        List<String> mine = new ArrayList<>();
        // Loops over an array copy of the log, so requests the server adds meanwhile do not
        // disturb the loop.
        for (String request : stub.requests().toArray(new String[0])) {
            // Each logged line ends with a space and the token.
            if (request.endsWith(" " + token)) {
                mine.add(request);
            }
        }
        return mine;
    }
}
