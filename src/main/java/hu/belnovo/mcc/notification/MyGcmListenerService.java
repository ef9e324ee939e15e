/*
 * Receives push messages from Google Cloud Messaging and turns each into one notification that
 * opens MainActivity. onMessageReceived hands the data bundle to processBundle, which logs every
 * key and pulls out a message text and three identifiers. It passes them to showNotification,
 * which builds a pending intent carrying the identifiers as extras and makes sure a channel exists
 * on Android O and later. The notification is then posted under a fixed id, so each new message
 * replaces the one already shown instead of stacking.
 */
package hu.belnovo.mcc.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import hu.belnovo.mcc.main.MainActivity;

import me.belnovo.mcc.R;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    /**
     * Every notification is posted with this id, so a later message overwrites the earlier one in
     * the shade.
     */
    private static final int NOTIF_ID = 0;

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        processBundle(data);
    }

    private void processBundle(Bundle data) {
        for (String key : data.keySet()) {
            Log.d(TAG, key);
        }

        // Bundle.getString returns null for an absent key, and these nulls are passed on unchanged
        // as extras and as the content text.
        String typeId = data.getString("type_id");
        String pageId = data.getString("id");
        String message = data.getString("message");
        String type = data.getString("type");
        showNotification(message, pageId, typeId, type);
    }

    private void showNotification(String message, String pageId, String typeId, String type) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", pageId);
        intent.putExtra("type_id", typeId);
        intent.putExtra("type", type);
        // With request code 0 and FLAG_UPDATE_CURRENT, every message reuses one PendingIntent
        // whose extras are replaced by the latest message, so tapping opens the newest page.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId = "Hírek";

        // Notification channels exist only from API 26; calling createNotificationChannel again
        // with the same id on each message does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_push_22 : R.drawable.ic_push)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .build();

        notificationManager.notify(NOTIF_ID, notification);
    }
}
