/*
 * Shows a list of company strings as animated cards, with ad banner rows mixed in. An entry equal
 * to "adsense" becomes an ad row, and every other entry becomes a company card whose text is
 * cleaned up before display. Clicks and long clicks on company cards go to an optional listener
 * with the position and the raw entry. Ad rows get no click handling.
 */
package com.solmeren.transportepublico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.solmeren.piracicaba.transporte.publico.R;

import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.BaseViewHolder> {
    private Context context;
    private CompanyClickListener listener;
    /**
     * Raw entries: the "adsense" marker and any prefix before a colon stay here and are changed
     * only for display.
     */
    private List<String> items;

    public interface CompanyClickListener {
        void onItemClick(View view, int position, String item);

        void onItemLongClick(View view, int position, String item);
    }

    public CompanyAdapter(Context ctx, List<String> items) {
        this.context = ctx;
        this.items = items;
    }

    public void setListener(CompanyClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only two view types exist, 0 for the exact string "adsense" and 1 for anything else,
     * matching the two cases in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return !this.items.get(position).equals("adsense") ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof CompanyViewHolder) {
            String empresa = this.items.get(position);
            // Text after the first colon is kept and the word Empresa in three casings is removed.
            // For example, "Linha 1: Empresa X" becomes "Empresa X" and then "X". Entries without
            // a colon are shown unchanged.
            if (empresa.contains(":")) {
                empresa = empresa.substring(empresa.indexOf(":") + 1, empresa.length()).trim().replaceAll("Empresa|empresa|EMPRESA", "").trim();
            }
            CompanyViewHolder companyHolder = (CompanyViewHolder) holder;
            companyHolder.name.setText(empresa);
            // Only names of two or more characters show their first letter; a one-character result
            // such as "X", or an empty one, shows "*".
            if (empresa.length() > 1) {
                companyHolder.firstLetter.setText(empresa.substring(0, 1));
            } else {
                companyHolder.firstLetter.setText("*");
            }
            // The fade-in plays on every bind, including when a recycled card is rebound while
            // scrolling.
            YoYo.with(Techniques.FadeInUp).playOn(companyHolder.card);
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            YoYo.with(Techniques.FadeInUp).playOn(adViewHolder.card);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                // Rows are inflated without a parent, and the holder is stored as the view tag so
                // the click listeners can get it back from the clicked view.
                View bannerView = LayoutInflater.from(context).inflate(R.layout.banner_nativo, null);
                viewHolder = new AdViewHolder(bannerView);
                bannerView.setTag(viewHolder);
                break;
            case 1:
                View companyView = LayoutInflater.from(context).inflate(R.layout.cardview_empresa, null);
                viewHolder = new CompanyViewHolder(companyView);
                companyView.setTag(viewHolder);
                companyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CompanyAdapter.this.listener != null) {
                            CompanyViewHolder companyViewHolder = (CompanyViewHolder) v.getTag();
                            // Click callbacks pass the position from getAdapterPosition(), the same call
                            // HourAdapter uses.
                            int position = companyViewHolder.getAdapterPosition();
                            // The listener receives the raw list entry, not the cleaned display
                            // text.
                            CompanyAdapter.this.listener.onItemClick(v, position, CompanyAdapter.this.items.get(position));
                        }
                    }
                });
                companyView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (CompanyAdapter.this.listener != null) {
                            CompanyViewHolder companyViewHolder = (CompanyViewHolder) v.getTag();
                            int position = companyViewHolder.getAdapterPosition();
                            CompanyAdapter.this.listener.onItemLongClick(v, position, CompanyAdapter.this.items.get(position));
                        }
                        // Long clicks are always reported as consumed, even with no listener, so a
                        // regular click never follows.
                        return true;
                    }
                });
                break;
            // getItemViewType never yields another type, so this branch is not taken.
            default:
                break;
        }
        return viewHolder;
    }

    public static class CompanyViewHolder extends BaseViewHolder {
        public CardView card;
        public TextView firstLetter;
        public TextView name;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            this.name = (TextView) itemView.findViewById(R.id.tvEmpresaNome);
            this.card = (CardView) itemView.findViewById(R.id.cardViewEmpresa);
            this.firstLetter = (TextView) itemView.findViewById(R.id.tfFirstLetter);
        }
    }

    public static class AdViewHolder extends BaseViewHolder {
        LinearLayout adContainer;
        CardView card;

        public AdViewHolder(View itemView) {
            super(itemView);
            this.adContainer = (LinearLayout) itemView.findViewById(R.id.ll_content_ads);
            this.card = (CardView) itemView.findViewById(R.id.cardViewBannerNativo);
        }
    }

    /**
     * Shared holder type that lets one adapter return both ad and company holders.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
