/*
 * Shows each entry of the shared static image list as a grid cell, and reads that list again for
 * the count and for every bind, so whichever screen last filled Constants.mRecentImageList decides
 * what appears. Each bind ties the cell's tick to that entry's model and its thumbnail to the
 * image viewer. The adapter position is passed to the viewer, so the viewer must index the same
 * list, and the list must not change between the click and the viewer reading it.
 */
package us.elbevo.status.saver.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import us.elbevo.status.saver.Model.ImageModel;
import us.elbevo.status.saver.R;
import us.elbevo.status.saver.SavedStatusActivity;
import us.elbevo.status.saver.ImageViewerActivity;
import us.elbevo.status.saver.utils.Constants;

/**
 * Grid of Constants.mRecentImageList: a thumbnail that opens the image viewer at its position, and a
 * tick bound to the model's selected flag. On the saved screen the viewer hides its download row.
 */
public class RecentImageAdapter extends RecyclerView.Adapter<RecentImageAdapter.ViewHolder> {
    /**
     * Holds the two views, looked up once when a cell is inflated, so that a rebind does not
     * search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumbnail;
        CheckBox chkSelected;

        public ViewHolder(View view) {
            super(view);
            imgThumbnail = view.findViewById(R.id.imgThumbnail);
            chkSelected = view.findViewById(R.id.chkSelected);
        }
    }

    /**
     * The host screen: it scopes the thumbnail loads, starts the viewer, and its type sets the
     * saved flag.
     */
    Activity activity;

    public RecentImageAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_status_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The lookup and getItemCount read the same list, so a list that shrinks without a notify
        // makes this get throw.
        final ImageModel image = Constants.mRecentImageList.get(position);
        // The old listener goes first, so setting a recycled tick does not change another item.
        holder.chkSelected.setOnCheckedChangeListener(null);
        holder.chkSelected.setChecked(image.isSelected());
        // The listener captures this bind's model, so a recycled cell's tick writes to the item it
        // now shows.
        holder.chkSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                image.setSelected(isChecked);
            }
        });
        holder.imgThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ImageViewerActivity.class);
                // The position captured at bind time; it goes stale if items move without a
                // rebind.
                intent.putExtra("position", position);
                // This is true only when the grid sits on SavedStatusActivity, and false on the
                // recent pages.
                intent.putExtra("isImageSaved", activity instanceof SavedStatusActivity);
                activity.startActivity(intent);
            }
        });
        // With no disk or memory cache, a file replaced at the same path shows its new content on
        // the next bind, but every bind decodes it again.
        Glide.with(activity)
                .load(image.getPath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.imgThumbnail);
    }

    @Override
    public int getItemCount() {
        return Constants.mRecentImageList.size();
    }
}
