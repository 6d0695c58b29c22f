/*
 * Binds SearchModel results to rows inflated from item_suggestion. Each row shows the title as
 * given and a medium or default-size thumbnail loaded with Glide. A null list becomes an empty
 * one, and a non-null list is kept by reference. Row clicks report the holder position to the
 * listener. WatchingActivity uses that position to index its own videos list, which backs this
 * adapter.
 */
package com.like.nastyavideos.module.watch;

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
import com.like.nastyavideos.module.base.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SuggestAdapter extends RecyclerView.Adapter<SuggestAdapter.ViewHolder> {
  /**
   * Never null after construction, so getItemCount can call size directly.
   */
  private List<SearchModel> videos;
  private final RecyclerItemClickListener itemClickListener;
  private Context mContext;

  public SuggestAdapter(Context mContext, List<SearchModel> videos,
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
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion, parent, false);
    return new ViewHolder(itemView);
  }

  @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    SearchModel model = videos.get(position);
    // A null model or a null snippet skips binding entirely, and the row's views are left
    // untouched.
    if (model != null) {
      SnippetVideo snippetVideo = model.getSnippet();
      if (snippetVideo != null) {
        String title = snippetVideo.getTitle();
        if (title != null && !title.isEmpty()) {
          // The title is shown untrimmed. An empty or null title leaves the previous text.
          holder.tvTitle.setText(title);
        }
        // Prefers the medium thumbnail, then the default one. For example, a result with only a
        // default thumbnail loads that URL. If neither is present, no image request is made.
        String url = null;
        if (snippetVideo.getThumbnails().getMedium() != null) {
          url = snippetVideo.getThumbnails().getMedium().getUrl();
        } else if (snippetVideo.getThumbnails().getmDefault() != null) {
          url = snippetVideo.getThumbnails().getmDefault().getUrl();
        }
        if (url != null && !url.isEmpty()) {
          // The placeholder shows while loading and no_thumbnail shows on failure. fitCenter keeps
          // the aspect ratio.
          Glide.with(mContext)
              .load(url)
              .placeholder(R.drawable.loading_thumbnail)
              .error(R.drawable.no_thumbnail)
              .fitCenter()
              .into(holder.thumbnailImage);
        }
        snippetVideo.getPublishedAt();
      }
    }
  }

  @Override public int getItemCount() {
    return videos.size();
  }

  /**
   * Inner rather than static, so it can read the adapter's itemClickListener.
   */
  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected TextView tvTitle;
    protected ImageView thumbnailImage;

    ViewHolder(View itemView) {
      super(itemView);
      // Makes the whole row the click target.
      itemView.setOnClickListener(this);
      tvTitle = itemView.findViewById(R.id.titleItemSuggest_textview);
      thumbnailImage = itemView.findViewById(R.id.thumbnail_suggest);
    }

    @Override public void onClick(View v) {
      if (itemClickListener != null) {
        // Reports the current holder position, which the listener uses as an index into its
        // suggestion list.
        itemClickListener.onItemClickListener(v, getPosition());
      }
    }
  }
}
