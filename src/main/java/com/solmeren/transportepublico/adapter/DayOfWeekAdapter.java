/*
 * Shows a list of label strings as animated cards and styles each card by words found in its
 * label. Each label sets the card text and picks an icon, a circle background and a divider
 * colour. Labels are matched by substrings, so the order of the checks in onBindViewHolder decides
 * which style wins. Clicks and long clicks go to an optional listener with the adapter position
 * and the label string.
 */
package com.solmeren.transportepublico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.solmeren.piracicaba.transporte.publico.R;

import java.util.List;

public class DayOfWeekAdapter extends RecyclerView.Adapter<DayOfWeekAdapter.DayViewHolder> {
    private Context context;
    /**
     * Labels are shown as they are and also drive the styling.
     */
    private List<String> items;
    private DayClickListener listener;

    public interface DayClickListener {
        void onItemClick(View view, int position, String item);

        void onItemLongClick(View view, int position, String item);
    }

    public DayOfWeekAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(DayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        String item = this.items.get(position);
        holder.label.setText(item);
        // Weekdays, Saturdays, Sundays and the other sections each get their own icon and colour
        if (!item.toLowerCase().contains("dias") && !item.toLowerCase().contains("segunda")
                && !item.toLowerCase().contains("dia")) {
            // Unlike the checks around it, this one does not lower-case the label, so only the
            // listed casings match; "Sábados" matches through "bados".
            if (!item.contains("bados") && !item.contains("bado") && !item.contains("BADOS") && !item.contains("BADO")) {
                if (!item.toLowerCase().contains("mingos") && !item.contains("MINGOS") && !item.toLowerCase().contains("mingo")
                        && !item.toLowerCase().contains("mingos")) {
                    // Non-day labels are compared with string resources, so the match follows the
                    // app's current resource strings. A label containing the itinerario string
                    // gets the blue street icon.
                    if (item.contains(this.context.getResources().getString(R.string.itinerario))) {
                        holder.icon.setImageResource(R.mipmap.ic_street_white);
                        holder.icon.setBackground(this.context.getResources().getDrawable(R.drawable.cercle_background_blue));
                        holder.divider.setBackgroundResource(R.drawable.cercle_background_blue);
                    } else if (item.contains(this.context.getResources().getString(R.string.legendas))) {
                        holder.icon.setImageResource(R.drawable.ic_info_white);
                        holder.icon.setBackground(this.context.getResources().getDrawable(R.drawable.cercle_background_yellow));
                        holder.divider.setBackgroundResource(R.drawable.cercle_background_yellow);
                    } else if (item.contains(this.context.getResources().getString(R.string.legendas))) {
                        holder.icon.setImageResource(R.drawable.ic_marker_filled);
                    } else if (item.contains("Mapa")) {
                        holder.icon.setImageResource(R.drawable.ic_pointers);
                    }
                } else {
                    holder.icon.setImageResource(R.mipmap.ic_sunday_white);
                    holder.icon.setBackground(this.context.getResources().getDrawable(R.drawable.cercle_background_purple));
                    holder.divider.setBackgroundResource(R.drawable.cercle_background_purple);
                }
            } else {
                holder.icon.setImageResource(R.mipmap.ic_saturday_white);
                holder.icon.setBackground(this.context.getResources().getDrawable(R.drawable.cercle_background_pink));
                holder.divider.setBackgroundResource(R.drawable.cercle_background_pink);
            }
        } else {
            holder.icon.setImageResource(R.mipmap.ic_time_card);
            holder.icon.setBackground(this.context.getResources().getDrawable(R.drawable.cercle_background_green));
            holder.divider.setBackgroundResource(R.drawable.cercle_background_green);
        }
        // FadeInLeft replays on each bind.
        YoYo.with(Techniques.FadeInLeft).playOn(holder.card);
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is kept in the view tag so the listeners read the adapter position at click
        // time, not the position the row had when it was created.
        View view = LayoutInflater.from(this.context).inflate(R.layout.cardview_dia_semana, null);
        final DayViewHolder viewHolder = new DayViewHolder(view);
        view.setTag(viewHolder);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DayOfWeekAdapter.this.listener != null) {
                    int position = ((DayViewHolder) v.getTag()).getAdapterPosition();
                    DayOfWeekAdapter.this.listener.onItemClick(v, position, DayOfWeekAdapter.this.items.get(position));
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (DayOfWeekAdapter.this.listener != null) {
                    int position = ((DayViewHolder) v.getTag()).getAdapterPosition();
                    DayOfWeekAdapter.this.listener.onItemLongClick(v, position, DayOfWeekAdapter.this.items.get(position));
                    return true;
                }
                // Long clicks return true with or without a listener, so a long press never also
                // fires a click.
                return true;
            }
        });
        return viewHolder;
    }

    /**
     * Caches the four child views, which are looked up once per inflated row.
     */
    public static class DayViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;
        CardView card;
        View divider;

        public DayViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.ivDiaSemana);
            this.label = (TextView) itemView.findViewById(R.id.tvDiasOperacao);
            this.card = (CardView) itemView.findViewById(R.id.cardvViewDiaSemana);
            this.divider = itemView.findViewById(R.id.divider);
        }
    }
}
