package app.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.test.firstresponder.R;

import java.util.List;

/**
 * Shows one onboarding page per item. The list is used as given, so later edits to it appear only
 * after the adapter is notified.
 */
public class OnboardingAdapter extends RecyclerView.Adapter<OnboardingAdapter.OnboardingViewHolder> {

    public List<OnboardingItem> items;

    public OnboardingAdapter(List<OnboardingItem> items)
    { this.items = items; }

    @Override
    public OnboardingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.onboarding_items, parent, false);
        return new OnboardingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OnboardingViewHolder holder, int position) {
        // Title, description and image are all set on every bind, because a holder may be reused
        // for any position.
        OnboardingItem i = items.get(position);
        holder.titleText.setText(i.title);
        holder.descriptionText.setText(i.description);
        holder.imageView.setImageResource(i.imageRes);
    }

    @Override
    public int getItemCount() { return items.size(); }

    /**
     * Looks up the three views once for each inflated row, so binding never searches the layout.
     */
    public class OnboardingViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, descriptionText;
        public ImageView imageView;

        public OnboardingViewHolder(View itemView) {

            super(itemView);

            titleText = itemView.findViewById(R.id.textTitle);
            descriptionText = itemView.findViewById(R.id.textDescription);
            imageView = itemView.findViewById(R.id.imageOnboarding);

        }
    }
}
