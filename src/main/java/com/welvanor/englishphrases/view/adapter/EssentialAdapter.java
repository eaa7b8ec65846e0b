/*
 * Shows essential-dictionary entries as tiles. Each tile has an origin-language meaning, its
 * destination-language meaning, and a speaker button for each. The constructor moves every
 * DESTINATION_LANG entry out of the given list into a second list. The shrunk list then sets the
 * rows, and each row's destination text is found by matching essential ids. A speaker tap reports
 * the entry's sound, the position and the lang to the listener. The caller then drives that row's
 * spinner and scale animation through startDlUI, endDlUI and startScaleAnim, which reach the views
 * through the position-to-holder map that onBindViewHolder keeps.
 */
package com.welvanor.englishphrases.view.adapter;

import android.content.Context;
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
import com.welvanor.englishphrases.model.entity.EssentialDictionary;
import com.welvanor.englishphrases.util.Constants;
import com.welvanor.englishphrases.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EssentialAdapter extends RecyclerView.Adapter<EssentialAdapter.EssentialViewHolder> {

    private static final String TAG = "EssentialAdapter";

    /**
     * Maps each bound position to the holder bound there, so download and animation calls can
     * reach a row's views by position. A holder bound to a new position leaves its old one.
     */
    private final HashMap<Integer, EssentialViewHolder> hashMap = new HashMap<>();
    /**
     * The caller's own list, shrunk in place by the constructor to the entries whose lang is not
     * DESTINATION_LANG. Its index is the adapter position.
     */
    private final List<EssentialDictionary> edListOrigin;
    /**
     * Filled once by fillEDDestinationList with the DESTINATION_LANG entries in their original
     * order. It is read for destination text and for destination-speaker taps.
     */
    private List<EssentialDictionary> edListDestination;
    private final Context mContext;
    /**
     * Stays null until setOnItemClickListener is called; speaker taps do nothing while it is null.
     */
    private OnItemClickListener listener;


    /**
     * The given list is changed, not copied: with entries [a origin, a dest, b origin, b dest] it
     * keeps [a origin, b origin], and the adapter shows two rows.
     */
    public EssentialAdapter(Context context, List<EssentialDictionary> edList) {
        this.edListOrigin = edList;
        this.mContext = context;
        setEdList();
    }
    @Override
    public EssentialViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_essentials, viewGroup, false);
        return new EssentialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EssentialViewHolder essentialViewHolder, int i) {
        // Every bind resets sizes, colors and text, because a recycled holder still carries the
        // last row's values.
        setValues(essentialViewHolder, edListOrigin.get(i));
        // Dropping the holder from its old key means a later startDlUI for the row it left cannot
        // touch views now showing row i. The put must come before the endDlUI calls below, which
        // find the holder only through hashMap.
        hashMap.values().remove(essentialViewHolder);
        hashMap.put(i, essentialViewHolder);
        // A recycled holder shows its new row's speakers, not a download of the row it left.
        endDlUI(i, Constants.ORIGIN_LANG);
        endDlUI(i, Constants.DESTINATION_LANG);
    }

    @Override
    public int getItemCount() {
        return edListOrigin.size();
    }

    /**
     * Views are looked up once per holder. The click listeners read the position only when tapped,
     * so they follow whatever row the holder is bound to then.
     */
    public class EssentialViewHolder extends  RecyclerView.ViewHolder{
        private final ImageView mSpeaker_destination, mSpeaker_origin;
        private final TextView mOrigin_txt, mDestination_txt;
        private final LinearLayout mLayout_origin_sound, mLayout_destination_sound,
                margin_l, margin_r, margin_t, margin_b, mLayout_container;
        private final ProgressBar mProgress_dest, mProgress_origin;

        public EssentialViewHolder(@NonNull View itemView) {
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
                        listener.onItemClick(edListOrigin.get(position)
                                .getSound(), position, edListOrigin.get(position).getLang());
                    }
                }
            });

            mLayout_destination_sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The destination entry is taken by index, so this expects edListDestination
                    // to list entries in the same order as edListOrigin.
                    int position = getAdapterPosition();
                    if (listener != null) {
                        listener.onItemClick(edListDestination.get(position)
                                .getSound(), position, edListDestination.get(position).getLang());
                    }
                }
            });
        }
    }

    /**
     * The position passed here is the adapter position, which is the key startDlUI, endDlUI and
     * startScaleAnim expect.
     */
    public interface OnItemClickListener{
        void onItemClick(String sound, int position, String lang);
    }

    private void setEdList(){
        fillEDDestinationList();
    }

    /**
     * Entries are removed through the iterator so the list can shrink during the walk. Removing
     * through the list itself would make the next next() throw ConcurrentModificationException. An
     * entry whose getLang() is null throws NullPointerException here.
     */
    private void fillEDDestinationList() {
        edListDestination = new ArrayList<>();
        Iterator<EssentialDictionary> itr = edListOrigin.iterator();
        while (itr.hasNext()) {
            EssentialDictionary ed = itr.next();
            if (ed.getLang().equals(Constants.DESTINATION_LANG)) {
                edListDestination.add(ed);
                itr.remove();
            }
        }
    }

    private void setValues(EssentialViewHolder essentialViewHolder, EssentialDictionary ed ){
        setDimension(essentialViewHolder);
        // The destination speaker and spinner are always tinted colorYellow in this adapter.
        essentialViewHolder.mSpeaker_destination.setColorFilter(mContext.getResources().getColor(R.color.colorYellow));
        essentialViewHolder.mProgress_dest.getIndeterminateDrawable()
                .setColorFilter(mContext.getResources().getColor(R.color.colorYellow), PorterDuff.Mode.SRC_IN);

        essentialViewHolder.mOrigin_txt.setText(ed.getMeaning());
        // Scans edListDestination for the first entry with the same essential id, so each bind
        // costs one pass over that list.
        for (EssentialDictionary ed_destination : edListDestination){
            if (ed_destination.getEssential_id() == ed.getEssential_id()){
                essentialViewHolder.mDestination_txt.setText(ed_destination.getMeaning());
                break;
            }
        }
    }

    /**
     * All sizes scale with the width from Utils.getDeviceWidth. For 1080: margins are 1080/45 =
     * 24, the container is (int)(1080/2.5) = 432 wide and (int)(1080/3.1) = 348 high.
     */
    private void setDimension(EssentialViewHolder essentialViewHolder){
        int display_width_px = Utils.getDeviceWidth(mContext);
        int margin_px = display_width_px / 45;
        essentialViewHolder.mLayout_container.getLayoutParams().width = (int) (display_width_px / 2.5);
        essentialViewHolder.mLayout_container.getLayoutParams().height = (int) (display_width_px / 3.1);
        essentialViewHolder.margin_l.getLayoutParams().width = margin_px;
        essentialViewHolder.margin_r.getLayoutParams().width = margin_px;
        essentialViewHolder.margin_t.getLayoutParams().height = margin_px;
        essentialViewHolder.margin_b.getLayoutParams().height = margin_px;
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
     * Loads a fresh R.anim.scale on each call and plays it on one speaker. A non-origin lang
     * animates the destination speaker, and an unmapped position does nothing.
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
     * Replaces any earlier listener; passing null turns speaker taps off.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
