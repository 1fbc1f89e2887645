/*
 * Drives a dashboard screen. It wires four pairs of a layout and a button to one click handler,
 * and a background scan of the statuses folder fills a horizontal list. While its view exists it
 * requests a no-sensor orientation, and it restores the saved value when the view is destroyed.
 * Each view creation requests a banner ad and an interstitial ad. A tap opens the chosen screen at
 * once, or, when an interstitial is loaded, shows a one-second dialog and then the ad, and opens
 * the screen only after the ad closes.
 */
package us.elbevo.status.saver.fregment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import us.elbevo.status.saver.Adapter.AllStatusAdapter;
import us.elbevo.status.saver.HelpActivity;
import us.elbevo.status.saver.Model.StatusModel;
import us.elbevo.status.saver.QuoteActivity;
import us.elbevo.status.saver.R;
import us.elbevo.status.saver.RecentStatusActivity;
import us.elbevo.status.saver.SavedStatusActivity;
import us.elbevo.status.saver.utils.Constants;

/**
 * The fragment is itself the click listener, so every tappable view goes through onClick. The
 * layout and the button of each pair lead to the same screen.
 */
public class MainFragment extends Fragment implements View.OnClickListener {

    protected static final String TAG = MainFragment.class.getSimpleName();
    static int adsInterDisplay = 2;
    static int counter = 2;
    View view;
    Button btnRecentStatus, btnSavedStatus, btnHelp, btnQuotes;
    /**
     * Saved in onCreateView before the orientation is changed, and given back to the activity in
     * onDestroyView.
     */
    private int originalScreenOrientationFlag;
    AllStatusAdapter allStatusAdapter;
    RecyclerView rvWhatsAppStatus;
    LinearLayout llRecentStatus, llSavedStatus, llHelp, llImageStatus;
    ProgressDialog mDialog;
    private InterstitialAd mInterstitial;
    /**
     * Set on every tap so that onAdClosed, which runs later, knows which screen to open. It stays
     * 0 until the first tap.
     */
    int mClickedViewId = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because loadGoogleBannerAds and its listener look up views in it after
        // this method has returned.
        view = inflater.inflate(R.layout.layout_app_dashboard, container, false);
        btnRecentStatus = view.findViewById(R.id.btnRecentStatus);
        btnSavedStatus = view.findViewById(R.id.btnSavedStatus);
        btnHelp = view.findViewById(R.id.btnHelp);
        btnQuotes = view.findViewById(R.id.btnQuotes);
        llImageStatus = view.findViewById(R.id.llImageStatus);
        llRecentStatus = view.findViewById(R.id.llRecentStatus);
        llSavedStatus = view.findViewById(R.id.llSavedStatus);
        llHelp = view.findViewById(R.id.llHelp);
        llImageStatus.setOnClickListener(this);
        llRecentStatus.setOnClickListener(this);
        llSavedStatus.setOnClickListener(this);
        llHelp.setOnClickListener(this);
        btnQuotes.setOnClickListener(this);
        rvWhatsAppStatus = view.findViewById(R.id.rvWhatsAppStatus);
        btnRecentStatus.setOnClickListener(this);
        btnSavedStatus.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rvWhatsAppStatus.setLayoutManager(mLayoutManager);

        //GetWhatsApp status asynchronously
        new GetWhatsAppStatus().execute();

        // getActivity() can be null when the fragment is not attached, and then the orientation is
        // neither saved nor changed. NOSENSOR stops device rotation from turning the screen while
        // this view is shown.
        if (getActivity() != null) {
            originalScreenOrientationFlag = getActivity().getRequestedOrientation();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }

        // This dialog covers the one-second pause in displayIntertatialAds before the interstitial
        // appears.
        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Showing Ads...");
        // Both ad loaders come after inflation because the banner is found in view and both need
        // the activity as context.
        loadGoogleBannerAds();
        loadInterstitialAd();
        return view;
    }

    private void loadGoogleBannerAds() {
        final AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("").build();

        mAdView.loadAd(adRequest);
        // When a banner loads, its container is shown and the placeholder image is hidden. After a
        // failure nothing changes, so the placeholder stays visible.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                RelativeLayout adLayout = view.findViewById(R.id.rrGoogleBanner);
                ImageView imageView = view.findViewById(R.id.placeholder);
                adLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Undoes the orientation lock from onCreateView, but only if the fragment is still
        // attached.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(originalScreenOrientationFlag);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Stored before the branch because on the ad path navigation is deferred to onAdClosed.
        // For example, tapping btnSavedStatus while an ad is loaded shows the dialog for 1 s, then
        // the ad, and SavedStatusActivity starts only when the ad is closed.
        mClickedViewId = v.getId();
        if (mInterstitial != null && mInterstitial.isLoaded()) {
            displayIntertatialAds();
        } else {
            // The view ids are distinct, so at most one of these four tests matches and at most
            // one activity starts. A tap on any other view starts nothing.
            if (v.getId() == R.id.llImageStatus || v.getId() == R.id.btnQuotes) {
                startActivity(new Intent(getActivity(), QuoteActivity.class));
            }
            if (v.getId() == R.id.llRecentStatus || v.getId() == R.id.btnRecentStatus) {
                startActivity(new Intent(getActivity(), RecentStatusActivity.class));
            }
            if (v.getId() == R.id.llSavedStatus || v.getId() == R.id.btnSavedStatus) {
                startActivity(new Intent(getActivity(), SavedStatusActivity.class));
            }
            if (v.getId() == R.id.llHelp || v.getId() == R.id.btnHelp) {
                startActivity(new Intent(getActivity(), HelpActivity.class));
            }
        }
    }


    private void loadInterstitialAd() {
        // An ad request is made only here, so a new interstitial is asked for only when
        // onCreateView runs again.
        mInterstitial = new InterstitialAd(getActivity());
        mInterstitial.setAdUnitId(getResources().getString(R.string.google_interstitial_1));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();
        mInterstitial.loadAd(adRequest);

        mInterstitial.setAdListener(new AdListener() {

            // Repeats the routing of onClick's direct path, using the id saved at tap time. The
            // activity starts only after the ad is dismissed.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (mClickedViewId == R.id.llRecentStatus || mClickedViewId == R.id.btnRecentStatus) {
                    Intent intent = new Intent(getActivity(), RecentStatusActivity.class);
                    startActivity(intent);
                }
                if (mClickedViewId == R.id.llSavedStatus || mClickedViewId == R.id.btnSavedStatus) {
                    Intent intent = new Intent(getActivity(), SavedStatusActivity.class);
                    startActivity(intent);
                }
                if (mClickedViewId == R.id.llHelp || mClickedViewId == R.id.btnHelp) {
                    Intent intent = new Intent(getActivity(), HelpActivity.class);
                    startActivity(intent);
                }
                if (mClickedViewId == R.id.btnQuotes || mClickedViewId == R.id.llImageStatus) {
                    Intent intent = new Intent(getActivity(), QuoteActivity.class);
                    startActivity(intent);
                }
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

    public void displayIntertatialAds() {
        // Checks again that the ad is loaded, since this method is public and may be called from
        // outside onClick.
        if (mInterstitial != null && mInterstitial.isLoaded()) {
            mDialog.show();
            // The Handler is built on the calling thread, the main thread when called from
            // onClick, so the Runnable runs there 1000 ms later. The dialog is closed before the
            // ad is shown.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Constants.dismissWithCheck(mDialog);
                    mInterstitial.show();
                }
            }, 1000);
        }
    }


    /**
     * Scans the folder in doInBackground and attaches the adapter in onPostExecute, which runs on
     * the main thread where views may be touched.
     */
    private class GetWhatsAppStatus extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getWhatsAppStatus();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter gets the shared static Constants.mRecentStatus list that the background
            // step has just refilled.
            allStatusAdapter = new AllStatusAdapter(getActivity(), Constants.mRecentStatus);
            rvWhatsAppStatus.setAdapter(allStatusAdapter);
        }

        public void getWhatsAppStatus() {
            // Cleared first so that a second scan, for example after the view is created again,
            // does not add each file a second time.
            Constants.mRecentStatus.clear();
            File folder = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses/");
            // If the folder does not exist, or is not a folder, the list stays empty and the strip
            // shows nothing.
            if (folder.isDirectory()) {
                File[] allFiles = folder.listFiles();
                // listFiles() returns null when the folder cannot be read. The null check in the
                // loop condition then skips the loop instead of throwing.
                for (int index = 0; allFiles != null && index < allFiles.length; index++) {
                    // The test is a substring match that ignores case, so ".JPG" passes it. Files
                    // that are neither images nor videos, such as the hidden marker file, are left
                    // out.
                    String name = allFiles[index].getName().toLowerCase();
                    if (name.contains(".jpg") || name.contains(".png") || name.contains(".jpeg")) {
                        StatusModel status = new StatusModel();
                        status.setName(allFiles[index].getName());
                        status.setPath(allFiles[index].getPath());
                        status.setVideo(false);
                        status.setSelected(false);
                        Constants.mRecentStatus.add(status);
                    } else if (name.contains(".mp4") || name.contains(".3gp")) {
                        StatusModel videoStatus = new StatusModel();
                        videoStatus.setName(allFiles[index].getName());
                        videoStatus.setPath(allFiles[index].getPath());
                        videoStatus.setVideo(true);
                        videoStatus.setSelected(false);
                        Constants.mRecentStatus.add(videoStatus);
                    }
                }
            }
        }
    }

}
