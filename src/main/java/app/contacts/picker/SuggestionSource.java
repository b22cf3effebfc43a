package app.contacts.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;

import c.h.a.b_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The contact picker's list: every contact, the ones whose name matches the query, and the ones
 * picked, which stay picked while the query narrows the list.
 */
public class SuggestionSource extends BaseAdapter {

    public final List<b_2> contacts;
    public List<b_2> shown;
    public final Set<b_2> picked = new HashSet<>();
    public String query = "";
    public final LayoutInflater inflater;

    public SuggestionSource(Context context, List<b_2> contacts) {
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;
        this.shown = contacts;
    }

    public void toggle(int position) {
        b_2 contact = shown.get(position);
        if (!picked.remove(contact)) {
            picked.add(contact);
        }
        notifyDataSetChanged();
    }

    /**
     * The picked contacts in the order of the whole list.
     */
    public ArrayList<b_2> selection() {
        ArrayList<b_2> selection = new ArrayList<>();
        for (b_2 contact : contacts) {
            if (picked.contains(contact)) {
                selection.add(contact);
            }
        }
        return selection;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        b_2 contact = shown.get(position);
        StringBuilder numbers = new StringBuilder();
        for (b_2.Number number : contact.g) {
            numbers.append(numbers.length() == 0 ? "" : ", ").append(number.b);
        }
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText(contact.b + "\n" + numbers);
        text.setChecked(picked.contains(contact));
        return convertView;
    }

    /**
     * Narrows the list to the contacts whose name starts with the query, ignoring case; an empty
     * query shows them all.
     */
    public static class SuggestionFilter extends Filter {

        public final SuggestionSource source;

        public SuggestionFilter(SuggestionSource source) {
            this.source = source;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            List<b_2> matches = new ArrayList<>();
            String prefix = constraint == null ? "" : constraint.toString().toLowerCase();
            for (b_2 contact : source.contacts) {
                if (contact.b.toLowerCase().startsWith(prefix)) {
                    matches.add(contact);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void publishResults(CharSequence constraint, FilterResults results) {
            source.shown = (List<b_2>) results.values;
            source.notifyDataSetChanged();
        }
    }
}
