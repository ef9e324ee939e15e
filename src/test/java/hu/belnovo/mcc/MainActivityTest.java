/*
 * Starts MainActivity and checks the toolbar title, the five drawer items in order and the two
 * news tabs. It then switches to events through the drawer and checks back handling: an open
 * drawer closes on the first press, and the next press finishes the activity.
 */
package hu.belnovo.mcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import hu.belnovo.mcc.fragment.EventsPagerFragment;
import hu.belnovo.mcc.main.MainActivity;

import me.belnovo.mcc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestCase {

    @Test
    public void startShowsNewsPagerDrawerAndBackClosesDrawerThenFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The title appears only after the fragment loads; contentEquals compares the CharSequence
        // that getTitle returns.
        waitFor(() -> "Hírek".contentEquals(toolbar.getTitle()));

        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(5, menu.size());
        String[] titles = {"Hírek", "Események", "Mentett tartalmak", "Kedvencek", "Beállítások"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
        }
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Összes", tabs.getTabAt(0).getText().toString());
        assertEquals("Képzések", tabs.getTabAt(1).getText().toString());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // Picking an item must also close the drawer, which closed polls.
        menu.performIdentifierAction(R.id.nav_events, 0);
        waitFor(() -> "Események".contentEquals(toolbar.getTitle()) && closed(drawer));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof EventsPagerFragment);

        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it.
        activity.onBackPressed();
        waitFor(() -> closed(drawer));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // With the drawer closed, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /** The drawer slides while the host draws frames; this host draws none, so it is stepped here. */
    private static boolean closed(DrawerLayout drawer) {
        // Each poll moves the slide on, so the rounds of waitFor carry it to the end.
        drawer.computeScroll();
        return !drawer.isDrawerOpen(GravityCompat.START);
    }
}
