/*
 * Shows the image files of the statuses folder in a three-column grid and lets the user select
 * them and copy them elsewhere. A background task fills the shared static
 * Constants.mRecentImageList, and the grid's adapter is set once that task ends. From the options
 * menu, "select all" toggles every item's selected flag, and "save" builds a list of source and
 * destination pairs from the selected items. A second background task copies those pairs behind a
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

import us.elbevo.status.saver.Adapter.RecentImageAdapter;
import us.elbevo.status.saver.Model.CopyFiles;
import us.elbevo.status.saver.Model.ImageModel;
import us.elbevo.status.saver.R;
import us.elbevo.status.saver.utils.Constants;
import us.elbevo.status.saver.utils.FileOperation;

public class RecentImageListFragment extends Fragment {
    RecentImageAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Rebuilt on each save from the current selection, then read by DownloadImages on its
     * background thread.
     */
    private ArrayList<CopyFiles> copyFiles = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never called and the save and select-all items
        // do not appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imagefregment, container, false);
        recyclerView = view.findViewById(R.id.imagerec);
        recyclerView.setHasFixedSize(true);

        // The second argument is the span count: three items per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        new GetWhatsAppStatusImages().execute();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_image_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_save) {
            // Cleared so that files picked for an earlier save are not copied again.
            copyFiles.clear();
            for (int i = 0; i < Constants.mRecentImageList.size(); i++) {
                if (Constants.mRecentImageList.get(i).isSelected()) {
                    CopyFiles copyFile = new CopyFiles();
                    copyFile.setSource(new File(Constants.mRecentImageList.get(i).getPath()));
                    // The destination is derived from the file name alone. The source is the
                    // file's path as found by the scan.
                    copyFile.setDestination(FileOperation.getDestinationImagePath(getActivity(), Constants.mRecentImageList.get(i).getName()));
                    copyFiles.add(copyFile);
                }
            }
            // With nothing selected, no task starts and no dialog appears, but the tap is still
            // consumed.
            if (copyFiles.size() > 0) {
                new DownloadImages().execute();
            }
        } else if (id == R.id.menu_select_all) {
            // Until the scan has ended there is no adapter, and the list is about to be refilled.
            if (adapter != null && Constants.mRecentImageList.size() > 0) {
                // The first item's flag decides the direction for the whole list. For example,
                // with three items where only the second is selected, the first is unselected, so
                // all three become selected. A second tap then clears all three.
                if (Constants.mRecentImageList.get(0).isSelected()) {
                    for (int i = 0; i < Constants.mRecentImageList.size(); i++) {
                        Constants.mRecentImageList.get(i).setSelected(false);
                    }
                } else {
                    for (int i = 0; i < Constants.mRecentImageList.size(); i++) {
                        Constants.mRecentImageList.get(i).setSelected(true);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // Items this fragment does not handle go to the default handling. Both handled items
            // return true below to mark the event consumed.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Copies every entry in copyFiles behind an indeterminate dialog; the Long result is null, or
     * -1 when a copy failed.
     */
    private class DownloadImages extends AsyncTask<Void, Integer, Long> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait");
            progressDialog.setTitle("Download Images");
            progressDialog.show();
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // One try covers the whole loop, so an IOException stops the remaining copies. If the
            // third of five fails, the fourth and fifth are skipped, the first two stay copied,
            // the dialog is still dismissed, and a toast tells of the failure.
            try {
                for (int i = 0; i < copyFiles.size(); i++) {
                    FileOperation.copy(copyFiles.get(i).getSource(), copyFiles.get(i).getDestination());
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The failure is reported through the return value because a Toast cannot be shown
                // from this background thread.
                return -1L;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            progressDialog.dismiss();
            // Null means every copy succeeded. Any other value comes only from the catch block
            // above.
            if (result != null) {
                Toast.makeText(getActivity(), "Download Failed", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Called from GetWhatsAppStatusImages.doInBackground, so it runs off the main thread and
     * writes the shared list from there.
     */
    public void getWhatsAppStatusImages() {
        // Cleared first so that a new scan replaces the old entries instead of adding to them.
        // Each entry starts unselected.
        Constants.mRecentImageList.clear();
        File folder = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses/");
        // If the folder is missing, or cannot be listed (listFiles() returns null), the list stays
        // empty.
        if (folder.isDirectory()) {
            File[] allFiles = folder.listFiles();
            for (int i = 0; allFiles != null && i < allFiles.length; i++) {
                // Substring match that ignores case; files that fail it are left out of this list.
                String name = allFiles[i].getName().toLowerCase();
                if (name.contains(".jpg") || name.contains(".png") || name.contains(".jpeg")) {
                    ImageModel imageModel = new ImageModel();
                    imageModel.setName(allFiles[i].getName());
                    imageModel.setPath(allFiles[i].getPath());
                    imageModel.setSelected(false);
                    Constants.mRecentImageList.add(imageModel);
                }
            }
        }
    }

    private class GetWhatsAppStatusImages extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getWhatsAppStatusImages();
            // Logs how many images the scan found.
            Log.e("imageData: ", String.valueOf(Constants.mRecentImageList.size()));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter is created with only the activity; no list is passed to its constructor.
            adapter = new RecentImageAdapter(getActivity());
            recyclerView.setAdapter(adapter);
        }
    }
}
