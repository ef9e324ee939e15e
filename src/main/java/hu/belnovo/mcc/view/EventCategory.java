/*
 * Event-category row whose like toggles this category's id/title JSON string in
 * "fav_event_categories" and subscribes or unsubscribes the "event" push type to match.
 */
package hu.belnovo.mcc.view;

import android.content.Context;

import hu.belnovo.mcc.constant.PreferenceSingleton;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EventCategory extends CategoryView {
    private static final String EVENT = "event";

    public EventCategory(Context context) {
        super(context);
    }

    @Override
    void like(String id, String title) {
        PreferenceSingleton preferenceSingleton = PreferenceSingleton.getInstance();
        Set<String> stringSet = preferenceSingleton.getStringSet("fav_event_categories");
        // Works on a copy, so the set returned by getStringSet is never modified in place, and
        // then writes the copy back.
        Set<String> set = new HashSet<>();

        JSONObject eventType = new JSONObject();
        try {
            eventType.put("id", id);
            eventType.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String obj = eventType.toString();
        set.addAll(stringSet);

        // Membership is an exact string match, so an entry like {"id":"3","title":"Sport"} is
        // found only if stored in the same key order and spelling.
        if (set.contains(obj)) {
            set.remove(obj);
            unsubscribe(EVENT, id);
        } else {
            set.add(obj);
            subscribe(EVENT, id);
        }

        PreferenceSingleton.getInstance().writeStringSetPreference("fav_event_categories", set);
    }
}
