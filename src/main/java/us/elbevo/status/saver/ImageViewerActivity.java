/*
 * Shows status images in a swipeable pager and lets the user save or share the one on screen.
 * onCreate picks the backing list and positions the pager on the tapped item. That list is either
 * built from the mixed shared status list with videos filtered out, or is the shared image-only
 * list. Each action button stores its view id in mClickedViewId. If an interstitial ad is loaded,
 * the action waits until the ad closes; otherwise onButtonClicked runs at once. onButtonClicked
 * reads the pager's current item from the same list the adapter was given, so the two must stay in
 * step.
 */
package us.elbevo.status.saver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import us.elbevo.status.saver.Adapter.ImagevViewAdapter;
import us.elbevo.status.saver.Model.ImageModel;
import us.elbevo.status.saver.Model.StatusModel;
import us.elbevo.status.saver.utils.AppUtils;
import us.elbevo.status.saver.utils.Constants;
import us.elbevo.status.saver.utils.FileOperation;

public class ImageViewerActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    ViewPager pager;
    /**
     * Index of the image to open. It starts as the intent's position extra and, in the all-status
     * case, is lowered so it indexes the image-only list.
     */
    int selectedPos = 0;
    ImagevViewAdapter imagevViewAdapter;
    LinearLayout llDownload;
    Button btnDownload, btnFacebook, btnInstagram, btnWhatsApp, btnShare;
    /**
     * Chooses which list backs both the pager and onButtonClicked: true means mImages, false means
     * Constants.mRecentImageList.
     */
    boolean fromAllStatus = false;
    /**
     * Image-only copy of Constants.mRecentStatus, built only when fromAllStatus is true and
     * otherwise left empty.
     */
    ArrayList<ImageModel> mImages = new ArrayList<ImageModel>();
    /**
     * Remembers which button was tapped, because the action may run later from the ad listener
     * rather than inside onClick.
     */
    int mClickedViewId = 0;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        btnDownload = findViewById(R.id.btnDownload);
        llDownload = findViewById(R.id.llDownload);
        btnFacebook = findViewById(R.id.btnFacebook);
        btnFacebook.setOnClickListener(this);
        btnInstagram = findViewById(R.id.btnInstagram);
        btnInstagram.setOnClickListener(this);
        btnWhatsApp = findViewById(R.id.btnWhatsApp);
        btnWhatsApp.setOnClickListener(this);
        btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);
        Intent intent = getIntent();
        selectedPos = intent.getIntExtra("position", 0);
        // A true isImageSaved extra hides the download row, leaving only the share buttons.
        if (getIntent().getBooleanExtra("isImageSaved", false)) {
            llDownload.setVisibility(View.GONE);
        } else {
            llDownload.setVisibility(View.VISIBLE);
        }
        fromAllStatus = getIntent().getBooleanExtra("FromAllStatus", false);
        // Worked example: with entries image, video, image and position 2, the loop builds a
        // two-image list. The video at index 1 lowers selectedPos from 2 to 1, which is the second
        // image in the new list.
        if (fromAllStatus) {
            pager = findViewById(R.id.pager);
            mImages = new ArrayList<ImageModel>();
            // Copies each non-video entry into an ImageModel with its path, name and selection
            // flag, so the pager never receives a video.
            for (int x = 0; x < Constants.mRecentStatus.size(); x++) {
                if (!Constants.mRecentStatus.get(x).isVideo()) {
                    StatusModel statusModel = Constants.mRecentStatus.get(x);
                    ImageModel imageModel = new ImageModel();
                    imageModel.setPath(statusModel.getPath());
                    imageModel.setName(statusModel.getName());
                    imageModel.setSelected(statusModel.isSelected());
                    mImages.add(imageModel);
                } else {
                    // Videos before the selected item shift its index in the image-only list
                    if (intent.getIntExtra("position", 0) > x)
                        selectedPos--;

                }
            }
            imagevViewAdapter = new ImagevViewAdapter(ImageViewerActivity.this, mImages);
            pager.setAdapter(imagevViewAdapter);
            // The current item is set after the adapter, since ViewPager ignores setCurrentItem
            // while it has no adapter.
            pager.setCurrentItem(selectedPos);
        } else {
            pager = findViewById(R.id.pager);
            // The shared list itself is handed over, so onButtonClicked later indexes exactly what
            // the pager shows.
            imagevViewAdapter = new ImagevViewAdapter(ImageViewerActivity.this, Constants.mRecentImageList);
            pager.setAdapter(imagevViewAdapter);
            pager.setCurrentItem(selectedPos);
        }
        btnDownload.setOnClickListener(this);
        // Loading runs in the background; taps before it finishes go straight to onButtonClicked.
        loadInterstitialAd();
    }

    /**
     * Creates the interstitial and starts loading it. onAdClosed runs the pending button action,
     * which is how a tap that triggered the ad still gets carried out after the ad is dismissed.
     */
    private void loadInterstitialAd() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.google_interstitial_2));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice("").build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                onButtonClicked();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Does nothing unless the ad is loaded, so callers such as onClick handle the unloaded case
     * themselves. When loaded, it shows a non-cancelable progress dialog for 1000 ms, then
     * dismisses it and shows the ad.
     */
    public void displayIntertatialAds() {
        if (interstitial != null) {
            if (interstitial.isLoaded()) {
                final ProgressDialog progressDialog = new ProgressDialog(ImageViewerActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Showing Ads...");
                progressDialog.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Constants.dismissWithCheck(progressDialog);
                        interstitial.show();
                    }
                }, 1000);
            }
        }
    }

    /**
     * The toolbar's up arrow closes the viewer; other menu items get the default handling.
     */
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
     * The id is stored first because, when an ad is shown, the action runs only later from
     * onAdClosed.
     */
    @Override
    public void onClick(View view) {
        mClickedViewId = view.getId();
        if (interstitial != null) {
            if (interstitial.isLoaded()) {
                displayIntertatialAds();
            } else {
                onButtonClicked();
            }
        } else {
            onButtonClicked();
        }
    }

    /**
     * Acts on the image currently shown in the pager, comparing mClickedViewId against each button
     * id in turn.
     */
    private void onButtonClicked() {
        ImageModel imageModel = null;
        // The lookup must use the same list given to the adapter, or the pager index would point
        // at a different image.
        if (fromAllStatus) {
            imageModel = mImages.get(pager.getCurrentItem());
        } else {
            imageModel = Constants.mRecentImageList.get(pager.getCurrentItem());
        }
        if (mClickedViewId == R.id.btnDownload) {
            // The copy uses the file's stored name to build the destination path through
            // FileOperation.getDestinationImagePath.
            try {
                // The success toast appears only when the copy returns without throwing; a
                // failure gets its own toast.
                FileOperation.copy(new File(imageModel.getPath()), FileOperation.getDestinationImagePath(ImageViewerActivity.this, imageModel.getName()));
                Toast.makeText(getApplicationContext(), "Image Download", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Image Download Failed", Toast.LENGTH_SHORT).show();
            }
        }
        if (mClickedViewId == R.id.btnFacebook) {
            // Tries the full app package first, then the lite package, and shows a toast only when
            // neither is installed. The read-URI grant lets the receiving app open the attached
            // file URI.
            if (AppUtils.isPackageInstalled(ImageViewerActivity.this, "com.facebook.katana")) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/jpeg");
                intent.setPackage("com.facebook.katana");
                intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ImageViewerActivity.this, new File(imageModel.getPath())));
                startActivity(intent);
            } else if (AppUtils.isPackageInstalled(ImageViewerActivity.this, "com.facebook.lite")) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/jpeg");
                intent.setPackage("com.facebook.lite");
                intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ImageViewerActivity.this, new File(imageModel.getPath())));
                startActivity(intent);
            } else {
                Toast.makeText(ImageViewerActivity.this, "Facebook app is not installed", Toast.LENGTH_SHORT).show();
            }
        }
        if (mClickedViewId == R.id.btnWhatsApp) {
            // Sends the image to one package, with Constants.SHARE_APP attached as caption text.
            if (AppUtils.isPackageInstalled(ImageViewerActivity.this, "com.whatsapp")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_APP);
                shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ImageViewerActivity.this, new File(imageModel.getPath())));
                shareIntent.setPackage("com.whatsapp");
                startActivity(shareIntent);
            } else {
                Toast.makeText(ImageViewerActivity.this, "Whatsapp app is not installed", Toast.LENGTH_SHORT).show();
            }
        }
        if (mClickedViewId == R.id.btnInstagram) {
            if (AppUtils.isPackageInstalled(getApplicationContext(), "com.instagram.android")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_APP);
                shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ImageViewerActivity.this, new File(imageModel.getPath())));
                shareIntent.setPackage("com.instagram.android");
                startActivity(shareIntent);
            } else {
                Toast.makeText(getApplicationContext(), "Instagram app is not installed", Toast.LENGTH_SHORT).show();
            }
        }
        // No package is set here, so the system chooser lists the apps that accept an image send.
        if (mClickedViewId == R.id.btnShare) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ImageViewerActivity.this, new File(imageModel.getPath())));
            shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_APP);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }
    }
}
