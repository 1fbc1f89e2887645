/*
 * Shows quotes read from a bundled text file, with a banner ad below when the device is online.
 * onCreate reads the file through FileOperation.readFromFile. prepareQuotes then splits that text
 * into Quotes entries, each paired with a background drawable index. The filled list goes to a
 * NativeAdRecyclerAdapter. The banner container is made visible only after its ad actually loads.
 */
package us.elbevo.status.saver;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import us.elbevo.status.saver.Adapter.NativeAdRecyclerAdapter;
import us.elbevo.status.saver.Model.Quotes;
import us.elbevo.status.saver.utils.ConnectionDetector;
import us.elbevo.status.saver.utils.FileOperation;

public class QuoteActivity extends AppCompatActivity {
    /**
     * Filled by prepareQuotes before the adapter is created; the adapter receives this same list
     * object.
     */
    List<Quotes> quoteList = new ArrayList<Quotes>();
    private RecyclerView recyclerView;
    LinearLayout llLoader,llEmpty;
    Button btnTryAgain;
    Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quates);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Quotes");
        recyclerView = findViewById(R.id.rvQuotes);
        llLoader = findViewById(R.id.llLoader);
        llEmpty = findViewById(R.id.llEmpty);
        btnTryAgain = findViewById(R.id.btnTryAgain);
        // Parsing happens before the adapter is built, so the list is complete on first layout.
        prepareQuotes(FileOperation.readFromFile("quates_1.txt", this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        NativeAdRecyclerAdapter mAdapter = new NativeAdRecyclerAdapter(this, quoteList);
        recyclerView.setAdapter(mAdapter);
        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        // Banner ads are requested only when ConnectionDetector reports a connection. Offline, the
        // banner container keeps the visibility set in the layout.
        if (connectionDetector.checkInternet(this)) {
            loadGoogleBannerAds();
        }
    }


    /**
     * Loads the banner and reveals llGoogleBanner in onAdLoaded; a failed load leaves the
     * container as it was.
     */
    private void loadGoogleBannerAds() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice("").build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                LinearLayout llGoogleBanner = findViewById(R.id.llGoogleBanner);
                llGoogleBanner.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Sets the list, loader and empty-state views in one call, each argument being a View
     * visibility constant such as View.VISIBLE or View.GONE. The third parameter shadows the
     * llEmpty field, hence the this prefix.
     */
    private void displayViewVisibility(int rvQuotesVisibility, int llLoaderVisibility, int llEmpty) {
        this.llEmpty.setVisibility(llEmpty);
        llLoader.setVisibility(llLoaderVisibility);
        recyclerView.setVisibility(rvQuotesVisibility);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Splits the text on '#' and creates one Quotes per piece, cycling through the 44 drawables by
     * position. For example, the 45th piece (x = 44) gets 44 % 44 = 0, the first image again. Text
     * with no '#' yields one quote holding all of it. A trailing '#' adds no empty quote, since
     * String.split drops trailing empty strings.
     */
    private void prepareQuotes(String remainingString) {
        int[] RANDOM_IMAGES = {R.drawable.status_img_1,R.drawable.status_img_2,R.drawable.status_img_3,R.drawable.status_img_4,R.drawable.status_img_5,
                R.drawable.status_img_6,R.drawable.status_img_7,R.drawable.status_img_8,R.drawable.status_img_9,R.drawable.status_img_10,
                R.drawable.status_img_11,R.drawable.status_img_12,R.drawable.status_img_13,R.drawable.status_img_14,R.drawable.status_img_15,
                R.drawable.status_img_16,R.drawable.status_img_17,R.drawable.status_img_18,R.drawable.status_img_19,R.drawable.status_img_20,
                R.drawable.status_img_21,R.drawable.status_img_22,R.drawable.status_img_23,R.drawable.status_img_24,R.drawable.status_img_25,
                R.drawable.status_img_26,R.drawable.status_img_27,R.drawable.status_img_28,R.drawable.status_img_29,R.drawable.status_img_30,
                R.drawable.status_img_31,R.drawable.status_img_32,R.drawable.status_img_33,R.drawable.status_img_34,R.drawable.status_img_35,
                R.drawable.status_img_36,R.drawable.status_img_37,R.drawable.status_img_38,R.drawable.status_img_39,R.drawable.status_img_40,
                R.drawable.status_img_41,R.drawable.status_img_42,R.drawable.status_img_43,R.drawable.status_img_44,};
        String[] lines = remainingString.split("#");
        for (int x = 0; x < lines.length; x++) {
            String quoteString = lines[x];
            Quotes quotes = new Quotes(quoteString, RANDOM_IMAGES, x % RANDOM_IMAGES.length);
            quoteList.add(quotes);
        }
    }
}
