/*
 * Exercises the events screens: the drawer opens the events pager, whose places list and merged
 * all-events list are checked. Tapping a place yields the intent for a PageViewActivity listing
 * that place's events, and tapping an event yields the intent for a WebViewActivity. Its menu
 * saves the event's raw JSON, starts a geo map view, or, after a confirmation dialog, starts a
 * calendar edit. Robolectric only records started intents, so each step builds the next activity
 * by hand from the intent the previous one recorded.
 */
package hu.belnovo.mcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;

import hu.belnovo.mcc.fragment.AllEventsListFragment;
import hu.belnovo.mcc.fragment.EventsCategoryFragment;
import hu.belnovo.mcc.main.MainActivity;
import hu.belnovo.mcc.main.PageViewActivity;
import hu.belnovo.mcc.main.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;

import me.belnovo.mcc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EventsTest extends AppTestCase {

    /**
     * Set by eventsPager; placeEvents reads the intent that this activity recorded.
     */
    private MainActivity main;

    private Fragment eventsPager() {
        // Each call builds a new MainActivity and replaces main.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_events, 0);
        // The fragment type is compared by simple name.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_main).getClass().getSimpleName().equals("EventsPagerFragment"));
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private ListView placeEvents(int place) {
        // Expects two places; tapping one must record an intent carrying res_type 2.
        tap(loadedList(child(eventsPager(), EventsCategoryFragment.class), 2), place);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("res_type", 0));
        // The recorded intent is turned into a running activity here.
        PageViewActivity page = Robolectric.buildActivity(PageViewActivity.class, intent).setup().get();
        // Each place is expected to list two events.
        return loadedList(page.getSupportFragmentManager().findFragmentById(R.id.content_main), 2);
    }

    /** Opens the event as its row does, and picks the item from the event menu. */
    private WebViewActivity openEventAndPick(ListView events, int position, int menuItem) {
        tap(events, position);
        // The list's context is the activity that hosts it, here the PageViewActivity.
        Intent intent = shadowOf((Activity) events.getContext()).getNextStartedActivity();
        // Event rows are expected to open the web view with menu_type 1.
        assertEquals(1, intent.getIntExtra("menu_type", 0));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The web view must have loaded exactly the intent's external_link.
        assertEquals(intent.getStringExtra("external_link"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        Menu menu = ((Toolbar) web.findViewById(R.id.toolbar)).getMenu();
        // The toolbar menu is filled only after later looper work, so the looper is pumped until
        // the like item exists.
        waitFor(() -> menu.findItem(R.id.like) != null);
        menu.performIdentifierAction(menuItem, 0);
        return web;
    }

    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the positive button posted, so the calendar intent is recorded before
        // the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eventsPagerListsPlacesAndMergesEveryPlacesEventsNewestFirst() {
        Fragment pager = eventsPager();
        ListView places = loadedList(child(pager, EventsCategoryFragment.class), 2);
        // Places appear in the order shown.
        assertEquals(Arrays.asList("Budapest", "Debrecen"), texts(places, R.id.textViewCategoryTitle));

        // The two places list four events between them, but the merged list holds three.
        ListView all = loadedList(child(pager, AllEventsListFragment.class), 3);
        // the concert, created at 12:15, is listed by both places and sorts above the 08:00 fair
        waitFor(() -> Arrays.asList("Virágkarnevál", "Szilveszteri koncert", "Karácsonyi vásár")
                .equals(texts(all, R.id.textViewNewListItemTitle)));
    }

    @Test
    public void placeListsItsEventsWithSubtitleAndDate() {
        ListView events = placeEvents(0);
        // This place lists the fair before the concert, the reverse of the merged list's order.
        assertEquals(Arrays.asList("Karácsonyi vásár", "Szilveszteri koncert"), texts(events, R.id.textViewNewListItemTitle));
        // Each subtitle is the venue, a newline, then the day.
        assertEquals(Arrays.asList("Vörösmarty tér\n2026-11-20", "Müpa\n2026-11-20"), texts(events, R.id.textViewNewListItemSubTitle));
    }

    @Test
    public void eventMenuLikesRoutesAndSavesToCalendar() throws Exception {
        ListView events = placeEvents(0);

        // Like stores the very json_raw_data string the intent carried, and the item's title
        // switches to the removal label.
        WebViewActivity web = openEventAndPick(events, 0, R.id.like);
        String raw = web.getIntent().getStringExtra("json_raw_data");
        assertEquals(Collections.singleton(raw), preferences().getStringSet("saved_event_contents", null));
        assertEquals("Mentés törlése", ((Toolbar) web.findViewById(R.id.toolbar)).getMenu().findItem(R.id.like).getTitle().toString());

        // Each pick starts from a fresh tap and a fresh WebViewActivity.
        web = openEventAndPick(events, 0, R.id.route);
        Intent map = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Coordinates 0,0 with a q text query, so the map searches by the address text.
        assertEquals("geo:0,0?q=Budapest, Vörösmarty tér 1., Vörösmarty tér, Hungary", map.getData().toString());

        // The calendar intent is started only after the dialog is confirmed.
        web = openEventAndPick(events, 1, R.id.save_event);
        confirmDialog();
        Intent calendar = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("Szilveszteri koncert", calendar.getStringExtra("title"));
        // SimpleDateFormat uses the default time zone, as the app's value evidently does, so the
        // expected millis match on any host zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-31 20:00").getTime(),
                calendar.getLongExtra("beginTime", 0));
    }

    @Test
    public void eventWithUnreadableDateOpensNoCalendar() {
        // The second place's first event is the one whose date the app cannot read.
        ListView events = placeEvents(1);
        assertEquals("Virágkarnevál", texts(events, R.id.textViewNewListItemTitle).get(0));
        WebViewActivity web = openEventAndPick(events, 0, R.id.save_event);
        confirmDialog();
        // Confirming starts no activity at all.
        assertNull(shadowOf(web).getNextStartedActivity());
    }
}
