/*
 * Shows phrase categories as image-and-title tiles and reports taps to an optional listener. Two
 * parallel lists are held: pcList supplies each tile's image file and the category object passed
 * on click, while pcdList at the same index supplies the displayed title and the name passed to
 * the listener. RecyclerView inflates a row in onCreateViewHolder, then onBindViewHolder sizes the
 * tile from the device width, starts the image load and sets the title. The listener can be set at
 * any time, because each holder reads the field only when clicked.
 */
package com.welvanor.englishphrases.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvanor.englishphrases.R;
import com.welvanor.englishphrases.model.entity.PhraseCategories;
import com.welvanor.englishphrases.model.entity.PhraseCategoriesDictionary;
import com.welvanor.englishphrases.util.Constants;
import com.welvanor.englishphrases.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PhraseCategoryAdapter extends RecyclerView.Adapter<PhraseCategoryAdapter.PhraseCategoryViewHolder> {

    private static final String TAG = "PhraseCategoryAdapter";

    private final Context mContext;

    /**
     * Its size alone sets the item count, so pcdList needs an entry at every index of this list,
     * in the same order, or binding and clicking fail with an index error.
     */
    private final List<PhraseCategories> pcList;

    private final List<PhraseCategoriesDictionary> pcdList;

    /**
     * Null until setOnItemClickListener is called; clicks before then are ignored.
     */
    private OnItemClickListener listener;

    public PhraseCategoryAdapter(final Context context, final List<PhraseCategories> pcList, final List<PhraseCategoriesDictionary> pcdList) {
        mContext = context;
        this.pcList = pcList;
        this.pcdList = pcdList;
    }

    @Override
    public PhraseCategoryViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_phrases_cat, viewGroup, false);
        return new PhraseCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhraseCategoryViewHolder phraseCategoryViewHolder, final int i) {
        setValues(phraseCategoryViewHolder, pcList.get(i), pcdList.get(i));
    }

    @Override
    public int getItemCount() {
        return pcList.size();
    }

    private void setValues(final PhraseCategoryViewHolder holder, final PhraseCategories phraseCategories, final PhraseCategoriesDictionary phraseCD) {
        setDimension(holder);
        // The path is the asset picture directory constant followed by the category's image file
        // name, and Picasso loads it asynchronously into the holder's ImageView.
        Picasso.get().load(Constants.ASSET_PICTURE_DIR + phraseCategories.getImage()).into(holder.mPhrase_image);
        holder.mPhrase_title.setText(phraseCD.getMeaning());
    }

    /**
     * Sizes come from Utils.getDeviceWidth with integer division and truncating casts, e.g. a
     * width of 1080 gives margins of 27 and a container 400 wide and 514 tall (1080 / 2.1 = 514.28
     * truncated). It runs on every bind, so a recycled holder is resized too.
     */
    private void setDimension(final PhraseCategoryViewHolder holder) {
        final int deviceWidth = Utils.getDeviceWidth(mContext);
        final int margin = deviceWidth / 40;
        holder.mLayout_container.getLayoutParams().width = (int) (deviceWidth / 2.7);
        holder.mLayout_container.getLayoutParams().height = (int) (deviceWidth / 2.1);
        holder.margin_l.getLayoutParams().width = margin;
        holder.margin_r.getLayoutParams().width = margin;
        holder.margin_t.getLayoutParams().height = margin;
        holder.margin_b.getLayoutParams().height = margin;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    public class PhraseCategoryViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mPhrase_image;

        private final TextView mPhrase_title;

        private final LinearLayout margin_l, margin_r, margin_t, margin_b;

        private final LinearLayout mLayout_container;

        public PhraseCategoryViewHolder(View itemView) {
            super(itemView);
            mPhrase_image = itemView.findViewById(R.id.mPhrase_image);
            mPhrase_title = itemView.findViewById(R.id.mPhrase_title);
            margin_l = itemView.findViewById(R.id.margin_l);
            margin_r = itemView.findViewById(R.id.margin_r);
            margin_t = itemView.findViewById(R.id.margin_t);
            margin_b = itemView.findViewById(R.id.margin_b);
            mLayout_container = itemView.findViewById(R.id.mLayout_container);
            // Set once per holder; the position is looked up at click time, so a recycled holder
            // reports the item it is bound to now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final int position = getAdapterPosition();
                    if (null != listener) {
                        listener.onPhraseItemClick(pcList.get(position), pcdList.get(position).getMeaning());
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped category and the title text taken from pcdList at the same position.
     */
    public interface OnItemClickListener {
        void onPhraseItemClick(final PhraseCategories phraseCategories, final String categoryName);
    }
}
