/*
 * News-category row whose like toggles this category's id/title JSON string in
 * "fav_news_categories" and subscribes or unsubscribes the "article" push type to match.
 */
package hu.belnovo.mcc.view;

import android.content.Context;

import hu.belnovo.mcc.constant.PreferenceSingleton;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCategory extends CategoryView {
    private static final String TAG = NewsCategory.class.getSimpleName();
    private static final String ARTICLE = "article";

    public NewsCategory(Context context) {
        super(context);
    }

    @Override
    void like(String id, String title) {
        PreferenceSingleton preferenceSingleton = PreferenceSingleton.getInstance();
        // Read first and then copied into a new set below, so the stored set itself is not changed
        // before the final write.
        Set<String> stringSet = preferenceSingleton.getStringSet("fav_news_categories");
        Set<String> set = new HashSet<>();

        JSONObject newsType = new JSONObject();
        try {
            newsType.put("id", id);
            newsType.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String obj = newsType.toString();
        set.addAll(stringSet);

        // The JSON string must match exactly what RegistrationIntentService saved for this
        // category, or a subscribed category is treated as new and subscribed again.
        if (set.contains(obj)) {
            set.remove(obj);
            unsubscribe(ARTICLE, id);
        } else {
            set.add(obj);
            subscribe(ARTICLE, id);
        }

        PreferenceSingleton.getInstance().writeStringSetPreference("fav_news_categories", set);
    }
}
