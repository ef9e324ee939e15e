/*
 * Launches MainActivity under Robolectric against the stub server and waits until the news pager's
 * two lists are filled and the first row's image has arrived. It then prints the toolbar title,
 * the tabs and every row, and renders the window into a PNG. The server is started, and its
 * address put into the system properties, by AppTestCase's @Before method, which JUnit runs before
 * start().
 */
package hu.belnovo.mcc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import hu.belnovo.mcc.fragment.AllNewsListFragment;
import hu.belnovo.mcc.fragment.NewsCategoryFragment;
import hu.belnovo.mcc.main.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import me.belnovo.mcc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host (not part of the test run): mvn test -Dtest=AppHost. Starts the stub
 * server, launches MainActivity against it, prints what the screen shows and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost extends AppTestCase {

    @Test
    public void start() throws Exception {
        // stub is non-null here because AppTestCase.startStub has already run for this method.
        System.out.println("content and push server: " + stub.url());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() can return before a fragment sits in content_main, so the main looper is pumped
        // until one is attached.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_main) != null);
        Fragment pager = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        // child matches the pager's child fragments by exact class; loadedList fails with "timed
        // out" unless the count becomes exactly 3.
        ListView all = loadedList(child(pager, AllNewsListFragment.class), 3);
        ListView trainings = loadedList(child(pager, NewsCategoryFragment.class), 3);
        // The row image can arrive after the row text, so a full list may still show an empty
        // ImageView; waiting here puts the image into the saved picture.
        waitFor(() -> all.getChildCount() > 0 && ((ImageView) all.getChildAt(0)
                .findViewById(R.id.imageViewNewsListItem)).getDrawable() != null);

        System.out.println("title: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Appends " (shown)" only to the tab whose index equals the selected position.
            System.out.println("tab: " + tabs.getTabAt(i).getText() + (tabs.getSelectedTabPosition() == i ? " (shown)" : ""));
        }
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            // row builds a fresh view through the adapter, so positions that are not on screen can
            // still be read.
            View row = row(all, i);
            // A subtitle that is not VISIBLE is printed as a placeholder instead of its text.
            System.out.println("  All row: " + text(row, R.id.textViewNewListItemTitle) + " | "
                    + (row.findViewById(R.id.textViewNewListItemSubTitle).getVisibility() == View.VISIBLE
                    ? text(row, R.id.textViewNewListItemSubTitle) : "(subtitle hidden)"));
        }
        for (String title : texts(trainings, R.id.textViewCategoryTitle)) {
            System.out.println("  Trainings row: " + title);
        }

        View screen = main.getWindow().getDecorView();
        // The bitmap matches the decor view's size; with NATIVE graphics mode, draw renders real
        // pixels into it.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so target/ must exist or the stream
        // throws. PNG is lossless, so the quality value 100 has no effect.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/main-screen.png (" + screen.getWidth() + "x" + screen.getHeight() + ")");
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
