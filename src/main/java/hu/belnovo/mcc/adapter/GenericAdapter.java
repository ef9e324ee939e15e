package hu.belnovo.mcc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import hu.belnovo.mcc.model.BaseItem;
import hu.belnovo.mcc.view.IView;

import java.util.List;

/**
 * ListView adapter over the caller's own list. Each row is the view of package view whose simple
 * name is the item's model class, e.g. model.NewsListItem is shown by view.NewsListItem.
 */
public class GenericAdapter<T extends BaseItem> extends ArrayAdapter<T> {

    public GenericAdapter(Context context, List<T> items) {
        super(context, 0, items);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        String viewClass = IView.class.getPackage().getName() + "." + item.getClass().getSimpleName();
        if (convertView == null || !convertView.getClass().getName().equals(viewClass)) {
            try {
                convertView = (View) Class.forName(viewClass).getConstructor(Context.class).newInstance(getContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        ((IView<T>) convertView).setItem(item);
        return convertView;
    }
}
