/*
 * Plays one status video and lets the user save or share it. onCreate resolves mVideoPath from
 * either the mixed shared status list or the video-only list, depending on the FromAllStatus
 * extra, and uses the position extra directly as the index. It then starts playback with media
 * controls. A tapped button's id is stored, and onButtonClicked runs either at once or after a
 * loaded interstitial ad closes. Download looks up the file name again from the list chosen in
 * onCreate, so the name and path match only while that list is unchanged.
 */
package us.elbevo.status.saver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

import us.elbevo.status.saver.utils.AppUtils;
import us.elbevo.status.saver.utils.Constants;
import us.elbevo.status.saver.utils.FileOperation;

public class VideoViewerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Loaded in onCreate; when it is ready, a button tap shows it and the action runs from its
     * onAdClosed.
     */
    private InterstitialAd interstitial;
    Activity activity;
    VideoView playVidioView;
    Toolbar toolbar;
    MediaController mediaController;
    /**
     * Used unadjusted as the index into whichever shared list FromAllStatus selects, both here and
     * in the download branch.
     */
    int selectedPos = 0;
    /**
     * Path of the playing file; onButtonClicked reuses it for the copy source and for the share
     * URI.
     */
    String mVideoPath;
    Button btnDownload, btnWhatsApp, btnFacebook, btnInstagram, btnShare;
    LinearLayout llDownload;
    /**
     * Holds the tapped button's id until onButtonClicked runs, which may be after an interstitial
     * closes.
     */
    int mClickedViewId = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_status);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        llDownload = findViewById(R.id.llDownload);
        btnDownload = findViewById(R.id.btnDownload);
        btnFacebook = findViewById(R.id.btnFacebook);
        btnFacebook.setOnClickListener(VideoViewerActivity.this);
        btnInstagram = findViewById(R.id.btnInstagram);
        btnInstagram.setOnClickListener(this);
        btnWhatsApp = findViewById(R.id.btnWhatsApp);
        btnWhatsApp.setOnClickListener(this);
        btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);
        activity = this;
        // The position defaults to 0 when the extra is absent.
        selectedPos = getIntent().getExtras().getInt("position", 0);
        // A true isVideoSaved extra hides the download row, leaving only the share buttons.
        if (getIntent().getBooleanExtra("isVideoSaved", false)) {
            llDownload.setVisibility(View.GONE);
        } else {
            llDownload.setVisibility(View.VISIBLE);
        }
        playVidioView = findViewById(R.id.playVidioView);
        mediaController = new MediaController(VideoViewerActivity.this);
        // The same list choice is made again in the download branch, so both lookups must use the
        // same extra.
        if (getIntent().getBooleanExtra("FromAllStatus", false)) {
            mVideoPath = Constants.mRecentStatus.get(selectedPos).getPath();
        } else {
            mVideoPath = Constants.mRecentVideoList.get(selectedPos).getPath();
        }
        btnDownload.setOnClickListener(this);
        // The controller is anchored to and drives the VideoView, and is attached before start()
        // so its controls apply to this playback.
        mediaController.setAnchorView(playVidioView);
        mediaController.setMediaPlayer(playVidioView);
        playVidioView.setMediaController(mediaController);
        // Keeps the display awake while the video view is on screen.
        playVidioView.setKeepScreenOn(true);
        playVidioView.setVideoPath(mVideoPath);
        playVidioView.start();
        playVidioView.canPause();
        playVidioView.isPlaying();
        playVidioView.requestFocus();
        // Both ads start loading here; the interstitial is shown only later, on a button tap.
        loadInterstitialAd();
        loadGoogleBannerAds();
    }

    /**
     * Loads the bottom banner and reveals rrGoogleBanner only in onAdLoaded; a failed load leaves
     * it as the layout set it.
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
                RelativeLayout rrGoogleBanner = findViewById(R.id.rrGoogleBanner);
                rrGoogleBanner.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Creates the interstitial and starts loading it. onAdClosed runs the pending button action,
     * so a tap that triggered the ad is still carried out once the ad is dismissed.
     */
    private void loadInterstitialAd() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.google_interstitial_3));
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
     * Does nothing unless the ad is loaded. When loaded, it shows a non-cancelable progress dialog
     * for 1000 ms, then dismisses it and shows the ad.
     */
    public void displayIntertatialAds() {
        if (interstitial != null) {
            if (interstitial.isLoaded()) {
                final ProgressDialog progressDialog = new ProgressDialog(VideoViewerActivity.this);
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
     * The toolbar's up arrow closes the player; other menu items get the default handling.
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
     * The id is recorded first because the action may run later from onAdClosed instead of here.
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
     * Builds the shareable URI for mVideoPath once, then runs each branch whose button id equals
     * mClickedViewId.
     */
    private void onButtonClicked() {
        Parcelable videoURI = AppUtils.getFileUri(VideoViewerActivity.this, new File(mVideoPath));
        if (mClickedViewId == R.id.btnDownload) {
            try {
                // The destination name comes from the same list and index that produced
                // mVideoPath, so the copy is named after the entry being played.
                FileOperation.Videocopy(new File(mVideoPath), getIntent().getBooleanExtra("FromAllStatus", false) ? FileOperation.getDestinationVideoPath(VideoViewerActivity.this, Constants.mRecentStatus.get(selectedPos).getName()) : FileOperation.getDestinationVideoPath(VideoViewerActivity.this, Constants.mRecentVideoList.get(selectedPos).getName()));
                Toast.makeText(getApplicationContext(), "Video Dowload", Toast.LENGTH_SHORT).show();
            } catch (IOException ex) {
                ex.printStackTrace();
                Toast.makeText(getApplicationContext(), "Video Download Failed", Toast.LENGTH_SHORT).show();
            }
        }
        // Sends to one package with a wildcard MIME type and a read-URI grant so the receiver can
        // open the file.
        if (mClickedViewId == R.id.btnWhatsApp) {
            if (AppUtils.isPackageInstalled(VideoViewerActivity.this, "com.whatsapp")) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("*/*");
                sendIntent.setPackage("com.whatsapp");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                startActivity(sendIntent);
            } else {
                Toast.makeText(VideoViewerActivity.this, "Whatsapp app is not installed", Toast.LENGTH_SHORT).show();
            }
        }
        // Tries the full app package first, then the lite package, and shows a toast only when
        // neither is installed.
        if (mClickedViewId == R.id.btnFacebook) {
            if (AppUtils.isPackageInstalled(VideoViewerActivity.this, "com.facebook.katana")) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("*/*");
                intent.setPackage("com.facebook.katana");
                intent.putExtra(Intent.EXTRA_STREAM, videoURI);
                startActivity(intent);
            } else if (AppUtils.isPackageInstalled(VideoViewerActivity.this, "com.facebook.lite")) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("*/*");
                intent.setPackage("com.facebook.lite");
                intent.putExtra(Intent.EXTRA_STREAM, videoURI);
                startActivity(intent);
            } else {
                Toast.makeText(VideoViewerActivity.this, "Facebook app is not installed", Toast.LENGTH_SHORT).show();
            }
        }
        // The package-targeted intent is wrapped in a chooser rather than started directly.
        if (mClickedViewId == R.id.btnInstagram) {
            if (AppUtils.isPackageInstalled(getApplicationContext(), "com.instagram.android")) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, videoURI);
                intent.setPackage("com.instagram.android");
                startActivity(Intent.createChooser(intent, "Instagram"));
            } else {
                Toast.makeText(getApplicationContext(), "Instagram app is not installed", Toast.LENGTH_SHORT).show();
            }
        }
        // No package is set, so the system chooser lists the apps that accept a video send.
        if (mClickedViewId == R.id.btnShare) {
            Intent videoshare = new Intent(Intent.ACTION_SEND);
            // set the type
            videoshare.setType("video/*");

            // add the URI to the intent
            videoshare.putExtra(Intent.EXTRA_STREAM, videoURI);

            startActivity(Intent.createChooser(videoshare, "Share On"));
        }
    }
}
