/*
 * Base class for the Robolectric tests. It starts one StubServer per JVM over the files in
 * stubs/server/data and points the app at it through the mcc.base_url and mcc.push_url properties.
 * The static stub and port are shared by every test class, so later tests reuse the running
 * server, and withStubStopped restarts it on the same port so that the address stays valid. The
 * remaining helpers pump the main looper until a condition holds, find child fragments, and read,
 * build or tap list rows.
 */
package hu.belnovo.mcc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.belnovo.mcc.R;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Runs the stub content and push server for the app and waits on the app's background work.
 */
public abstract class AppTestCase {
    /**
     * Null only before the first startStub call and while withStubStopped runs its code.
     */
    protected static StubServer stub;
    /**
     * Zero before the first start; afterwards the port that the first server reported, reused on
     * each restart.
     */
    private static int port;

    @Before
    public void startStub() throws IOException {
        // Only the first test in the JVM starts a server; every later one reuses it.
        if (stub == null) {
            stub = new StubServer(port, Paths.get("stubs/server/data"));
            port = Integer.parseInt(stub.url().replaceAll(".*:(\\d+)/", "$1"));
            // Set in @Before, so both properties exist before any activity is built.
            System.setProperty("mcc.base_url", stub.url());
            System.setProperty("mcc.push_url", stub.url());
        }
    }

    /** Runs the code with no server listening at the app's address. */
    protected static void withStubStopped(Runnable code) throws IOException {
        // stub stays null while code runs, so code must not use it.
        stub.stop();
        stub = null;
        try {
            code.run();
        } finally {
            // The server restarts on the same port even if code throws, so the properties need no
            // reset.
            stub = new StubServer(port, Paths.get("stubs/server/data"));
        }
    }

    protected static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as the app's replies arrive there. */
    protected static void waitFor(BooleanSupplier condition) {
        // counted in rounds: the host's clock moves with the looper, not with the replies
        for (int round = 0; round < 1000 && !condition.getAsBoolean(); round++) {
            // idleFor moves Robolectric's main-looper clock forward and runs the tasks that fall
            // due; the real sleep lets the server and the app's background threads post their
            // replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of a silent early exit.
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition that becomes true in the last round
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            // Exact class comparison: a subclass does not match, and the first match wins.
            if (fragment.getClass() == type) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static ListView list(Fragment fragment) {
        // NPE if the fragment has no view yet.
        return (ListView) fragment.getView().findViewById(R.id.listViewSimpleFragment);
    }

    protected static ListView loadedList(Fragment fragment, int rows) {
        ListView list = list(fragment);
        // Waits for exact equality, so a list that grows past rows times out.
        waitFor(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    protected static View row(ListView list, int position) {
        // convertView is null, so each call builds a new, unattached row view.
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of the given view in each row. */
    protected static List<String> texts(ListView list, int viewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    protected static String emptyText(Fragment fragment) {
        TextView text = (TextView) fragment.getView().findViewById(R.id.textViewEmpty);
        // Null means the empty text is GONE or INVISIBLE.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    protected static void tap(ListView list, int position) {
        // The row view is passed as the clicked view and the position doubles as the id.
        list.performItemClick(row(list, position), position, position);
    }
}
