/*
 * Shows logged body weights, one row per entry, each with the formatted weight, its date and time,
 * and a weight unit label. Delete and edit taps hand the row's entry to the WeightActionListener.
 * The adapter never changes the list itself, so any removal or edit is left to the listener and
 * whoever owns the list.
 */
package app.workout.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.content.BodyMetrics;

import app.data.WeightLog;
import app.util.TimeFormatter;

import java.util.List;

public class WeightHistoryAdapter extends RecyclerView.Adapter<WeightHistoryAdapter.WeightViewHolder> {

    private List<WeightLog> entries;
    private final Context context;
    private WeightActionListener listener;


    public WeightHistoryAdapter(Context context, List<WeightLog> entries, WeightActionListener listener) {
        this.entries = entries;
        this.context = context;
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(WeightViewHolder holder, int position) {
        // Binding is delegated to the holder, which has direct access to the row's views.
        WeightLog entry = entries.get(position);
        holder.bindWeight(entry);
    }

    @Override
    public int getItemCount() {
        return entries == null ? 0 : entries.size();
    }

    @Override
    public WeightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_weight_history, parent, false);
        return new WeightViewHolder(v);
    }

    public class WeightViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView weightText;
        private TextView dateText;
        private TextView unitsText;
        private AppCompatImageView deleteButton;
        private AppCompatImageView editButton;

        public WeightViewHolder(View itemView) {
            super(itemView);
            weightText = (TextView) itemView.findViewById(R.id.tvWeight);
            dateText = (TextView) itemView.findViewById(R.id.tvDate);
            unitsText = (TextView) itemView.findViewById(R.id.tvUnits);
            deleteButton = (AppCompatImageView) itemView.findViewById(R.id.btnDelete);
            deleteButton.setOnClickListener(this);
            editButton = (AppCompatImageView) itemView.findViewById(R.id.btnEdit);
            editButton.setOnClickListener(this);
        }


        private void bindWeight(WeightLog entry) {
            // Formatting goes through WeightLog's unit helper with the context, so the stored
            // value may be shown converted to the current unit.
            String weightStr = WeightLog.WeightUnits.formatWeight(context, entry.getWeight());
            weightText.setText(weightStr);
            dateText.setText(TimeFormatter.formatDateWithYearAndTime(context, entry.getTimestamp()));
            // Every row gets the same unit label; the entry itself is not consulted for it.
            unitsText.setText(BodyMetrics.ProfileUnitLabels.getWeightUnitLabel(context, false));
        }

        @Override
        public void onClick(View view) {
            // Taps on a holder not tied to a row, for example during removal, are ignored before
            // any list lookup.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // A null listener turns both buttons into no-ops. Otherwise the entry at the current
            // position is passed on unchanged.
            if (view.getId() == deleteButton.getId() && listener != null) {
                listener.onDelete(entries.get(getAdapterPosition()));
            }
            if (view.getId() == editButton.getId() && listener != null) {
                listener.onEdit(entries.get(getAdapterPosition()));
            }
        }
    }

    public interface WeightActionListener {
        void onDelete(WeightLog entry);
        void onEdit(WeightLog entry);
    }
}
