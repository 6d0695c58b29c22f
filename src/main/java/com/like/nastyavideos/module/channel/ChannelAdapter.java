/*
 * Grid adapter that shows each ChannelModel's snippet title and medium thumbnail, the thumbnail
 * loaded with Glide. It reports row clicks to a RecyclerItemClickListener by position.
 */
package com.like.nastyavideos.module.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.like.nastyavideos.R;
import com.like.nastyavideos.common.entity.ChannelModel;
import com.like.nastyavideos.module.base.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {
    private Context mContext;
    private List<ChannelModel> channels;
    /**
     * May be null, in which case clicks are ignored.
     */
    private final RecyclerItemClickListener itemClickListener;

    public ChannelAdapter(Context context, List<ChannelModel> list, RecyclerItemClickListener listener) {
        // A null list becomes an empty one, so getItemCount returns 0. A given list is kept by
        // reference, not copied.
        if (list != null)
            channels = list;
        else
            channels = new ArrayList<>();
        itemClickListener = listener;
        this.mContext = context;
    }

    @Override
    public ChannelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChannelAdapter.ViewHolder holder, int position) {
        ChannelModel item = channels.get(position);
        // A null entry leaves the holder's views as they were. A null title leaves the name view
        // unchanged, while the thumbnail still loads.
        if (item != null) {
            String channelTitle = item.getSnippet().getTitle();
            if (channelTitle != null) {
                holder.tvChannelName.setText(channelTitle);
            }

            Glide.with(mContext)
                    .load(item.getSnippet().getThumbnails().getMedium().getUrl())
                    .fitCenter()
                    .into(holder.thumbnailImage);
        }
    }


    @Override
    public int getItemCount() {
        return channels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected ImageView thumbnailImage;
        protected TextView tvChannelName;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvChannelName = itemView.findViewById(R.id.item_channel_name);
            thumbnailImage = itemView.findViewById(R.id.icChannelItem_imageview);
        }

        @Override
        public void onClick(View v) {
            // This is the holder's current position. ChannelFragment uses it to index its own
            // channel list, so both lists must stay in the same order.
            if (itemClickListener != null)
                itemClickListener.onItemClickListener(v, getPosition());
        }
    }
}
