package us.elbevo.status.saver.utils;

import android.app.ProgressDialog;

import java.util.ArrayList;

import us.elbevo.status.saver.Model.ImageModel;
import us.elbevo.status.saver.Model.StatusModel;
import us.elbevo.status.saver.Model.VideoModel;

/**
 * The status lists that the screens fill and the adapters and viewers read, and the share text.
 */
public class Constants {
    /** Every file of the statuses folder, images and videos, for the dashboard row. */
    public static ArrayList<StatusModel> mRecentStatus = new ArrayList<>();
    /** The images of the grid on screen: the statuses folder's, or the saved ones. */
    public static ArrayList<ImageModel> mRecentImageList = new ArrayList<>();
    /** The videos of the grid on screen: the statuses folder's, or the saved ones. */
    public static ArrayList<VideoModel> mRecentVideoList = new ArrayList<>();
    public static final String SHARE_APP = "Shared with Status Saver: https://play.google.com/store/apps/details?id=us.elbevo.status.saver";

    /**
     * Dismisses the dialog only when it is showing, so a dialog already gone is left alone.
     */
    public static void dismissWithCheck(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
