/*
 * Feeds a RecyclerView from a list of videos in which some positions are placeholders.
 * getItemViewType marks a position as a placeholder when adPositions holds it, and
 * onCreateViewHolder inflates the placeholder or video row for that type. onBindViewHolder fills
 * only video rows, loading the thumbnail through Glide. Each video holder catches its own clicks
 * and hands the listener the item at the clicked position.
 */
package com.TorriNix.SongsofKarismaKapoor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The video list: rows at adPositions are empty placeholders, every other row shows its video's
 * title and thumbnail. A click on a video row reports the item and its adapter position, which
 * counts the placeholders too.
 */
public class karishmaCustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(karishmaEasyPojo item, int position);
    }

    private static final int TYPE_VIDEO = 0, TYPE_AD = 1;

    private final List<karishmaEasyPojo> items;
    /**
     * These are adapter positions, not video indexes. contains is a linear scan, run for every
     * position the list asks about.
     */
    private final List<Integer> adPositions;
    private final Context context;
    private final OnItemClickListener listener;

    public karishmaCustomAdapter(List<karishmaEasyPojo> items, List<Integer> adPositions, Context context,
                                 OnItemClickListener listener) {
        this.items = items;
        this.adPositions = adPositions;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return adPositions.contains(position) ? TYPE_AD : TYPE_VIDEO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_AD) {
            // A bare anonymous holder: placeholder rows keep their inflated layout as it is, and
            // onBindViewHolder never fills them.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.karishmalyricalrow_ad, parent, false)) {
            };
        }
        return new VideoHolder(inflater.inflate(R.layout.karishmalyricalrow_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoHolder) {
            // items is indexed by adapter position directly, so it needs an entry at every
            // position, placeholders included; getItemCount relies on the same thing.
            karishmaEasyPojo item = items.get(position);
            VideoHolder videoHolder = (VideoHolder) holder;
            videoHolder.title.setText(item.VideoTitle);
            Glide.with(context).load(item.VideoThumbnail).into(videoHolder.thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView thumbnail;

        VideoHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvtitle);
            thumbnail = itemView.findViewById(R.id.imgthumb);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is NO_POSITION while the row is being removed or before
                    // layout catches up. Such clicks are dropped, so items is never read at -1.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(items.get(position), position);
                    }
                }
            });
        }
    }
}
