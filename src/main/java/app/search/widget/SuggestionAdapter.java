package app.search.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.test.firstresponder.R;

import java.util.ArrayList;

/**
 * Filters a fixed array of suggestions by case-insensitive prefix. The shown list starts empty and
 * stays empty until a non-empty query has been filtered.
 */
public class SuggestionAdapter extends BaseAdapter implements Filterable {

    public String[] allSuggestions;
    public ArrayList<String> suggestions;

    public Drawable icon;
    public boolean singleLine;
    public LayoutInflater inflater;

    public SuggestionAdapter(final Context context, String[] suggestions, Drawable icon, boolean singleLine) {
        this.inflater = LayoutInflater.from(context);
        this.suggestions = new ArrayList<>();
        // Every filter run searches this array.
        this.allSuggestions = suggestions;
        this.icon = icon;
        this.singleLine = singleLine;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SuggestionViewHolder viewHolder;

        // A recycled row already carries its holder in its tag, so inflation and view lookups
        // happen only for new rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.suggest_item, parent, false);

            viewHolder = new SuggestionViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SuggestionViewHolder) convertView.getTag();
        }

        final String item = suggestions.get(position);
        viewHolder.suggestionText.setText(item);

        // singleLine is fixed for the adapter, so every row gets the same setting.
        if (singleLine) {
            viewHolder.suggestionText.setSingleLine();
            viewHolder.suggestionText.setEllipsize(TextUtils.TruncateAt.END);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // An empty constraint leaves values null. The previous list then stays on screen
                // instead of being cleared.
                if (results.values != null) {
                    suggestions = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                }
            }

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // Example: with {"Apple", "apricot", "Banana"} and the query "ap", the result is
                // Apple and apricot, in array order.
                if (!TextUtils.isEmpty(constraint)) {
                    final ArrayList<String> suggestions = new ArrayList<>();

                    for (String item : allSuggestions) {
                        if (item.toLowerCase().startsWith(constraint.toString().toLowerCase()))
                            suggestions.add(item);
                    }

                    results.values = suggestions;
                    results.count = suggestions.size();
                }

                return results;
            }
        };
    }

    /*
     * Recycling views via holders
     */
    public class SuggestionViewHolder {
        public TextView suggestionText;
        /**
         * Stays null when the adapter was given no icon.
         */
        public ImageView suggestionIcon;

        public SuggestionViewHolder(View v) {
            suggestionText = v.findViewById(R.id.suggestion_text);

            /*
             * The icon is only set when one was given.
             */
            if (icon != null) {
                suggestionIcon = v.findViewById(R.id.suggestion_icon);
                suggestionIcon.setImageDrawable(icon);
            }
        }
    }
}
