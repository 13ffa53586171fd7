/*
 * Binds a list of LineVO objects to line cards in a RecyclerView. Each row shows the line's name,
 * number, company, fare and a favorite star, and plays an entry animation when it is bound.
 * onCreateViewHolder inflates the card and installs click and long-click listeners; these look up
 * the row's current adapter position and pass the LineVO at that position to the registered
 * listener. View types come from getItemViewType, and onBindViewHolder fills only the holder kinds
 * it recognizes.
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
import com.solmeren.transportepublico.model.LineVO;

import java.util.List;

/**
 * Adapter for lists of bus lines; every row gets the line card layout, and clicks
 * are forwarded to the registered OnLineClickListener.
 */
public class LinhaAdapter extends RecyclerView.Adapter<LinhaAdapter.LinhaViewHolder> {
    /**
     * Held as given; getItemCount treats null as zero rows.
     */
    private List<LineVO> linhas;
    /**
     * The context this adapter was built with, used for inflating and for resources.
     */
    private Context context;
    private int selectedPosition = -1;
    /**
     * May stay null, and the click handlers then ignore clicks.
     */
    private OnLineClickListener listener;

    public LinhaAdapter(Context context, List<LineVO> linhas) {
        this.context = context;
        this.linhas = linhas;
    }

    public static class LinhaViewHolder extends RecyclerView.ViewHolder {
        public LinhaViewHolder(View v) {
            super(v);
        }
    }

    public static class CardViewHolder extends LinhaViewHolder {
        CardView cardView;

        protected CardViewHolder() {
            super(null);
        }
    }

    public void setListener(OnLineClickListener listener) {
        this.listener = listener;
    }

    public static class LinhaItemViewHolder extends LinhaViewHolder {
        public TextView lineNumber;
        public TextView price;
        public TextView company;
        public ImageView favoriteIcon;
        public TextView lineName;
        public View container;
        /**
         * The separator is shown or hidden together with the price.
         */
        private View divider;

        public LinhaItemViewHolder(View v) {
            super(v);
            lineNumber = (TextView) v.findViewById(R.id.tvLinhaNumero);
            price = (TextView) v.findViewById(R.id.tvPreco);
            company = (TextView) v.findViewById(R.id.tvEmpresa);
            favoriteIcon = (ImageView) v.findViewById(R.id.ivFavorito);
            lineName = (TextView) v.findViewById(R.id.tvNomeLinha);
            container = v.findViewById(R.id.view);
            divider =  v.findViewById(R.id.divider);
        }
    }

    @Override
    public int getItemCount() {
        return linhas != null ? linhas.size() : 0;
    }

    public int getItemViewType(int position) {
        // An id below 1 is returned as the view type itself, so 0 gives 0 and -3 gives -3; any id
        // of 1 or more gives 1.
        if (linhas.get(position).getId() < 1)
            return (int) linhas.get(position).getId();
        else return 1;
    }

    @Override
    public void onBindViewHolder(final LinhaViewHolder holder, final int position) {
        if (holder instanceof LinhaAdapter.LinhaItemViewHolder) {
            LineVO linha = linhas.get(position);
            LinhaItemViewHolder view = ((LinhaItemViewHolder) holder);
            view.lineName.setText(linha.getLinhaNome());

            // A favorito value of 0 shows the empty star; any other value shows the filled one.
            view.favoriteIcon.setImageResource(linha.getFavorito() == 0 ?
                    android.R.drawable.btn_star_big_off : android.R.drawable.btn_star_big_on);

            String empresa = linha.getEmpresa();
            // Keeps what follows the first colon and removes the word Empresa in the three listed
            // casings, so "Terminal: Empresa X" becomes "  X", keeping both spaces; text without a
            // colon is shown unchanged, and getEmpresa must not be null.
            if (empresa.contains(":")) {
                empresa = empresa.substring(empresa.indexOf(":") + 1, empresa.length()).replaceAll("Empresa|empresa|EMPRESA", "");
            }

            view.company.setText(empresa);
            // The price text is set before the visibility check, so a hidden price view still
            // holds the prefixed value.
            view.price.setText(context.getResources().getString(R.string.preco) + " " + linha.getPrecoPassagem());
            view.lineNumber.setText(linha.getLinhaNumero());
            // A missing fare, or one containing * or -, hides both the price and its divider; the
            // else branch shows them again because recycled views keep their last visibility.
            if (linha.getPrecoPassagem() == null || linha.getPrecoPassagem().contains("*") || linha.getPrecoPassagem().contains("-")) {
                view.price.setVisibility(View.GONE);
                view.divider.setVisibility(View.GONE);
            } else {
                view.price.setVisibility(View.VISIBLE);
                view.divider.setVisibility(View.VISIBLE);
            }

            // Falls back to FadeInLeft if FadeInUp fails
            try{
                // Runs on every bind, including rebinds from notifyDataSetChanged, so rows animate
                // again after a favorite toggle.
                YoYo.with(Techniques.FadeInUp).playOn(view.container);
            }catch (Exception ex){
                YoYo.with(Techniques.FadeInLeft).playOn(view.container);
            }


        } else if (holder instanceof CardViewHolder) {
            CardViewHolder view = (CardViewHolder) holder;
            YoYo.with(Techniques.FadeInLeft).playOn(view.cardView);

        }
    }

    @Override
    public LinhaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinhaItemViewHolder linhaViewHolder = null;

        // Every view type, 1 or the id of an item below 1, gets the line card.
        if (viewType <= 1) {
            // Inflated with a null parent, so the layout_ attributes on the card's root are not
            // applied against the RecyclerView.
            View v = LayoutInflater.from(context).inflate(R.layout.cardview_linha_n2, null);
            linhaViewHolder = new LinhaItemViewHolder(v);
            // The holder is stored as the view's tag, so the listeners below can reach it from the
            // clicked view.
            v.setTag(linhaViewHolder);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read at click time through getAdapterPosition rather
                        // than captured at creation, so it follows rows that have moved since they
                        // were created.
                        int position = ((LinhaItemViewHolder) view.getTag()).getAdapterPosition();
                        listener.onLineClick(view, position, linhas.get(position));
                    }
                }
            });

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        int position = ((LinhaItemViewHolder) view.getTag()).getAdapterPosition();
                        listener.onLineLongClick(view, position, linhas.get(position));
                    }
                    // Returning true consumes the long click, so no ordinary click follows it.
                    return true;
                }
            });
        }
        return linhaViewHolder;
    }

    // Callbacks for clicks and long clicks on a line.
    public interface OnLineClickListener {
        void onLineClick(View itemView, int position, LineVO linha);

        void onLineLongClick(View itemView, int position, LineVO linha);
    }
}
