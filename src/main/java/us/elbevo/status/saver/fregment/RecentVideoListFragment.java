/*
 * Shows the video files of the statuses folder in a three-column grid and lets the user select
 * them and copy them elsewhere. A background task fills the shared static
 * Constants.mRecentVideoList, and the grid's adapter is set when that task ends. From the options
 * menu, "select all" toggles the selection of the whole list, and "save" turns the selected
 * entries into source and destination pairs. DownloadVideos then copies those pairs behind a
 * progress dialog.
 */
package us.elbevo.status.saver.fregment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import us.elbevo.status.saver.Adapter.VideoAdapter;
import us.elbevo.status.saver.Model.CopyFiles;
import us.elbevo.status.saver.Model.VideoModel;
import us.elbevo.status.saver.R;
import us.elbevo.status.saver.utils.Constants;
import us.elbevo.status.saver.utils.FileOperation;

public class RecentVideoListFragment extends Fragment {
    VideoAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Refilled on each save, then read by DownloadVideos on its background thread.
     */
    private ArrayList<CopyFiles> copyFiles = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, so that the save and select-all items
        // appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videofregment, container, false);
        recyclerView = view.findViewById(R.id.videorec);
        recyclerView.setHasFixedSize(true);

        // Three columns per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        new GetWhatsAppStatusVideos().execute();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_video_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.Video_menu_save:
                // Cleared so that only the current selection is copied, not the videos of an
                // earlier save.
                copyFiles.clear();
                for (int i = 0; i < Constants.mRecentVideoList.size(); i++) {
                    if (Constants.mRecentVideoList.get(i).isSelected()) {
                        CopyFiles copyFile = new CopyFiles();
                        copyFile.setSource(new File(Constants.mRecentVideoList.get(i).getPath()));
                        // The destination comes from the file name. The source is the path
                        // recorded by the scan.
                        copyFile.setDestination(FileOperation.getDestinationVideoPath(getActivity(), Constants.mRecentVideoList.get(i).getName()));
                        copyFiles.add(copyFile);
                    }
                }
                // An empty selection starts no task and shows no dialog.
                if (copyFiles.size() > 0) {
                    new DownloadVideos().execute();
                }
                break;
            case R.id.Video_menu_select_all:
                // Until the scan has ended there is no adapter, and the list is about to be refilled.
                if (adapter != null && Constants.mRecentVideoList.size() > 0) {
                    // The first video's flag sets the direction for every item. If the first is
                    // selected, all become unselected; otherwise all become selected, even items
                    // that were already selected.
                    if (Constants.mRecentVideoList.get(0).isSelected()) {
                        for (int i = 0; i < Constants.mRecentVideoList.size(); i++) {
                            Constants.mRecentVideoList.get(i).setSelected(false);
                        }
                    } else {
                        for (int i = 0; i < Constants.mRecentVideoList.size(); i++) {
                            Constants.mRecentVideoList.get(i).setSelected(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                // Unhandled items fall through to the default handling. The two handled cases
                // reach the return true below.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public void getWhatsAppStatusVideos() {
        // Cleared first so that a new scan replaces the old entries instead of adding to them.
        Constants.mRecentVideoList.clear();
        File folder = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses/");
        // A missing folder, or listFiles() returning null, leaves the list empty.
        if (folder.isDirectory()) {
            File[] allFiles = folder.listFiles();
            for (int i = 0; allFiles != null && i < allFiles.length; i++) {
                // Unlike the image scan, this test is case sensitive, so a name such as "CLIP.MP4"
                // is left out. The selected flag is not set here, so each entry keeps VideoModel's
                // initial value.
                if (allFiles[i].getName().contains(".mp4") || allFiles[i].getName().contains(".3gp")) {
                    VideoModel videoModel = new VideoModel();
                    videoModel.setName(allFiles[i].getName());
                    videoModel.setPath(allFiles[i].getPath());
                    Constants.mRecentVideoList.add(videoModel);
                }
            }
        }
    }

    /**
     * Copies every entry in copyFiles behind an indeterminate dialog; the Long result is null, or
     * -1 when a copy failed.
     */
    private class DownloadVideos extends AsyncTask<Void, Integer, Long> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait");
            progressDialog.setTitle("Download RecentVideoListFragment");
            progressDialog.show();
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // The first IOException ends the loop; videos copied before it remain, the dialog is
            // still dismissed, and a toast tells of the failure.
            try {
                for (int i = 0; i < copyFiles.size(); i++) {
                    // The first IOException leaves the loop through the catch block.
                    FileOperation.Videocopy(copyFiles.get(i).getSource(), copyFiles.get(i).getDestination());
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The failure travels back as the result because a Toast can only be shown on the
                // main thread in onPostExecute.
                return -1L;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            progressDialog.dismiss();
            // Null marks success. Only the catch path returns a value.
            if (result != null) {
                Toast.makeText(getActivity(), "Download Failed", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private class GetWhatsAppStatusVideos extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getWhatsAppStatusVideos();
            // Logs how many videos the scan found.
            Log.e("videoData: ", String.valueOf(Constants.mRecentVideoList.size()));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Attached on the main thread once the scan has ended. Until then the grid has no
            // adapter and select-all does nothing.
            adapter = new VideoAdapter(getActivity());
            recyclerView.setAdapter(adapter);

        }
    }
}
