package hu.belnovo.mcc.model;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class represent a single list item of the the news list.
 */
public class NewsListItem extends ListItem {
    private final JSONObject rawData;
    /**
     * This is the only mutable state. It starts false and plays no part in equality.
     */
    private boolean hiddenSubtitle;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy,hh:mm:ss");

    public NewsListItem(String id, String name, String subTitle, String url, String created, String thumbnailUrl, JSONObject json) {
        super(id, name, subTitle, url, created, thumbnailUrl);
        this.rawData = json;
    }

    /**
     * Factory method to create Object from the Json
     *
     * @param json server response Json Object
     * @return concreat Object from Json
     */
    public static NewsListItem newInstance(final JSONObject json) {
        // Fields start blank, so a key that cannot be read yields an empty string instead of null.
        String id = EMPTY;
        String name = EMPTY;
        String subtitle = EMPTY;
        String externalLink = EMPTY;
        String created = EMPTY;
        String thumbnail = EMPTY;

        // The first key that fails ends the block: earlier fields keep their values and later ones
        // stay empty.
        try {
            id = json.getString("id");
            name = json.getString("name");

            subtitle = json.getString("subtitle");
            externalLink = json.getString("external_link");
            // the creation date is only kept when the thumbnail can be read as well
            String createdValue = json.getString("created");
            thumbnail = json.getString("thumbnail");
            created = createdValue;
        } catch (JSONException je) {
            je.printStackTrace();
        }

        // The item is built even after a parse failure, keeping the full source object.
        return new NewsListItem(id, name, subtitle, externalLink, created, thumbnail, json);
    }

    public JSONObject getRawData() {
        return this.rawData;
    }

    public String getRawDataString() {
        return this.rawData.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof NewsListItem) {
            // News items match by id, ignoring case, whatever their subtitle flag says.
            return this.getId().equalsIgnoreCase(((NewsListItem) o).getId());
        }

        return super.equals(o);
    }

    public void hideSubtitle(boolean hide) {
        hiddenSubtitle = hide;
    }

    public boolean isSubtitleHidden() {
        return hiddenSubtitle;
    }
}
