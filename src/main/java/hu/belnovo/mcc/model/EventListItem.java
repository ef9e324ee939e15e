/*
 * Turns one server JSON object for an event into an immutable list item. The fields are read one
 * key at a time and the source object is kept for later use. Two events count as equal when their
 * ids match, ignoring case.
 */
package hu.belnovo.mcc.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class represent a single list item of the the events list.
 */
public class EventListItem extends ListItem {
    private final String locationName;
    private final String address;
    private final String eventDate;
    private final JSONObject rawData;

    /**
     * Factory method to create Object from the Json
     *
     * @param json server response Json Object
     * @return concreat Object from Json
     */
    public static EventListItem newInstance(final JSONObject json) {
        // Every field starts as an empty string, so keys that are never read stay empty rather
        // than null.
        String id = "";
        String name = "";
        String subtitle = "";
        String externalLink = "";
        String created = "";
        String thumbnail = "";
        String locationName = "";
        String address = "";
        String eventDate = "";

        try {
            // Keys are read in this order and the first missing or non-string key throws, so every
            // later field keeps its default; for example, a missing "thumbnail" leaves
            // locationName, address and eventDate empty.
            id = json.getString("id");
            name = json.getString("name");
            subtitle = json.getString("subtitle");
            externalLink = json.getString("external_link");
            created = json.getString("created");
            thumbnail = json.getString("thumbnail");
            locationName = json.getString("location_name");
            // the address is only kept when the event date can be read as well
            String eventAddress = json.getString("address");
            eventDate = json.getString("event_date");
            address = eventAddress;
        } catch (JSONException je) {
            // The failure is only logged, and an item is still built from whatever was read before
            // it.
            je.printStackTrace();
        }

        // The untouched JSON object is kept so getRawData and getRawDataString can return the full
        // server record.
        return new EventListItem(id, name, subtitle, externalLink, created, thumbnail, locationName, address, eventDate, json);
    }

    public EventListItem(String id, String name, String subTitle, String url, String created, String thumbnailUrl, String locationName, String address, String eventDate, JSONObject json) {
        super(id, name, subTitle, url, created, thumbnailUrl);
        this.locationName = locationName;
        this.address = address;
        this.eventDate = eventDate;
        rawData = json;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getAddress() {
        return address;
    }

    public String getEventDate() {
        return eventDate;
    }

    public JSONObject getRawData() {
        return this.rawData;
    }

    public String getRawDataString() {
        return this.rawData.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Ids are compared without regard to case, so "E1" and "e1" are the same event; any other
        // type falls back to the inherited equals.
        if (o instanceof EventListItem) {
            return this.getId().equalsIgnoreCase(((EventListItem) o).getId());
        }

        return super.equals(o);
    }

}
