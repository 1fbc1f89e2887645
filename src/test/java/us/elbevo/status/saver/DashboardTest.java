/*
 * Tests the dashboard under Robolectric: the statuses shown in the row, the banner appearing after
 * one second, each tile and button opening its screen at once or after the interstitial dialog, a
 * tapped status opening its viewer, and the help screen. Each test gets fresh storage, writes
 * status files with putStatus before startApp when it needs them, and checks started screens with
 * follow. follow takes the next started intent off the queue, so every click is followed once, in
 * order.
 */
package us.elbevo.status.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import us.elbevo.status.saver.Model.StatusModel;
import us.elbevo.status.saver.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTestSupport {
    /** Each tile and button of the dashboard, with the screen it opens. */
    private static final Object[][] SCREENS = {
            {R.id.llImageStatus, QuoteActivity.class}, {R.id.btnQuotes, QuoteActivity.class},
            {R.id.llRecentStatus, RecentStatusActivity.class}, {R.id.btnRecentStatus, RecentStatusActivity.class},
            {R.id.llSavedStatus, SavedStatusActivity.class}, {R.id.btnSavedStatus, SavedStatusActivity.class},
            {R.id.llHelp, HelpActivity.class}, {R.id.btnHelp, HelpActivity.class},
    };

    @Test
    public void theRowListsTheStatusesAndTheBannerShowsOnceTheAdLoads() throws Exception {
        // Five files are written but four are expected: .nomedia is left out of the row, and the
        // upper-case d.JPG still counts as an image.
        putStatus("a.jpg");
        putStatus("b.png");
        putStatus("c.mp4");
        putStatus("d.JPG");
        putStatus(".nomedia");
        MainActivity app = startApp();
        assertEquals("Status Saver", app.getSupportActionBar().getTitle());
        RecyclerView row = app.findViewById(R.id.rvWhatsAppStatus);
        assertEquals(4, row.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            StatusModel status = Constants.mRecentStatus.get(i);
            names.add(status.getName());
            // Whether a status is a video goes by its .mp4 ending, so c.mp4 is the only video here
            // and the only cell with the icon.
            assertEquals(status.getName().endsWith(".mp4"), status.isVideo());
            assertEquals(status.isVideo() ? View.VISIBLE : View.GONE, item(row, i).findViewById(R.id.imgVideoIcon).getVisibility());
        }
        // Sorted because the scan order is not fixed; only the set of names is checked.
        Collections.sort(names);
        assertEquals(Arrays.asList("a.jpg", "b.png", "c.mp4", "d.JPG"), names);

        View banner = app.findViewById(R.id.rrGoogleBanner);
        View placeholder = app.findViewById(R.id.placeholder);
        // Before the looper advances, the ad has not loaded, so the placeholder holds the banner's
        // place.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        passSecond();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.GONE, placeholder.getVisibility());
    }

    @Test
    public void withNoInterstitialLoadedEachTileAndButtonOpensItsScreenAtOnce() throws Exception {
        // With no passSecond, no interstitial has loaded, so each click should start its screen
        // immediately.
        MainActivity app = startApp();
        // All eight clicks share one app; because follow consumes each intent, the next intent
        // read belongs to the next click.
        for (Object[] screen : SCREENS) {
            app.findViewById((Integer) screen[0]).performClick();
            follow(app, (Class<? extends android.app.Activity>) screen[1]);
        }
    }

    @Test
    public void throughALoadedInterstitialEachScreenOpensOnlyAfterTheAdCloses() throws Exception {
        // Each screen gets a newly started app whose own passSecond loads the interstitial that
        // its click meets.
        for (Object[] screen : SCREENS) {
            MainActivity app = startApp();
            passSecond();
            app.findViewById((Integer) screen[0]).performClick();
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Showing Ads...", shadowOf(dialog).getMessage().toString());
            // While the dialog shows, no screen has been started yet.
            assertNull(shadowOf(app).getNextStartedActivity());
            // A second passSecond gives the dialog's delayed step its turn: the dialog closes and
            // only then is the screen started.
            passSecond();
            assertFalse(dialog.isShowing());
            follow(app, (Class<? extends android.app.Activity>) screen[1]);
        }
    }

    @Test
    public void aStatusTappedInTheRowOpensItsViewerOnIt() throws Exception {
        putStatus("a.jpg");
        putStatus("b.mp4");
        putStatus("c.png");
        MainActivity app = startApp();
        RecyclerView row = app.findViewById(R.id.rvWhatsAppStatus);
        // Three files give three row cells, and each is checked against the model at the same
        // index.
        for (int i = 0; i < 3; i++) {
            StatusModel status = Constants.mRecentStatus.get(i);
            item(row, i).performClick();
            if (status.isVideo()) {
                VideoViewerActivity viewer = follow(app, VideoViewerActivity.class);
                // The video viewer must be playing the tapped file's own path.
                assertEquals(status.getPath(), shadowOf(viewer.playVidioView).getVideoPath());
            } else {
                ImageViewerActivity viewer = follow(app, ImageViewerActivity.class);
                assertEquals(status.getPath(), viewer.mImages.get(viewer.pager.getCurrentItem()).getPath());
                // Two of the three files are images (a.jpg and c.png), so the image viewer pages
                // over those two, and its current page is the one that was tapped.
                assertEquals(2, viewer.mImages.size());
            }
        }
    }

    @Test
    public void helpShowsHowToUseTheAppAndItsBackArrowFinishesIt() throws Exception {
        MainActivity app = startApp();
        app.findViewById(R.id.btnHelp).performClick();
        HelpActivity help = follow(app, HelpActivity.class);
        // The expected text comes from the string resource itself, so the test follows any change
        // to that resource.
        assertEquals(help.getString(R.string.help_text), ((TextView) help.findViewById(R.id.txtHelp)).getText().toString());
        // The home click goes through onOptionsItemSelected, which finishes the activity on
        // android.R.id.home.
        shadowOf(help).clickMenuItem(android.R.id.home);
        assertTrue(help.isFinishing());
    }
}
