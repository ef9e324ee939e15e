/*
 * Covers the news screens: categories with favourites starred from the preferences, the merged
 * all-news list sorted newest first with a repeated subtitle hidden, and a category opened in
 * PageViewActivity. An empty category raises a toast. An article opens in WebViewActivity, whose
 * save item toggles its raw JSON in saved_news_contents. News is the screen shown at start, so no
 * drawer pick is needed.
 */
package hu.belnovo.mcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import hu.belnovo.mcc.fragment.AllNewsListFragment;
import hu.belnovo.mcc.fragment.NewsCategoryFragment;
import hu.belnovo.mcc.main.MainActivity;
import hu.belnovo.mcc.main.PageViewActivity;
import hu.belnovo.mcc.main.WebViewActivity;

import java.util.Arrays;
import java.util.Collections;

import me.belnovo.mcc.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTestCase {

    /**
     * Set by newsPager; openCategory reads the intent recorded on it.
     */
    private MainActivity main;

    private Fragment newsPager() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_main) != null);
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private PageViewActivity openCategory(ListView categories, int position) {
        tap(categories, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Checks the target class, then builds the activity, since Robolectric only records the
        // intent.
        assertEquals(PageViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PageViewActivity.class, intent).setup().get();
    }

    @Test
    public void categoriesShowEveryTypeWithFavouritesStarred() {
        // Only category 2 is seeded, so only the middle row gets the active star.
        preferences().edit().putStringSet("fav_news_categories",
                Collections.singleton("{\"id\":\"2\",\"title\":\"Nyelvek\"}")).commit();
        ListView categories = loadedList(child(newsPager(), NewsCategoryFragment.class), 3);

        assertEquals(Arrays.asList("Informatika", "Nyelvek", "Vezetés"), texts(categories, R.id.textViewCategoryTitle));
        int[] stars = {R.drawable.kedvencek_inaktiv, R.drawable.kedvencek_aktiv, R.drawable.kedvencek_inaktiv};
        for (int i = 0; i < stars.length; i++) {
            ImageView star = row(categories, i).findViewById(R.id.imageViewCategory);
            assertEquals(stars[i], shadowOf(star.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void allNewsMergesTypesNewestFirstAndHidesRepeatedSubtitle() {
        ListView all = loadedList(child(newsPager(), AllNewsListFragment.class), 3);
        // the last of the three replies sorts the list and hides the repeated article's subtitle
        waitFor(() -> row(all, 1).findViewById(R.id.textViewNewListItemSubTitle).getVisibility() == View.GONE);

        // 12:30 is after 09:00 and 01:00 of the same day
        assertEquals(Arrays.asList("Táblázatkezelés haladóknak", "Angol üzleti levelezés", "Német kezdőknek"),
                texts(all, R.id.textViewNewListItemTitle));
        // Only the middle row, the repeated article, hides its subtitle.
        int[] subtitles = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < subtitles.length; i++) {
            assertEquals(subtitles[i], row(all, i).findViewById(R.id.textViewNewListItemSubTitle).getVisibility());
        }
    }

    @Test
    public void categoryOpensItsArticlesAndEmptyTypeShowsToast() {
        ListView categories = loadedList(child(newsPager(), NewsCategoryFragment.class), 3);

        PageViewActivity page = openCategory(categories, 1);
        // The page title is the tapped category's title.
        assertEquals("Nyelvek", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
        ListView articles = loadedList(page.getSupportFragmentManager().findFragmentById(R.id.content_main), 2);
        // Unlike the merged list, the category page lists the 01:00 article before the 09:00 one.
        assertEquals(Arrays.asList("Német kezdőknek", "Angol üzleti levelezés"), texts(articles, R.id.textViewNewListItemTitle));

        PageViewActivity empty = openCategory(categories, 2);
        // The third category has no articles; the app shows this toast and leaves the list empty.
        waitFor(() -> "Empty array".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list(empty.getSupportFragmentManager().findFragmentById(R.id.content_main)).getAdapter().getCount());
    }

    @Test
    public void articleLoadsItsLinkAndLikeSavesAndUnsavesIt() throws Exception {
        PageViewActivity page = openCategory(loadedList(child(newsPager(), NewsCategoryFragment.class), 3), 0);
        ListView articles = loadedList(page.getSupportFragmentManager().findFragmentById(R.id.content_main), 2);
        tap(articles, 0);
        Intent intent = shadowOf(page).getNextStartedActivity();
        String raw = intent.getStringExtra("json_raw_data");
        String link = new JSONObject(raw).getString("external_link");
        // The link points into the stub's pages, so the web view loads from the stub server.
        assertEquals(stub.url() + "pages/102.html", link);

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());

        Toolbar toolbar = web.findViewById(R.id.toolbar);
        // The menu is filled after later looper work.
        waitFor(() -> toolbar.getMenu().findItem(R.id.news_menu_like) != null);
        MenuItem like = toolbar.getMenu().findItem(R.id.news_menu_like);
        assertEquals("Mentés", like.getTitle().toString());
        // like is the same MenuItem object throughout, so its title reflects each toggle.
        toolbar.getMenu().performIdentifierAction(R.id.news_menu_like, 0);
        assertEquals(Collections.singleton(raw), preferences().getStringSet("saved_news_contents", null));
        assertEquals("Mentés törlése", like.getTitle().toString());

        toolbar.getMenu().performIdentifierAction(R.id.news_menu_like, 0);
        // Unsaving leaves an empty set under the key.
        assertTrue(preferences().getStringSet("saved_news_contents", null).isEmpty());
        assertEquals("Mentés", like.getTitle().toString());
    }
}
