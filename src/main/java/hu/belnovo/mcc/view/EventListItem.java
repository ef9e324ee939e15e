/*
 * Event row that shows the subtitle with the date part of the created value beneath it.
 */
package hu.belnovo.mcc.view;

import android.content.Context;

import hu.belnovo.mcc.model.ListItem;

import java.util.regex.Pattern;

public class EventListItem extends ListItemView {
    public EventListItem(Context context) {
        super(context);
    }

    @Override
    public void setItem(ListItem item) {
        super.setItem(item);

        String date = item.getCreated();

        try {
            // Keeps the text before the first space, or the whole string if there is none; a null
            // created value is swallowed and ends up printed as "null".
            date = item.getCreated().split(Pattern.quote(" "))[0];
        } catch (Exception e) {
        }

        textViewNewListItemSubTitle.setText(item.getSubTitle() + "\n" + date);
    }
}
