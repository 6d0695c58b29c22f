/*
 * Binds a list of VideoModel entries to rows inflated from item_trending. Each row shows the
 * trimmed title and the largest available thumbnail, loaded through Glide. The constructor keeps
 * the given list by reference, or an empty one on null, so the caller owns the data and
 * getItemCount reads its current size. Each row's ViewHolder handles its own clicks and reports
 * the holder position to the listener passed in, which indexes the caller's own list with it.
 */
package com.like.nastyavideos.module.trending;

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
import com.like.nastyavideos.common.entity.SnippetVideo;
import com.like.nastyavideos.common.entity.VideoModel;
import com.like.nastyavideos.module.base.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TrendingAdapter
    extends RecyclerView.Adapter<TrendingAdapter.ViewHolder> {
  /**
   * Never null after construction, so getItemCount and onBindViewHolder read it without checks.
   */
  private List<VideoModel> videos;
  private final RecyclerItemClickListener itemClickListener;
  private Context mContext;

  public TrendingAdapter(Context mContext, List<VideoModel> videos,
      RecyclerItemClickListener listener) {
    if (videos != null) {
      this.videos = videos;
    } else {
      this.videos = new ArrayList<>();
    }
    this.itemClickListener = listener;
    this.mContext = mContext;
  }

  @NonNull @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trending, parent, false);
    return new ViewHolder(itemView);
  }

  @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    VideoModel model = videos.get(position);
    // A null entry is skipped and the row's views are left untouched.
    if (model != null) {
      SnippetVideo snippetVideo = model.getSnippet();
      String title = snippetVideo.getTitle();
      // A null or empty title leaves the TextView as it was.
      if (title != null && !title.isEmpty()) {
        holder.tvTitle.setText(title.trim());
      }
      // Takes the largest thumbnail present, checking maxres, standard, high, then medium. For
      // example, a video with only high and medium sizes gets the high URL. If none is present,
      // url stays null and no image load starts.
      String url = null;
      if (snippetVideo.getThumbnails().getMaxres() != null) {
        url = snippetVideo.getThumbnails().getMaxres().getUrl();
      } else if (snippetVideo.getThumbnails().getStandard() != null) {
        url = snippetVideo.getThumbnails().getStandard().getUrl();
      } else if (snippetVideo.getThumbnails().getHigh() != null) {
        url = snippetVideo.getThumbnails().getHigh().getUrl();
      } else if (snippetVideo.getThumbnails().getMedium() != null) {
        url = snippetVideo.getThumbnails().getMedium().getUrl();
      }
      if (url != null && !url.isEmpty()) {
        // The placeholder shows while loading and no_thumbnail shows if the fetch fails. fitCenter
        // scales the image into the view and keeps its aspect ratio.
        Glide.with(mContext)
            .load(url)
            .placeholder(R.drawable.loading_thumbnail)
            .error(R.drawable.no_thumbnail)
            .fitCenter()
            .into(holder.thumbnailImage);
      }
    }
  }

  @Override public int getItemCount() {
    return videos.size();
  }

  /**
   * Inner rather than static, so it can reach the adapter's itemClickListener.
   */
  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected TextView tvTitle;
    protected ImageView thumbnailImage;

    ViewHolder(View itemView) {
      super(itemView);
      // The whole row is clickable, not only the title or the image.
      itemView.setOnClickListener(this);
      tvTitle = itemView.findViewById(R.id.titleItemTrending_textview);
      thumbnailImage = itemView.findViewById(R.id.thumbnail_trending);
    }

    @Override public void onClick(View v) {
      if (itemClickListener != null) {
        // Passes the holder's position at click time. The listener uses it as an index into the
        // same list it handed to the adapter.
        itemClickListener.onItemClickListener(v, getPosition());
      }
    }
  }
}
