/*
 * Lists the saved images and videos in two three-column grids. On create, it empties the two
 * shared lists in Constants and refills them from the saved folders, then attaches adapters that
 * read those lists. The viewers index the same lists, so a cell opened here pages over saved
 * files. Anything that later expects the statuses folder's files in these lists has to load them
 * again. The up arrow finishes the screen.
 */
package us.elbevo.status.saver;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import us.elbevo.status.saver.Adapter.RecentImageAdapter;
import us.elbevo.status.saver.Adapter.VideoAdapter;
import us.elbevo.status.saver.Model.ImageModel;
import us.elbevo.status.saver.Model.VideoModel;
import us.elbevo.status.saver.utils.Constants;
import us.elbevo.status.saver.utils.FileOperation;

/**
 * The saved images and videos, the files of the folders that Download and Save write to. They
 * take the place of the recent lists in Constants, so the viewers page over them.
 */
public class SavedStatusActivity extends AppCompatActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_status);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Saved Status");

        // Clearing first keeps entries left by the recent pages out of the saved grid.
        Constants.mRecentImageList.clear();
        // Every entry the folder returns becomes an item, with no check on the extension, in the
        // order that File.listFiles gives, which is not specified.
        for (File file : listFiles(FileOperation.getSavedImagesFolder())) {
            ImageModel image = new ImageModel();
            image.setName(file.getName());
            image.setPath(file.getPath());
            Constants.mRecentImageList.add(image);
        }
        Constants.mRecentVideoList.clear();
        for (File file : listFiles(FileOperation.getSavedVideosFolder())) {
            VideoModel video = new VideoModel();
            video.setName(file.getName());
            video.setPath(file.getPath());
            Constants.mRecentVideoList.add(video);
        }

        // Both adapters are created after the lists are filled, so their first count is already
        // right.
        RecyclerView rvSavedImages = findViewById(R.id.rvSavedImages);
        rvSavedImages.setLayoutManager(new GridLayoutManager(this, 3));
        rvSavedImages.setAdapter(new RecentImageAdapter(this));
        RecyclerView rvSavedVideos = findViewById(R.id.rvSavedVideos);
        rvSavedVideos.setLayoutManager(new GridLayoutManager(this, 3));
        rvSavedVideos.setAdapter(new VideoAdapter(this));
    }

    /**
     * The folder's files; none when nothing was saved yet and the folder does not exist.
     */
    private static File[] listFiles(File folder) {
        File[] files = folder.listFiles();
        // File.listFiles returns null for a missing or unreadable folder; the empty array lets the
        // loops above run zero times.
        return files != null ? files : new File[0];
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
