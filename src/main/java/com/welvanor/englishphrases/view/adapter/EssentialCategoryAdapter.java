/*
 * Shows essential categories as image tiles, each titled by the dictionary entry at the same index
 * in a second list. Binding sizes the tile from the device width, loads the category picture with
 * Picasso from the asset picture folder, and sets the title. A tap hands the category and its
 * title to the registered listener.
 */
package com.welvanor.englishphrases.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanor.englishphrases.R;
import com.welvanor.englishphrases.model.entity.EssentialCategories;
import com.welvanor.englishphrases.model.entity.EssentialCategoriesDictionary;
import com.welvanor.englishphrases.util.Constants;
import com.welvanor.englishphrases.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EssentialCategoryAdapter extends  RecyclerView.Adapter<EssentialCategoryAdapter.EssentialCategoryViewHolder>{

    public static final String TAG = "EssentialCategoryAdapter";

    /**
     * ecList and ecdList are read in parallel: index i of each describes the same tile. ecdList
     * must therefore be at least as long as ecList, whose size alone sets the row count.
     */
    private final List<EssentialCategories> ecList;
    private final List<EssentialCategoriesDictionary> ecdList;
    private final Context mContext;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener listener;


    public EssentialCategoryAdapter(Context context, List<EssentialCategories> ecList,
                                    List<EssentialCategoriesDictionary> ecdList) {
        this.mContext = context;
        this.ecList = ecList;
        this.ecdList = ecdList;
    }

    @Override
    public EssentialCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_essentials_cat,
                viewGroup, false);
        return new EssentialCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EssentialCategoryViewHolder essentialCategoryViewHolder, int i) {
        // Sizes, picture and title are all rewritten on each bind, because a recycled holder still
        // shows its previous tile.
        setValues(essentialCategoryViewHolder, ecList.get(i), ecdList.get(i));
    }

    @Override
    public int getItemCount() {
        return ecList.size();
    }

    public class EssentialCategoryViewHolder extends RecyclerView.ViewHolder{

        private final ImageView mEssential_image;
        private final TextView mEssential_title;
        private final LinearLayout margin_l, margin_r, margin_t, margin_b, mLayout_container;

        public EssentialCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            mEssential_image = itemView.findViewById(R.id.mEssential_image);
            mEssential_title = itemView.findViewById(R.id.mEssential_title);

            margin_l = itemView.findViewById(R.id.margin_l);
            margin_r = itemView.findViewById(R.id.margin_r);
            margin_t = itemView.findViewById(R.id.margin_t);
            margin_b = itemView.findViewById(R.id.margin_b);
            mLayout_container = itemView.findViewById(R.id.mLayout_container);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so a reused holder reports the tile it
                    // currently shows.
                    int position = getAdapterPosition();
                    if (listener!=null){
                        listener.onEssentialItemClick(ecList.get(position), ecdList.get(position).getMeaning());
                     }
                }
            });
        }
    }

    private void setValues(EssentialCategoryViewHolder essentialCategoryViewHolder, EssentialCategories ec, EssentialCategoriesDictionary essential_cd) {
        setDimension(essentialCategoryViewHolder);
        // The image path is ASSET_PICTURE_DIR followed by the category's single image name.
        // Picasso loads it into the view asynchronously.
        Picasso.get().load(Constants.ASSET_PICTURE_DIR + ec.getSingle_image()).into(essentialCategoryViewHolder.mEssential_image);
        essentialCategoryViewHolder.mEssential_title.setText(essential_cd.getMeaning());
    }

    /**
     * Tiles are narrower and taller than in the other adapters. For a width of 1080: margins are
     * 1080/60 = 18, the container is (int)(1080/3.7) = 291 wide and (int)(1080/2.98) = 362 high.
     */
    private void setDimension(EssentialCategoryViewHolder essentialCategoryViewHolder){
        int display_width_px = Utils.getDeviceWidth(mContext);
        int margin_px = display_width_px / 60;
        essentialCategoryViewHolder.mLayout_container.getLayoutParams().width = (int) (display_width_px / 3.7);
        essentialCategoryViewHolder.mLayout_container.getLayoutParams().height = (int) (display_width_px / 2.98);
        essentialCategoryViewHolder.margin_l.getLayoutParams().width = margin_px;
        essentialCategoryViewHolder.margin_r.getLayoutParams().width = margin_px;
        essentialCategoryViewHolder.margin_t.getLayoutParams().height = margin_px;
        essentialCategoryViewHolder.margin_b.getLayoutParams().height = margin_px;
    }

    public interface OnItemClickListener{
        /**
         * category_title is the meaning from ecdList at the tapped index, not a field of ec.
         */
        void onEssentialItemClick(EssentialCategories ec, String category_title);
    }

    /**
     * Replaces any earlier listener; null turns taps off.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

}
