/*
 * Shows departure times as cards. Each card gets a colour from comparing its time with the current
 * clock time, and an accessibility icon from its ScheduleVO. Times are parsed from the "HH:mm"
 * start of getHora. A time that cannot be parsed is logged and its indicator is left unchanged.
 * Clicks and long clicks go to the listener field with the position and ScheduleVO when that field
 * is set.
 */
package com.solmeren.transportepublico.adapter;

import android.content.Context;
import android.util.Log;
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
import com.solmeren.transportepublico.model.ScheduleVO;

import java.util.Calendar;
import java.util.List;

public class HourAdapter extends RecyclerView.Adapter<HourAdapter.HourViewHolder> {
    private Context context;
    private List<ScheduleVO> items;
    private HourClickListener listener;

    public interface HourClickListener {
        void onItemClick(View view, int position, ScheduleVO scheduleVO);

        void onItemLongClick(View view, int position, ScheduleVO scheduleVO);
    }

    public HourAdapter(Context context, List<ScheduleVO> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(HourViewHolder holder, int position) {
        ScheduleVO schedule = this.items.get(position);
        // The current time is read on each bind in the device's default time zone, so colours
        // refresh only when rows are rebound.
        Calendar calendar = Calendar.getInstance();
        try {
            int hora_agora = calendar.get(Calendar.HOUR_OF_DAY);
            int minuto_agora = calendar.get(Calendar.MINUTE);
            String hora = schedule.getHora().trim();
            // The hour comes from characters 0-1 and the minute from 3-4, so "07:45" gives 7 and
            // 45. A shorter string or non-digits throws and ends up in the catch.
            int hora_atual = Integer.parseInt(hora.substring(0, 2));
            int minuto_atual = Integer.parseInt(hora.substring(3, 5));
            // Together with the later check, a time in a later hour, or in the current hour with a
            // minute not yet passed, is green; everything else is grey. At 14:30, "15:00" and
            // "14:45" are green, "14:15" turns grey through the second check, and "13:59" is grey.
            if (hora_atual >= hora_agora) {
                holder.indicator.setBackgroundColor(this.context.getResources().getColor(R.color.colorLightGreen));
            } else if (hora_atual == hora_agora && minuto_atual < minuto_agora) {
                holder.indicator.setBackgroundColor(this.context.getResources().getColor(R.color.colorGrey));
            } else {
                holder.indicator.setBackgroundColor(this.context.getResources().getColor(R.color.colorGrey));
            }
            // Replaces the green set above for times earlier in the current hour, because the
            // first test compares hours only.
            if (hora_atual == hora_agora && minuto_atual < minuto_agora) {
                holder.indicator.setBackgroundColor(this.context.getResources().getColor(R.color.colorGrey));
            }
        } catch (Exception err) {
            // The whole exception is logged and binding goes on, so the hour text and icon are
            // still set.
            Log.e(HourAdapter.class.getSimpleName(), err.getMessage(), err);
        }
        // Visibility is reset to VISIBLE because recycled holders may still be GONE.
        holder.icon.setVisibility(View.VISIBLE);
        holder.hour.setText(schedule.getHora());
        // Only value 1 shows the wheelchair drawable; 0 and -1 hide the icon, and any other value
        // shows the other drawable.
        holder.icon.setImageResource(schedule.getAdaptadoCadeirante() == 1 ? R.drawable.ic_cadeira_de_roda : R.drawable.ic_conversando);
        if (schedule.getAdaptadoCadeirante() == -1 || schedule.getAdaptadoCadeirante() == 0) {
            holder.icon.setVisibility(View.GONE);
        }
        YoYo.with(Techniques.FadeInUp).playOn(holder.card);
    }

    @Override
    public HourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is stored in the view tag so the click handlers can read the live adapter
        // position.
        View view = LayoutInflater.from(this.context).inflate(R.layout.cardview_hora, null);
        final HourViewHolder viewHolder = new HourViewHolder(view);
        view.setTag(viewHolder);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HourAdapter.this.listener != null) {
                    int position = ((HourViewHolder) v.getTag()).getAdapterPosition();
                    HourAdapter.this.listener.onItemClick(v, position, HourAdapter.this.items.get(position));
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (HourAdapter.this.listener != null) {
                    int position = ((HourViewHolder) v.getTag()).getAdapterPosition();
                    HourAdapter.this.listener.onItemLongClick(v, position, HourAdapter.this.items.get(position));
                    return true;
                }
                return true;
            }
        });
        return viewHolder;
    }

    /**
     * Caches the row's text, icon, card and indicator views.
     */
    public static class HourViewHolder extends RecyclerView.ViewHolder {
        TextView hour;
        ImageView icon;
        CardView card;
        View indicator;

        public HourViewHolder(View itemView) {
            super(itemView);
            this.hour = (TextView) itemView.findViewById(R.id.tvHora);
            this.icon = (ImageView) itemView.findViewById(R.id.ivAccessibilidade);
            this.card = (CardView) itemView.findViewById(R.id.cardViewHora);
            this.indicator = itemView.findViewById(R.id.llIndicatiorNext);
        }
    }
}
