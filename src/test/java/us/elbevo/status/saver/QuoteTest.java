/*
 * Drives the quotes screen through Robolectric. Each test starts the app, taps the quotes button,
 * follows into QuoteActivity and then acts on cards in its recycler. The tests check that the
 * cards match the '#'-separated quotes of the quates_1.txt asset, with backgrounds in status_img_N
 * order, and that tapping the text, copy, save and share each act on one card. The banner is
 * checked with and without a network. Saved images are read back from the path named in the latest
 * toast, and openQuotes must run before any card lookup, since it sets both fields.
 */
package us.elbevo.status.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import us.elbevo.status.saver.Adapter.NativeAdRecyclerAdapter;
import us.elbevo.status.saver.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class QuoteTest extends AppTestSupport {
    /**
     * Set by openQuotes; calling it again replaces both with a new activity and its recycler, as
     * the banner test does.
     */
    private QuoteActivity quotes;
    private RecyclerView cards;

    /**
     * Reaches QuoteActivity through the main screen's button and caches its recycler of cards.
     */
    private void openQuotes() throws Exception {
        MainActivity app = startApp();
        app.findViewById(R.id.btnQuotes).performClick();
        quotes = follow(app, QuoteActivity.class);
        cards = quotes.findViewById(R.id.rvQuotes);
    }

    /**
     * item(cards, position) is expected to give the card view bound at that adapter position,
     * which is then searched for the child id.
     */
    private View card(int position, int child) {
        return item(cards, position).findViewById(child);
    }

    /** The path that the "Image Saved" toast names, and the size of the image written there. */
    private static int[] savedSize() {
        // The toast text is "Image Saved : " followed by the file path, so cutting the prefix
        // leaves the path to decode.
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Image Saved : "));
        Bitmap saved = BitmapFactory.decodeFile(toast.substring("Image Saved : ".length()));
        // Returns {width, height}; decodeFile gives null for a missing or unreadable file, so a
        // failed save ends here with a NullPointerException rather than an assertion message.
        return new int[]{saved.getWidth(), saved.getHeight()};
    }

    @Test
    public void oneCardPerQuoteOfTheFileWithBackgroundsInRotation() throws Exception {
        openQuotes();
        String text;
        try (InputStream in = quotes.getAssets().open("quates_1.txt")) {
            // Newlines are removed before splitting, so each expected quote is the joined text
            // between two '#' marks.
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\n", "");
        }
        // String.split drops trailing empty strings, so a '#' at the very end of the file adds no
        // empty quote to the expected count.
        String[] expected = text.split("#");
        assertEquals(expected.length, cards.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], quotes.quoteList.get(i).getStrQuotes());
            // Backgrounds rotate by index: quote i expects drawable status_img_(i+1). For example,
            // the third quote (i = 2) expects status_img_3.
            int background = quotes.getResources().getIdentifier("status_img_" + (i + 1), "drawable", quotes.getPackageName());
            assertEquals(background, quotes.quoteList.get(i).getSelectedQuateImage());
        }
        // Besides the model list, the first bound card must show the same text on screen.
        assertEquals(expected[0], ((TextView) card(0, R.id.txtQuote)).getText().toString());
    }

    @Test
    public void tappingTheTextGivesTheCardABackgroundFromTheList() throws Exception {
        openQuotes();
        // Tapping the text of card 1 picks its background. The test only requires that the choice
        // comes from that quote's own image list.
        card(1, R.id.txtQuote).performClick();
        int chosen = quotes.quoteList.get(1).getSelectedQuateImage();
        boolean inList = false;
        for (int background : quotes.quoteList.get(1).getImageList()) {
            inList |= background == chosen;
        }
        assertTrue(inList);
        // getCreatedFromResId reports the resource the shown drawable was made from, tying the
        // model's choice to what the card displays.
        assertEquals(chosen, shadowOf(((ImageView) card(1, R.id.imgQuoteImage)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() throws Exception {
        openQuotes();
        card(1, R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) quotes.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item must hold exactly the quote of the card whose copy button was
        // tapped, and a confirmation toast follows.
        assertEquals(quotes.quoteList.get(1).getStrQuotes(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Quote Copied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesTheCardScaledByTheSizeRules() throws Exception {
        openQuotes();
        // The capture layout is the card area the saved image is compared with; its width and
        // height fix the expected aspect ratio.
        View capture = card(0, R.id.rlCaptureLayout);
        card(0, R.id.btnSave).performClick();
        int[] size = savedSize();
        // A card is saved 1000 pixels wide with the height scaled by the same factor. For example,
        // a 500 by 300 capture gives 1000 by 600.
        assertEquals(1000, size[0]);
        assertEquals(Math.round(1000f * capture.getHeight() / capture.getWidth()), size[1]);
        // After Save, the watermark row must be gone again and the options row visible on the
        // card.
        assertEquals(View.GONE, card(0, R.id.llWaterMark).getVisibility());
        assertEquals(View.VISIBLE, card(0, R.id.llOptions).getVisibility());

        NativeAdRecyclerAdapter adapter = (NativeAdRecyclerAdapter) cards.getAdapter();
        // Each row is input width, input height, expected width, expected height. A 500x250 bitmap
        // doubles to 1000x500, a 400x800 bitmap scales by 1.25 to 500x1000, and a 1200x300 bitmap,
        // already wider than 1000, is kept as it is.
        int[][] rules = {{500, 250, 1000, 500}, {400, 800, 500, 1000}, {1200, 300, 1200, 300}};
        for (int[] rule : rules) {
            // SavePhotoToPhone is called directly with a blank bitmap, so only the scaling and
            // writing are exercised, without any card capture.
            adapter.SavePhotoToPhone(Bitmap.createBitmap(rule[0], rule[1], Bitmap.Config.ARGB_8888));
            size = savedSize();
            assertEquals(rule[2], size[0]);
            assertEquals(rule[3], size[1]);
        }
    }

    @Test
    public void shareSendsTheCardThroughTheProviderWithTheShareText() throws Exception {
        openQuotes();
        card(0, R.id.btnShare).performClick();
        // Share must start a chooser that wraps an ACTION_SEND intent carrying the share text. The
        // file that sharedName reads from that intent must exist in the app's files directory.
        Intent chooser = shadowOf(quotes).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Constants.SHARE_APP, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(quotes.getFilesDir(), sharedName(send)).isFile());
    }

    @Test
    public void theBannerShowsOnlineAndStaysHiddenOffline() throws Exception {
        openQuotes();
        // The banner is expected to be visible only after passSecond, so it depends on a delayed
        // load callback such as the one AdView.loadAd posts after 500 ms.
        passSecond();
        assertEquals(View.VISIBLE, quotes.findViewById(R.id.llGoogleBanner).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the next screen starts offline. The quotes screen is opened
        // again so its banner must stay gone even after the same wait.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openQuotes();
        passSecond();
        assertEquals(View.GONE, quotes.findViewById(R.id.llGoogleBanner).getVisibility());
    }
}
