/*
 * Shows phrase-dictionary entries as wide rows. Each row has an origin-language meaning, its
 * destination-language meaning, and a speaker for each. The constructor moves every
 * DESTINATION_LANG entry out of the given list into a second list. The shrunk list sets the rows,
 * and each row's destination text is found by matching phrase ids. A color string tints the
 * destination side. Speaker taps report the entry's sound, position and lang to the listener. The
 * caller then drives that row's spinner and scale animation through startDlUI, endDlUI and
 * startScaleAnim, which find the holder through the position map kept by onBindViewHolder.
 */
package com.welvanor.englishphrases.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanor.englishphrases.R;
import com.welvanor.englishphrases.model.entity.PhraseDictionary;
import com.welvanor.englishphrases.util.Constants;
import com.welvanor.englishphrases.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PhraseAdapter extends RecyclerView.Adapter<PhraseAdapter.PhraseViewHolder>{

    private static final String TAG = "PhraseAdapter";

    /**
     * Maps each bound position to the holder bound there, so download and animation calls can
     * reach a row's views by position. A holder bound to a new position leaves its old one.
     */
    private final HashMap<Integer, PhraseViewHolder> hashMap = new HashMap<>();
    /**
     * The caller's list, shrunk in place by the constructor to the entries whose lang is not
     * DESTINATION_LANG. Its index is the adapter position.
     */
    private final List<PhraseDictionary> pdListOrigin;
    /**
     * The DESTINATION_LANG entries in their original order, built once by fillPdDestinationList.
     */
    private List<PhraseDictionary> pdListDestination;
    private final Context mContext;
    /**
     * Hex digits without a leading '#'; setValues prefixes one. For example "FF9800" becomes
     * "#FF9800". Anything Color.parseColor cannot read throws IllegalArgumentException on the
     * first bind.
     */
    private final String color;
    private OnItemClickListener listener;

    /**
     * The given list is changed, not copied: its DESTINATION_LANG entries move to
     * pdListDestination, so the caller sees it shrink.
     */
    public PhraseAdapter(Context context, List<PhraseDictionary> pdList, String color) {
        this.mContext = context;
        this.pdListOrigin = pdList;
        this.color = color;
        setPdList();
    }

    @Override
    public PhraseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_phrase, viewGroup, false);
        return new PhraseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhraseViewHolder phraseViewHolder, int i) {
        // Every bind resets sizes, colors and text, because a recycled holder still carries the
        // last row's values.
        setValues(phraseViewHolder, pdListOrigin.get(i));
        // Dropping the holder from its old key keeps a later startDlUI for the row it left from
        // touching views now showing row i. The put must come before the endDlUI calls below,
        // which find the holder only through hashMap.
        hashMap.values().remove(phraseViewHolder);
        hashMap.put(i, phraseViewHolder);
        // A recycled holder shows its new row's speakers, not a download of the row it left.
        endDlUI(i, Constants.ORIGIN_LANG);
        endDlUI(i, Constants.DESTINATION_LANG);
    }

    @Override
    public int getItemCount() {
        return pdListOrigin.size();
    }

    /**
     * Views are looked up once per holder. Both speaker listeners read the position only when
     * tapped, so they follow the holder's current row.
     */
    public class PhraseViewHolder extends  RecyclerView.ViewHolder{
        private final ImageView mSpeaker_destination;
        private final ImageView mSpeaker_origin;
        private final TextView mOrigin_txt;
        private final TextView mDestination_txt;
        private final LinearLayout mLayout_origin_sound;
        private final LinearLayout mLayout_destination_sound;
        private final LinearLayout  margin_l, margin_r, margin_t;
        private final LinearLayout  margin_b;
        private final LinearLayout  mLayout_container;
        private final ProgressBar mProgress_dest;
        private final ProgressBar mProgress_origin;

        public PhraseViewHolder(@NonNull View itemView) {
            super(itemView);
            mSpeaker_destination = itemView.findViewById(R.id.mSpeaker_destination);
            mSpeaker_origin = itemView.findViewById(R.id.mSpeaker_origin);
            mOrigin_txt = itemView.findViewById(R.id.mOrigin_txt);
            mDestination_txt = itemView.findViewById(R.id.mDestination_txt);
            mLayout_origin_sound = itemView.findViewById(R.id.mLayout_origin_sound);
            mLayout_destination_sound = itemView.findViewById(R.id.mLayout_destination_sound);
            margin_l = itemView.findViewById(R.id.margin_l);
            margin_r = itemView.findViewById(R.id.margin_r);
            margin_t = itemView.findViewById(R.id.margin_t);
            margin_b = itemView.findViewById(R.id.margin_b);
            mLayout_container = itemView.findViewById(R.id.mLayout_container);
            mProgress_dest = itemView.findViewById(R.id.mProgress_dest);
            mProgress_origin = itemView.findViewById(R.id.mProgress_origin);

            mLayout_origin_sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null) {
                        listener.onItemClick(pdListOrigin.get(position)
                                .getSound(), position, pdListOrigin.get(position).getLang());
                    }
                }
            });

            mLayout_destination_sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The destination entry is taken by index, so this expects pdListDestination
                    // to list entries in the same order as pdListOrigin.
                    int position = getAdapterPosition();
                    if (listener != null) {
                        listener.onItemClick(pdListDestination.get(position)
                                .getSound(), position, pdListDestination.get(position).getLang());
                    }
                }
            });
        }
    }

    /**
     * The position passed here is the adapter position, the key that startDlUI, endDlUI and
     * startScaleAnim expect.
     */
    public interface OnItemClickListener{
        void onItemClick(String sound, int position, String lang);
    }

    private void setPdList(){
        fillPdDestinationList();
    }

    /**
     * Entries are removed through the iterator so the list can shrink during the walk without
     * ConcurrentModificationException. An entry with a null lang throws NullPointerException at
     * equals.
     */
    private void fillPdDestinationList() {
        pdListDestination = new ArrayList<>();
        Iterator<PhraseDictionary> itr = pdListOrigin.iterator();
        while (itr.hasNext()) {
            PhraseDictionary pd = itr.next();
            if (pd.getLang().equals(Constants.DESTINATION_LANG)) {
                pdListDestination.add(pd);
                itr.remove();
            }
        }
    }

    private void setValues(PhraseViewHolder phraseViewHolder, PhraseDictionary pd ){
        setDimension(phraseViewHolder);
        // The same color tints the destination speaker, the destination text and the destination
        // spinner. It is parsed again for each of them on every bind.
        phraseViewHolder.mSpeaker_destination.setColorFilter(Color.parseColor("#"+color));
        phraseViewHolder.mDestination_txt.setTextColor(Color.parseColor("#"+color));
        phraseViewHolder.mProgress_dest.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor("#"+color), PorterDuff.Mode.SRC_IN);

        phraseViewHolder.mOrigin_txt.setText(pd.getMeaning());
        // Scans pdListDestination for the first entry with the same phrase id, so each bind costs
        // one pass over that list.
        for (PhraseDictionary pd_destination : pdListDestination){
            if (pd_destination.getPhrase_id() == pd.getPhrase_id()){
                phraseViewHolder.mDestination_txt.setText(pd_destination.getMeaning());
                break;
            }
        }
    }

    /**
     * Sizes follow the width from Utils.getDeviceWidth. For 1080: margins are 1080/70 = 15 after
     * integer division, the container is (int)(1080/1.2) = 900 wide and (int)(1080/3.1) = 348
     * high.
     */
    private void setDimension(PhraseViewHolder phraseViewHolder){
        int display_width_px = Utils.getDeviceWidth(mContext);
        int margin_px = display_width_px / 70;
        phraseViewHolder.mLayout_container.getLayoutParams().width = (int) (display_width_px / 1.2);
        phraseViewHolder.mLayout_container.getLayoutParams().height = (int) (display_width_px / 3.1);
        phraseViewHolder.margin_l.getLayoutParams().width = margin_px;
        phraseViewHolder.margin_r.getLayoutParams().width = margin_px;
        phraseViewHolder.margin_t.getLayoutParams().height = margin_px;
        phraseViewHolder.margin_b.getLayoutParams().height = margin_px;
    }

    /**
     * A position that no holder shows now is left alone. Any lang other than ORIGIN_LANG drives
     * the destination views.
     */
    public void startDlUI(int itemPosition, String lang){
        if (!hashMap.containsKey(itemPosition))
            return;
        if(lang.equals(Constants.ORIGIN_LANG)) {
            hashMap.get(itemPosition).mSpeaker_origin.setVisibility(View.GONE);
            hashMap.get(itemPosition).mProgress_origin.setVisibility(View.VISIBLE);
        }else{
            hashMap.get(itemPosition).mSpeaker_destination.setVisibility(View.GONE);
            hashMap.get(itemPosition).mProgress_dest.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undoes startDlUI under the same rules: an unmapped position is skipped, and a non-origin
     * lang acts on the destination views.
     */
    public void endDlUI(int itemPosition, String lang){
        if (!hashMap.containsKey(itemPosition))
            return;
        if(lang.equals(Constants.ORIGIN_LANG)) {
            hashMap.get(itemPosition).mSpeaker_origin.setVisibility(View.VISIBLE);
            hashMap.get(itemPosition).mProgress_origin.setVisibility(View.GONE);
        }else{
            hashMap.get(itemPosition).mSpeaker_destination.setVisibility(View.VISIBLE);
            hashMap.get(itemPosition).mProgress_dest.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a fresh R.anim.scale on each call. A non-origin lang animates the destination speaker,
     * and an unmapped position does nothing.
     */
    public void startScaleAnim(int itemPosition, String lang){
        if (!hashMap.containsKey(itemPosition))
            return;
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.scale);
        if(lang.equals(Constants.ORIGIN_LANG))
            hashMap.get(itemPosition).mSpeaker_origin.startAnimation(animation);
        else
            hashMap.get(itemPosition).mSpeaker_destination.startAnimation(animation);
    }

    /**
     * Replaces any earlier listener; null turns speaker taps off.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
