/*
 * Checks the recent-status screen, reached from the main screen's button. That screen scans the
 * status folder with an AsyncTask and fills Constants.mRecentImageList and mRecentVideoList, which
 * back two pages of grids. The tests cover how files are split by extension, copying ticked items
 * into the saved folders from each page's menu, the select-all toggling, menu use before a scan
 * ends, and opening the viewers from a grid tap. Most tests start with openRecent, which seeds the
 * folder and waits until both grids have adapters. The early-menu test instead builds the activity
 * itself and holds the scans back.
 */
package us.elbevo.status.saver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import us.elbevo.status.saver.Model.ImageModel;
import us.elbevo.status.saver.Model.VideoModel;
import us.elbevo.status.saver.utils.Constants;
import us.elbevo.status.saver.utils.FileOperation;

@RunWith(RobolectricTestRunner.class)
public class RecentStatusTest extends AppTestSupport {
    /**
     * Set by openRecent; the scan test sets them on its own after releasing its held scans.
     */
    private RecentStatusActivity recent;
    private RecyclerView images;
    private RecyclerView videos;

    /** The folder holds four images, two videos and a file that is neither. */
    private void openRecent() throws Exception {
        // The expected lists show that extensions match regardless of case, since f.JPG counts as
        // an image, while notes.txt belongs to neither list.
        for (String name : new String[]{"a.jpg", "b.png", "c.jpeg", "d.mp4", "e.3gp", "notes.txt", "f.JPG"}) {
            putStatus(name);
        }
        MainActivity app = startApp();
        app.findViewById(R.id.btnRecentStatus).performClick();
        recent = follow(app, RecentStatusActivity.class);
        images = recent.findViewById(R.id.imagerec);
        videos = recent.findViewById(R.id.videorec);
        // The scan ends after setup, so the grids get adapters only later. Waiting here keeps
        // later item lookups from meeting an empty grid.
        idleUntil(() -> images.getAdapter() != null && videos.getAdapter() != null);
    }

    /**
     * Clicks the cell's CheckBox as a user tick; the select-all test shows this also sets the
     * model's selected flag.
     */
    private void tick(RecyclerView grid, int position) {
        item(grid, position).findViewById(R.id.chkSelected).performClick();
    }

    /** Saves with the menu item, then checks that the folder holds exactly the ticked files. */
    private void saveAndCheck(int saveItem, File folder, List<String> tickedPaths) throws Exception {
        // Saving shows a dialog while it copies. Once that dialog is no longer showing, the copy
        // is treated as finished.
        shadowOf(recent).clickMenuItem(saveItem);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        String[] saved = folder.list();
        // The count check rejects extra files, and the byte comparison by source name rejects
        // missing or altered ones. folder.list() is null if the folder was never made, which also
        // fails here.
        assertEquals(tickedPaths.size(), saved.length);
        for (String path : tickedPaths) {
            File source = new File(path);
            assertArrayEquals(bytes(source), bytes(new File(folder, source.getName())));
        }
    }

    @Test
    public void thePagesListTheFolderImagesAndVideosApart() throws Exception {
        openRecent();
        // The pages keep a fixed order: images at index 0, videos at index 1.
        assertEquals("Images", recent.viewPager.getAdapter().getPageTitle(0));
        assertEquals("Videos", recent.viewPager.getAdapter().getPageTitle(1));
        List<String> imageNames = new ArrayList<>();
        for (ImageModel image : Constants.mRecentImageList) {
            imageNames.add(image.getName());
        }
        List<String> videoNames = new ArrayList<>();
        for (VideoModel video : Constants.mRecentVideoList) {
            videoNames.add(video.getName());
        }
        // Names are sorted because the scan order is not asserted; only which files land in which
        // list.
        Collections.sort(imageNames);
        Collections.sort(videoNames);
        assertEquals(Arrays.asList("a.jpg", "b.png", "c.jpeg", "f.JPG"), imageNames);
        assertEquals(Arrays.asList("d.mp4", "e.3gp"), videoNames);
        // Each grid must show exactly one cell per scanned file of its kind: four images and two
        // videos.
        assertEquals(4, images.getAdapter().getItemCount());
        assertEquals(2, videos.getAdapter().getItemCount());
    }

    @Test
    public void saveCopiesTheTickedImagesOnlyAndNothingWhenNoneIsTicked() throws Exception {
        openRecent();
        // With nothing ticked, Save must neither open a dialog nor create the saved-images folder.
        shadowOf(recent).clickMenuItem(R.id.menu_save);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(FileOperation.getSavedImagesFolder().exists());

        // Ticking positions 0 and 2 leaves 1 and 3 unticked, so the check proves that only ticked
        // files are copied.
        tick(images, 0);
        tick(images, 2);
        saveAndCheck(R.id.menu_save, FileOperation.getSavedImagesFolder(),
                Arrays.asList(Constants.mRecentImageList.get(0).getPath(), Constants.mRecentImageList.get(2).getPath()));
    }

    @Test
    public void saveCopiesTheTickedVideos() throws Exception {
        openRecent();
        // The video page is shown first, and its own menu ids, Video_menu_save here, drive its
        // actions.
        recent.viewPager.setCurrentItem(1);
        tick(videos, 1);
        saveAndCheck(R.id.Video_menu_save, FileOperation.getSavedVideosFolder(),
                Collections.singletonList(Constants.mRecentVideoList.get(1).getPath()));
    }

    @Test
    public void selectAllFollowsTheFirstItem() throws Exception {
        openRecent();
        tick(images, 0);
        // Select all follows the first item. Because item 0 is ticked, this press clears every
        // tick, in the models and in the bound CheckBoxes.
        shadowOf(recent).clickMenuItem(R.id.menu_select_all);
        for (int i = 0; i < 4; i++) {
            assertFalse(Constants.mRecentImageList.get(i).isSelected());
            assertFalse(((CheckBox) item(images, i).findViewById(R.id.chkSelected)).isChecked());
        }
        // Item 0 is now unticked and item 1 ticked, so the next press ticks all four.
        tick(images, 1);
        shadowOf(recent).clickMenuItem(R.id.menu_select_all);
        for (int i = 0; i < 4; i++) {
            assertEquals(true, Constants.mRecentImageList.get(i).isSelected());
            assertEquals(true, ((CheckBox) item(images, i).findViewById(R.id.chkSelected)).isChecked());
        }

        recent.viewPager.setCurrentItem(1);
        // No video is ticked, so the first press ticks both; the second press finds the first
        // video ticked and clears both.
        shadowOf(recent).clickMenuItem(R.id.Video_menu_select_all);
        assertEquals(true, Constants.mRecentVideoList.get(0).isSelected() && Constants.mRecentVideoList.get(1).isSelected());
        shadowOf(recent).clickMenuItem(R.id.Video_menu_select_all);
        assertEquals(false, Constants.mRecentVideoList.get(0).isSelected() || Constants.mRecentVideoList.get(1).isSelected());
    }

    /** Back on the screen, the lists still hold the last scan's items until the new scan ends. */
    @Test
    public void selectAllBeforeTheScanEndsDoesNotCrash() throws Exception {
        putStatus("a.jpg");
        putStatus("d.mp4");
        // Collecting the AsyncTask runnables instead of running them keeps the activity in its
        // state before the scan ends.
        List<Runnable> scans = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        recent = Robolectric.buildActivity(RecentStatusActivity.class).setup().get();
        // An empty ImageModel and VideoModel are added as leftovers of an earlier scan, and both
        // select-all items must handle them.
        Constants.mRecentImageList.add(new ImageModel());
        Constants.mRecentVideoList.add(new VideoModel());
        shadowOf(recent).clickMenuItem(R.id.menu_select_all);
        recent.viewPager.setCurrentItem(1);
        shadowOf(recent).clickMenuItem(R.id.Video_menu_select_all);

        // Running the held scans lets the new results replace the leftovers. The first image
        // becomes a.jpg, and the video grid shows only d.mp4.
        scans.forEach(Runnable::run);
        images = recent.findViewById(R.id.imagerec);
        videos = recent.findViewById(R.id.videorec);
        idleUntil(() -> images.getAdapter() != null && videos.getAdapter() != null);
        assertEquals("a.jpg", Constants.mRecentImageList.get(0).getName());
        assertEquals(1, videos.getAdapter().getItemCount());
    }

    @Test
    public void aGridTapOpensTheViewerAtThatItem() throws Exception {
        openRecent();
        // Tapping the second image's thumbnail must open the image viewer's pager at that same
        // index, 1.
        item(images, 1).findViewById(R.id.imgThumbnail).performClick();
        ImageViewerActivity imageViewer = follow(recent, ImageViewerActivity.class);
        assertEquals(1, imageViewer.pager.getCurrentItem());

        item(videos, 1).findViewById(R.id.imgThumbnail).performClick();
        VideoViewerActivity videoViewer = follow(recent, VideoViewerActivity.class);
        // The video viewer is checked by the path its VideoView plays, which must be the tapped
        // item's path.
        assertEquals(Constants.mRecentVideoList.get(1).getPath(), shadowOf(videoViewer.playVidioView).getVideoPath());
    }
}
