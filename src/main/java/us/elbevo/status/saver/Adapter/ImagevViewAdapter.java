/*
 * Supplies ViewPager pages that each show one ImageModel's image. instantiateItem inflates
 * imageview_row, has Glide load the model's path with no disk or memory cache, adds the page to
 * the container and returns the view itself as the page key; destroyItem takes that same view out
 * again.
 */
package us.elbevo.status.saver.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import us.elbevo.status.saver.Model.ImageModel;
import us.elbevo.status.saver.R;

public class ImagevViewAdapter extends PagerAdapter {

    Context context;
    private ArrayList<ImageModel> images = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * The raw list is stored as the typed field, so every element must be an ImageModel or
     * instantiateItem fails when it reads the path.
     */
    public ImagevViewAdapter(Context context, ArrayList images_array) {
        this.context = context;
        this.images = images_array;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the inflated view itself, so identity
        // comparison matches a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // The inflater is fetched again for every page; the field only keeps the last one.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.imageview_row, container, false);
        final ImageView imgDisplay;

        imgDisplay = view.findViewById(R.id.imgDisplay);

        Glide.with(context)
                .load(images.get(position).getPath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imgDisplay);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page key is cast to LinearLayout, so the root of imageview_row must be a
        // LinearLayout.
        container.removeView((LinearLayout) object);
    }

}
