/*
 * Shows the statuses held in the shared Constants.mRecentStatus list as round thumbnails in a
 * RecyclerView, with a video icon visible only for video entries. Each bound row gets a click
 * listener that opens VideoViewerActivity or ImageViewerActivity, passing the row's position and
 * FromAllStatus set to true. Glide loads the thumbnails straight from each entry's path with disk
 * and memory caching turned off.
 */
package us.elbevo.status.saver.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import us.elbevo.status.saver.ImageViewerActivity;
import us.elbevo.status.saver.Model.StatusModel;
import us.elbevo.status.saver.R;
import us.elbevo.status.saver.VideoViewerActivity;
import us.elbevo.status.saver.utils.Constants;

public class AllStatusAdapter extends RecyclerView.Adapter<AllStatusAdapter.ImageViewHolder> {
    /**
     * Keeps the three views a row needs so binding does no lookups; all are found by id once in
     * the inflated recycalview_image_row layout.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
         CircleImageView imgStatusCircularImage;
         ImageView imgVideoIcon;
         LinearLayout AllStatusllitem;

        public ImageViewHolder(View view) {
            super(view);
            imgStatusCircularImage = view.findViewById(R.id.imgStatusCircularImage);
            imgVideoIcon = view.findViewById(R.id.imgVideoIcon);
            AllStatusllitem = view.findViewById(R.id.AllStatusllitem);
        }
    }
    Context context;
    ArrayList<StatusModel> status = new ArrayList<>();

    public AllStatusAdapter(Activity context, ArrayList<StatusModel> status) {
        this.context = context;
        this.status = status;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate( R.layout.recycalview_image_row, parent,false);
        return new ImageViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // Rows are read from Constants.mRecentStatus, the same list getItemCount sizes, so the
        // count and the lookups come from one list.
        final StatusModel status= Constants.mRecentStatus.get(position);
        if (status != null) {
            // The icon is set in both branches because holders are reused; a row last bound to a
            // video would otherwise keep its icon when showing an image.
            if (status.isVideo()) {
                holder.imgVideoIcon.setVisibility(View.VISIBLE);
            }
            else{
                holder.imgVideoIcon.setVisibility(View.GONE);
            }


            holder.AllStatusllitem.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // The viewer receives the index into the list and the FromAllStatus flag, not
                    // the entry itself.
                    if (status != null) {
                        if (status.isVideo()) {
                            Intent intent = new Intent(context, VideoViewerActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("FromAllStatus", true);
                            context.startActivity(intent);
                        }
                        else {

                            Intent intent2 = new Intent(context, ImageViewerActivity.class);
                            intent2.putExtra("position", position);
                            intent2.putExtra("FromAllStatus", true);
                            context.startActivity(intent2);
                        }
                    }
                }
            });

            // With both caches skipped, Glide reads the file at the path on every bind, so a file
            // replaced under the same path shows its new content.
            Glide.with(context)
                    .load(status.getPath())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(holder.imgStatusCircularImage);
            return;
        }

        // Reached only for a null entry: the user sees a toast and the recycled row keeps whatever
        // it showed before.
        Toast.makeText(context, "Images Empty", Toast.LENGTH_SHORT).show();
    }


    @Override
    public int getItemCount() {
        return Constants.mRecentStatus.size();
    }
}
