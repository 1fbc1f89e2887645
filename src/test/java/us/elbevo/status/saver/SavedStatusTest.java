/*
 * Checks the saved-status screen, opened from the main screen's button, which lists the saved
 * image and video folders in two recyclers. One test seeds a status that is never downloaded and
 * expects both lists to be empty. The other downloads one image and one video through the viewers
 * opened from the main screen's status row. It then checks that each is listed once and opens in
 * its viewer with the download row hidden.
 */
package us.elbevo.status.saver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.elbevo.status.saver.utils.Constants;
import us.elbevo.status.saver.utils.FileOperation;

@RunWith(RobolectricTestRunner.class)
public class SavedStatusTest extends AppTestSupport {

    /**
     * Taps the saved-status button on the main screen and returns the activity that click started.
     */
    private static SavedStatusActivity openSaved(MainActivity app) {
        app.findViewById(R.id.btnSavedStatus).performClick();
        return follow(app, SavedStatusActivity.class);
    }

    @Test
    public void withNothingSavedTheScreenOpensEmpty() throws Exception {
        // The status exists in the status folder but is never downloaded, so neither saved list
        // may show it.
        putStatus("a.jpg");
        SavedStatusActivity saved = openSaved(startApp());
        assertEquals(0, ((RecyclerView) saved.findViewById(R.id.rvSavedImages)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) saved.findViewById(R.id.rvSavedVideos)).getAdapter().getItemCount());
    }

    @Test
    public void downloadedStatusesAreListedAndOpenWithoutTheDownloadRow() throws Exception {
        putStatus("a.jpg");
        putStatus("b.mp4");
        MainActivity app = startApp();
        RecyclerView row = app.findViewById(R.id.rvWhatsAppStatus);
        for (int i = 0; i < 2; i++) {
            item(row, i).performClick();
            // The row's order comes from Constants.mRecentStatus, so the viewer class is chosen
            // per item: a video opens VideoViewerActivity and an image opens ImageViewerActivity.
            Class<? extends android.app.Activity> viewer = Constants.mRecentStatus.get(i).isVideo() ? VideoViewerActivity.class : ImageViewerActivity.class;
            follow(app, viewer).findViewById(R.id.btnDownload).performClick();
        }

        SavedStatusActivity saved = openSaved(app);
        RecyclerView images = saved.findViewById(R.id.rvSavedImages);
        RecyclerView videos = saved.findViewById(R.id.rvSavedVideos);
        assertEquals(1, images.getAdapter().getItemCount());
        assertEquals(1, videos.getAdapter().getItemCount());

        item(images, 0).findViewById(R.id.imgThumbnail).performClick();
        ImageViewerActivity imageViewer = follow(saved, ImageViewerActivity.class);
        // Opened from the saved screen, the image viewer pages through Constants.mRecentImageList.
        // The page shown must be the saved copy of a.jpg, not the original.
        assertEquals(new File(FileOperation.getSavedImagesFolder(), "a.jpg").getPath(),
                Constants.mRecentImageList.get(imageViewer.pager.getCurrentItem()).getPath());
        assertEquals(View.GONE, imageViewer.llDownload.getVisibility());

        item(videos, 0).findViewById(R.id.imgThumbnail).performClick();
        VideoViewerActivity videoViewer = follow(saved, VideoViewerActivity.class);
        // The video viewer must play the copy in the saved-videos folder.
        assertEquals(new File(FileOperation.getSavedVideosFolder(), "b.mp4").getPath(), shadowOf(videoViewer.playVidioView).getVideoPath());
        assertEquals(View.GONE, videoViewer.llDownload.getVisibility());
    }
}
