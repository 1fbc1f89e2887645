/*
 * Checks the image and video viewers opened from the main screen's status row. Download copies the
 * shown file into the saved folders. The Facebook, Instagram and WhatsApp buttons toast until
 * their package is installed and then send the file there, and Share opens a chooser. Download
 * must also wait behind a loaded interstitial. One test builds ImageViewerActivity directly to
 * check how a row position maps into the image-only list. The helpers seed the folder, open a
 * viewer of the wanted kind, and run the share and ad checks for either viewer.
 */
package us.elbevo.status.saver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import us.elbevo.status.saver.Model.ImageModel;
import us.elbevo.status.saver.Model.StatusModel;
import us.elbevo.status.saver.utils.Constants;
import us.elbevo.status.saver.utils.FileOperation;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest extends AppTestSupport {

    /** Two images and a video in the folder; opens the viewer of the row's first status of that kind. */
    private <T extends Activity> T openFromRow(Class<T> viewer) throws Exception {
        putStatus("a.jpg");
        putStatus("b.png");
        putStatus("c.mp4");
        MainActivity app = startApp();
        RecyclerView row = app.findViewById(R.id.rvWhatsAppStatus);
        // The loop has no bound. It stops at the first status whose video flag matches the wanted
        // viewer; the three seeded files give one of each kind.
        for (int i = 0; ; i++) {
            if (Constants.mRecentStatus.get(i).isVideo() == (viewer == VideoViewerActivity.class)) {
                item(row, i).performClick();
                return follow(app, viewer);
            }
        }
    }

    private static String shownImage(ImageViewerActivity viewer) {
        // The current pager page indexes mImages, so this is the path of the image on screen.
        return viewer.mImages.get(viewer.pager.getCurrentItem()).getPath();
    }

    /** Each app button toasts while its app is missing, then sends the file to it once installed. */
    private static void checkShares(Activity viewer, String shownName) {
        // Facebook is tried with two packages in turn. Once both are installed, the button is
        // expected to target com.facebook.katana.
        checkShare(viewer, R.id.btnFacebook, "Facebook app is not installed", shownName, "com.facebook.lite", "com.facebook.katana");
        checkShare(viewer, R.id.btnInstagram, "Instagram app is not installed", shownName, "com.instagram.android");
        checkShare(viewer, R.id.btnWhatsApp, "Whatsapp app is not installed", shownName, "com.whatsapp");

        viewer.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(shownName, sharedName(send));
    }

    private static void checkShare(Activity viewer, int button, String notInstalled, String shownName, String... packages) {
        viewer.findViewById(button).performClick();
        // Before any install, the button only toasts and starts no activity.
        assertEquals(notInstalled, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());
        for (String packageName : packages) {
            install(packageName);
            viewer.findViewById(button).performClick();
            Intent send = shadowOf(viewer).getNextStartedActivity();
            // The send intent may arrive wrapped in a chooser, so it is unwrapped before its
            // action and target package are checked.
            if (Intent.ACTION_CHOOSER.equals(send.getAction())) {
                send = send.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packageName, send.getPackage());
            assertEquals(shownName, sharedName(send));
        }
    }

    /** With the interstitial loaded, Download waits behind the ad and copies once it closes. */
    private static void checkDownloadWaitsForTheAd(Activity viewer, File saved) {
        // The first wait lets the interstitial finish loading before Download is tapped.
        // InterstitialAd.show posts onAdClosed for later, so the copy may exist only after the
        // second wait.
        passSecond();
        viewer.findViewById(R.id.btnDownload).performClick();
        assertFalse(saved.exists());
        passSecond();
        assertEquals(true, saved.exists());
    }

    @Test
    public void imageDownloadCopiesThePageOnScreen() throws Exception {
        ImageViewerActivity viewer = openFromRow(ImageViewerActivity.class);
        assertEquals(View.VISIBLE, viewer.llDownload.getVisibility());
        // Taking 1 minus the current page moves to the other of the two images, so the download is
        // checked on a page that was not first shown.
        viewer.pager.setCurrentItem(1 - viewer.pager.getCurrentItem());
        File shown = new File(shownImage(viewer));
        viewer.findViewById(R.id.btnDownload).performClick();
        assertEquals("Image Download", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(bytes(shown), bytes(new File(FileOperation.getSavedImagesFolder(), shown.getName())));
    }

    @Test
    public void imageSharesGoToInstalledAppsAndTheChooser() throws Exception {
        ImageViewerActivity viewer = openFromRow(ImageViewerActivity.class);
        checkShares(viewer, new File(shownImage(viewer)).getName());
    }

    @Test
    public void imageDownloadWaitsForALoadedInterstitial() throws Exception {
        ImageViewerActivity viewer = openFromRow(ImageViewerActivity.class);
        checkDownloadWaitsForTheAd(viewer, new File(FileOperation.getSavedImagesFolder(), new File(shownImage(viewer)).getName()));
    }

    @Test
    public void fromTheRowTheTappedImageIsFoundAmongTheImagesOnly() {
        // Positions in the mixed row count videos too. Row position 3 is i3.jpg, which is index 1
        // in the image-only list [i1, i3, i4], so the viewer must skip v0 and v2 to land on it.
        String[] names = {"v0.mp4", "i1.jpg", "v2.mp4", "i3.jpg", "i4.jpg"};
        Constants.mRecentStatus.clear();
        for (String name : names) {
            StatusModel status = new StatusModel();
            status.setName(name);
            status.setPath("/statuses/" + name);
            status.setVideo(name.endsWith(".mp4"));
            Constants.mRecentStatus.add(status);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putExtra("position", 3).putExtra("FromAllStatus", true);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        ImageModel shown = viewer.mImages.get(viewer.pager.getCurrentItem());
        assertEquals("i3.jpg", shown.getName());
    }

    @Test
    public void videoViewerPlaysDownloadsSharesAndShowsTheBanner() throws Exception {
        VideoViewerActivity viewer = openFromRow(VideoViewerActivity.class);
        // The first video in the row is c.mp4, and mVideoPath must name it.
        File video = new File(viewer.mVideoPath);
        assertEquals("c.mp4", video.getName());
        assertEquals(video.getPath(), shadowOf(viewer.playVidioView).getVideoPath());
        assertEquals(View.VISIBLE, viewer.llDownload.getVisibility());
        viewer.findViewById(R.id.btnDownload).performClick();
        // After the toast, the saved copy must match the played file byte for byte.
        assertEquals("Video Dowload", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(bytes(video), bytes(new File(FileOperation.getSavedVideosFolder(), "c.mp4")));
        // The same share checks as for images run here, using the video's file name.
        checkShares(viewer, "c.mp4");

        View banner = viewer.findViewById(R.id.rrGoogleBanner);
        // The banner starts hidden and must become visible once the wait lets its delayed load
        // callback run.
        assertEquals(View.GONE, banner.getVisibility());
        passSecond();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void videoDownloadWaitsForALoadedInterstitial() throws Exception {
        VideoViewerActivity viewer = openFromRow(VideoViewerActivity.class);
        // Uses the same ad check as the image viewer, with c.mp4's saved location as the file that
        // must appear only after the ad closes.
        checkDownloadWaitsForTheAd(viewer, new File(FileOperation.getSavedVideosFolder(), "c.mp4"));
    }
}
