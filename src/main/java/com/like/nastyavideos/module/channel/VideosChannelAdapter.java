/*
 * Paged list adapter for a channel's videos. Each non-null SearchModel becomes a row with title,
 * thumbnail and formatted publish time. A null entry becomes a small progress row, which the
 * owning fragment appends while it loads the next page. Binding the last real row calls
 * RecyclerLastItemListener, and that is how the fragment learns to fetch more.
 */
package com.like.nastyavideos.module.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.like.nastyavideos.R;
import com.like.nastyavideos.common.entity.SearchModel;
import com.like.nastyavideos.common.entity.SnippetVideo;
import com.like.nastyavideos.common.utils.Formatter;
import com.like.nastyavideos.module.base.RecyclerItemClickListener;
import com.like.nastyavideos.module.base.RecyclerLastItemListener;

import java.util.ArrayList;
import java.util.List;

public class VideosChannelAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SearchModel> videos;
    private final RecyclerItemClickListener itemClickListener;
    private final RecyclerLastItemListener lastItemListener;
    /**
     * The view type depends only on whether the entry is null: 1 for a video, 0 for the loading
     * row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public VideosChannelAdapter(Context context, List<SearchModel> list, RecyclerItemClickListener listener,
                                RecyclerLastItemListener lastItemListener) {
        // Null becomes an empty list. Otherwise the caller's list is used directly, so
        // VideosInChannelFragment edits it in place and then notifies this adapter.
        if (list != null)
            videos = list;
        else
            videos = new ArrayList<>();
        itemClickListener = listener;
        this.lastItemListener = lastItemListener;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_videos_channel, parent, false);
            vh = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_small, parent, false);
            vh = new ProgressViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // Progress rows hold a null entry and are skipped entirely, so the cast to ViewHolder
        // below only happens for video rows.
        SearchModel item = videos.get(position);
        if (item != null) {
            ViewHolder holder = (ViewHolder) h;
            SnippetVideo snippet = item.getSnippet();
            if (snippet != null) {
                String title = snippet.getTitle();
                if (title != null && !title.isEmpty()) {
                    holder.tvTitle.setText(title);
                }

                String url = null;
                // The medium thumbnail is preferred, then the default one. With neither, no image
                // request is made and the view keeps what it had.
                if (snippet.getThumbnails().getMedium() != null)
                    url = snippet.getThumbnails().getMedium().getUrl();
                else if (snippet.getThumbnails().getmDefault() != null)
                    url = snippet.getThumbnails().getmDefault().getUrl();
                if (url != null && !url.isEmpty()) {
                    Glide.with(mContext)
                            .load(url)
                            .placeholder(R.drawable.loading_thumbnail)
                            .error(R.drawable.no_thumbnail)
                            .fitCenter()
                            .into(holder.thumbnailImage);
                }

                setViewsTime(holder, snippet.getPublishedAt());
            }

            // Fires every time the last entry is bound, including rebinds after scrolling back;
            // the fragment guards against repeat requests by clearing its page token. A null last
            // entry never reaches this check, so the progress row does not trigger it.
            if (position == videos.size() - 1) {
                lastItemListener.onLastItem();
            }
        }
    }

    private void setViewsTime(ViewHolder holder, String publishAt) {
        // A missing date is formatted as an empty string instead of being passed as null.
        if (publishAt == null)
            publishAt = "";
        holder.tvViewTime.setText(Formatter.formatPublishAt(mContext, publishAt));
    }

    @Override
    public int getItemViewType(int position) {
        return videos.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressViewHolder(View v) {
            super(v);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected ImageView thumbnailImage;
        protected TextView tvTitle;
        protected TextView tvViewTime;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvTitle = itemView.findViewById(R.id.titleItemVideosChannel_textview);
            tvViewTime = itemView.findViewById(R.id.viewsTimeItemVideosChannel_textview);
            thumbnailImage = itemView.findViewById(R.id.thumbnail_item_videos_channel);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null)
                itemClickListener.onItemClickListener(v, getPosition());
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
