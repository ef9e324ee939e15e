/*
 * Checks the push flow end to end against the stub server's recorded state: the first start of
 * MainActivity registers the device and subscribes it to every category, a failed registration
 * leaves nothing marked registered, and a push message becomes a notification whose tap opens the
 * named item in a WebViewActivity. Robolectric only records started services and activities, so
 * the tests run the captured intents themselves and read the results back from the shadows.
 */
package hu.belnovo.mcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import hu.belnovo.mcc.fragment.NewsCategoryFragment;
import hu.belnovo.mcc.main.MainActivity;
import hu.belnovo.mcc.main.WebViewActivity;
import hu.belnovo.mcc.notification.MyGcmListenerService;
import hu.belnovo.mcc.notification.RegistrationIntentService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import me.belnovo.mcc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestCase {

    /** Starts the app for the first time and runs the registration it starts, as the host runs it. */
    private static void firstStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent registration = shadowOf(main).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        // Robolectric records the started service without running it, so the captured intent is
        // handed to the service and handled on the test thread.
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
    }

    @Test
    public void firstStartRegistersSubscribesEverythingAndLaterStartsDoNot() {
        firstStart();
        String token = preferences().getString("gcm_token", null);
        // These preferences are written after network replies, so the test waits for them rather
        // than reading them once.
        waitFor(() -> preferences().getStringSet("fav_news_categories", null) != null
                && preferences().getStringSet("fav_event_categories", null) != null
                && preferences().getBoolean("push_cont_news", false) && preferences().getBoolean("push_cont_events", false));
        assertTrue(preferences().getBoolean("gcm_token_registered", false));
        assertTrue(preferences().getBoolean("push_eight_am", false));
        assertEquals(new HashSet<>(Arrays.asList("{\"id\":\"1\",\"title\":\"Informatika\"}", "{\"id\":\"2\",\"title\":\"Nyelvek\"}",
                "{\"id\":\"3\",\"title\":\"Vezetés\"}")), preferences().getStringSet("fav_news_categories", null));
        assertEquals(2, preferences().getStringSet("fav_event_categories", null).size());
        Map<String, String> now = new HashMap<>();
        now.put("article", "now");
        now.put("event", "now");
        // The server keeps the last settings value per type, so both types set to "now" give
        // exactly this map.
        assertEquals(now, stub.settings(token));
        // The server stores each subscription as "type/id": the three stored news categories and
        // the two event categories give these five entries.
        waitFor(() -> stub.subscriptions(token).equals(new HashSet<>(Arrays.asList(
                "article/1", "article/2", "article/3", "event/10", "event/11"))));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A later start starts no service, and the token is unchanged because InstanceID keeps it
        // in its own preferences file.
        assertNull(shadowOf(again).getNextStartedService());
        assertEquals(token, preferences().getString("gcm_token", null));
    }

    @Test
    public void registrationWithoutPushServerStoresNothingAsRegistered() throws Exception {
        // With the server down, the registration fails and logs this message under its service's
        // tag; the test waits for that log line.
        withStubStopped(() -> {
            firstStart();
            waitFor(() -> ShadowLog.getLogsForTag("RegIntentService").stream()
                    .anyMatch(log -> "A szolgáltató nem elérhető, próbáld meg később".equals(log.msg)));
        });
        assertFalse(preferences().getBoolean("gcm_token_registered", false));
        // Categories are stored only after a successful registration, so none exist here.
        assertNull(preferences().getStringSet("fav_news_categories", null));
    }

    /** A push message names an item; the notification's tap opens it in the app. */
    private static Intent notificationTap(String type, String typeId, String id) {
        // The GcmListenerService passes every extra of this intent to onMessageReceived as the
        // message data.
        Intent message = new Intent(context(), MyGcmListenerService.class)
                .putExtra("type", type).putExtra("type_id", typeId).putExtra("id", id).putExtra("message", "Új: " + id);
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is where the service posts it. The content text proves it came from
        // this message.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Új: " + id, shadowOf(notification).getContentText());
        // The tap intent is read from inside the notification's PendingIntent.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessagePostsNotificationThatOpensMainActivityWithItsItem() {
        Intent tap = notificationTap("article", "2", "103");
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("article", tap.getStringExtra("type"));
        assertEquals("2", tap.getStringExtra("type_id"));
        assertEquals("103", tap.getStringExtra("id"));
    }

    @Test
    public void notificationOpensArticleOnStartAndEventOnNewIntent() {
        // The tap intent starts the activity, so the item is opened during the first start.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, notificationTap("article", "2", "103")).setup();
        Intent article = waitForStartedWebView(controller.get());
        assertEquals(2, article.getIntExtra("menu_type", 0));
        // The page link is the server address plus pages/{id}.html, as in the data the server
        // serves.
        assertEquals(stub.url() + "pages/103.html", article.getStringExtra("external_link"));
        assertTrue(article.getStringExtra("json_raw_data").contains("\"id\":\"103\""));

        // Delivered to the running activity, so this time the item is opened through the
        // new-intent path.
        controller.newIntent(notificationTap("event", "11", "202"));
        Intent event = waitForStartedWebView(controller.get());
        assertEquals(1, event.getIntExtra("menu_type", 0));
        assertEquals(stub.url() + "pages/202.html", event.getStringExtra("external_link"));
    }

    @Test
    public void recreatedActivityDoesNotOpenTheNotificationsItemAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, notificationTap("event", "11", "202")).setup();
        waitForStartedWebView(controller.get());
        controller.recreate();
        // requests run one after another, so once the restored news tab has its categories, onCreate's request has been answered
        loadedList(child(controller.get().getSupportFragmentManager().findFragmentById(R.id.content_main), NewsCategoryFragment.class), 3);
        // After recreation no activity is started, so the item from the old intent is not opened a
        // second time.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    private static Intent waitForStartedWebView(MainActivity main) {
        // The one-element array lets the lambda keep the intent it finds. getNextStartedActivity
        // consumes each intent, so the short-circuit stops after the first one found.
        Intent[] started = new Intent[1];
        waitFor(() -> started[0] != null || (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(WebViewActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }
}
