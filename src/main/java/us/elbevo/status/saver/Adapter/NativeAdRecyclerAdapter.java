/*
 * Lists quotes in a RecyclerView, each drawn as text over an image resource, with controls to
 * change the image, copy the text, save the card or share it. Tapping the text picks a random
 * image from that quote's image array and writes it back into the shared Quotes object, so the
 * choice survives rebinding. Save and Share both grab the card area as a drawing-cache bitmap with
 * the watermark shown and the option buttons hidden, scale narrow captures up so the longer side
 * is 1000 px, and hand the result to ImageOperation: Save keeps it through takeScreenshot, Share
 * writes it through takeScreenshotInternal and sends it via a FileProvider URI.
 */
package us.elbevo.status.saver.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;
import java.util.Random;

import us.elbevo.status.saver.Model.Quotes;
import us.elbevo.status.saver.R;
import us.elbevo.status.saver.utils.Constants;
import us.elbevo.status.saver.utils.ImageOperation;

public class NativeAdRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity mActivity;

    /**
     * Held by reference: the text tap handler changes the selected image inside these Quotes
     * objects.
     */
    private List<Quotes> quatesList;
    /**
     * The only view type; getItemViewType returns it for every row and onCreateViewHolder builds a
     * PostHolder whatever the type.
     */
    private static final int POST_TYPE = 0;


    public NativeAdRecyclerAdapter(Activity activity,List<Quotes> quatesList) {
        this.quatesList = quatesList;
        this.mActivity = activity;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quates, parent, false);
        return new PostHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        // The cast holds because onCreateViewHolder creates nothing but PostHolder.
        final PostHolder postHolder = (PostHolder) rawHolder;
        final Quotes quotes = quatesList.get(position);
        postHolder.txtQuote.setText(quotes.getStrQuotes());
        postHolder.imgQuoteImage.setImageResource(quotes.getSelectedQuateImage());
        postHolder.txtQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Random random=new Random();
                int from=0;
                // The bound comes from the first quote's image array while the index is used on
                // this row's array, so the pick is valid here only if this row's array is at least
                // as long. With from at 0, nextInt gives 0..to-1, e.g. 0..4 for a length of 5; an
                // empty first array makes nextInt throw.
                int to=quatesList.get(0).getImageList().length;
                int randomnum=random.nextInt(to-from);
                int[] imageList=quatesList.get(position).getImageList();
                quatesList.get(position).setSelectedQuateImage(imageList[randomnum]);
                // Only this row is rebound, and it reads the new selected image from the updated
                // Quotes object.
                notifyItemChanged(position);
            }
        });

        postHolder.btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The watermark is made visible and the buttons gone before the cache is read, and
                // both are put back once saving returns.
                postHolder.llWaterMark.setVisibility(View.VISIBLE);
                postHolder.llOptions.setVisibility(View.GONE);

                postHolder.rlCaptureLayout.setDrawingCacheEnabled(true);
                // getDrawingCache is read right after the cache is enabled, and SavePhotoToPhone
                // finishes with the bitmap before the cache is disabled again.
                Bitmap mBitmap = postHolder.rlCaptureLayout.getDrawingCache();

                SavePhotoToPhone(mBitmap);
                postHolder.rlCaptureLayout.setDrawingCacheEnabled(false);
                postHolder.llOptions.setVisibility(View.VISIBLE);
                postHolder.llWaterMark.setVisibility(View.GONE);

            }
        });
        postHolder.btnCopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the text as currently shown in the row rather than reading the Quotes
                // object.
                setClipboard(mActivity, postHolder.txtQuote.getText().toString());

            }
        });
        postHolder.btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same capture order as Save, with the bitmap going to SharePhoto instead.
                postHolder.llWaterMark.setVisibility(View.VISIBLE);
                postHolder.llOptions.setVisibility(View.GONE);
                postHolder.rlCaptureLayout.setDrawingCacheEnabled(true);
                Bitmap mBitmap = postHolder.rlCaptureLayout.getDrawingCache();
                SharePhoto(mBitmap);
                postHolder.rlCaptureLayout.setDrawingCacheEnabled(false);
                postHolder.llOptions.setVisibility(View.VISIBLE);
                postHolder.llWaterMark.setVisibility(View.GONE);

            }
        });
    }


    @Override
    public int getItemCount() {
        return quatesList.size();
    }

    public int getItemViewType(int position) {
        return POST_TYPE;
    }


    /**
     * Static holder that finds the row's views by id once, in the row_quates layout.
     */
    private static class PostHolder extends RecyclerView.ViewHolder {
        public TextView txtQuote;
        public ImageView imgQuoteImage;
        public LinearLayout llOptions,llWaterMark;
        public Button btnCopy,btnSave,btnShare;
        public RelativeLayout rlCaptureLayout;
        PostHolder(View itemView) {
            super(itemView);
            rlCaptureLayout=itemView.findViewById(R.id.rlCaptureLayout);
            llOptions=itemView.findViewById(R.id.llOptions);
            llWaterMark=itemView.findViewById(R.id.llWaterMark);
            imgQuoteImage=itemView.findViewById(R.id.imgQuoteImage);
            txtQuote=itemView.findViewById(R.id.txtQuote);
            btnCopy=itemView.findViewById(R.id.btnCopy);
            btnSave = itemView.findViewById(R.id.btnSave);
            btnShare = itemView.findViewById(R.id.btnShare);

        }
    }


    @SuppressWarnings("deprecation")
    @SuppressLint("ServiceCast")
    private void setClipboard(Context context, String text) {
        // Before Honeycomb only the older text ClipboardManager exists; from Honeycomb on, the
        // text is wrapped in a ClipData labelled Copied Text. The toast appears on either path.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);

        }
        Toast.makeText(mActivity, "Quote Copied!",Toast.LENGTH_LONG).show();

    }


    /**
     * Scales the capture, saves it through ImageOperation.takeScreenshot and toasts the returned
     * path. Any exception, including one from a null bitmap, is only printed, so the user gets no
     * message when saving fails.
     */
    public void SavePhotoToPhone(Bitmap mImageToBeSaved) {
        try{


            // new width and height
            int newWidth = 1000;
            int newHeight;
            final float ratioBitmap = mImageToBeSaved.getWidth() / (float)mImageToBeSaved.getHeight();
            int finalWidth = newWidth;
            // The default target is 1000 px wide with height from the aspect ratio, e.g. 800x600
            // (ratio 1.333) gives 1000x750, so the matrix scales both axes by 1000/800 = 750/600 =
            // 1.25.
            int finalHeight = Math.round((float)newWidth / ratioBitmap);

            // Captures already 1000 px wide or more keep their size, so the scale becomes 1.0 on
            // both axes.
            if(mImageToBeSaved.getWidth()>=1000){

                newHeight = mImageToBeSaved.getHeight();
                newWidth = mImageToBeSaved.getWidth();
                finalWidth = newWidth;
                finalHeight = newHeight;
            }
            else{
                // Narrow tall captures are made 1000 px high instead: 300x600 (ratio 0.5) gives
                // 500x1000.
                if(mImageToBeSaved.getWidth() < mImageToBeSaved.getHeight()){

                    finalWidth = Math.round( 1000 * ratioBitmap );
                    finalHeight = newWidth;
                }
            }

            // create matrix for the manipulation
            Matrix matrix = new Matrix();
            // resize the bit map
            matrix.postScale(finalWidth / (float)mImageToBeSaved.getWidth(),finalHeight / (float)mImageToBeSaved.getHeight());

            // recreate the new Bitmap
            Bitmap updatedImage = Bitmap.createBitmap(mImageToBeSaved, 0, 0,mImageToBeSaved.getWidth(), mImageToBeSaved.getHeight(), matrix, true);

            // takeScreenshot receives the scaled, filtered copy rather than the cached capture,
            // and returns the path shown in the toast.
            String filePath = ImageOperation.takeScreenshot(mActivity, updatedImage, "Quote");
            Toast.makeText(mActivity, "Image Saved : " + filePath,Toast.LENGTH_LONG).show();

        }catch(Exception e){
            e.printStackTrace();

        }
    }


    /**
     * Scales the capture exactly as SavePhotoToPhone does, writes it with
     * ImageOperation.takeScreenshotInternal and offers it to other apps through a share chooser.
     * Failures are only printed.
     */
    public void SharePhoto(Bitmap mImageToBeSaved) {
        try{


            // new width and height
            int newWidth = 1000;
            int newHeight;
            final float ratioBitmap = mImageToBeSaved.getWidth() / (float)mImageToBeSaved.getHeight();
            int finalWidth = newWidth;
            int finalHeight = Math.round((float)newWidth / ratioBitmap);

            if(mImageToBeSaved.getWidth()>=1000){

                newHeight = mImageToBeSaved.getHeight();
                newWidth = mImageToBeSaved.getWidth();
                finalWidth = newWidth;
                finalHeight = newHeight;
            }
            else{
                if(mImageToBeSaved.getWidth() < mImageToBeSaved.getHeight()){

                    finalWidth = Math.round( 1000 * ratioBitmap );
                    finalHeight = newWidth;
                }
            }

            // create matrix for the manipulation
            Matrix matrix = new Matrix();
            // resize the bit map
            matrix.postScale(finalWidth / (float)mImageToBeSaved.getWidth(),finalHeight / (float)mImageToBeSaved.getHeight());

            // recreate the new Bitmap
            Bitmap updatedImage = Bitmap.createBitmap(mImageToBeSaved, 0, 0,mImageToBeSaved.getWidth(), mImageToBeSaved.getHeight(), matrix, true);

            String outputFile = ImageOperation.takeScreenshotInternal(mActivity, updatedImage, "Quote");
            File file = new File(outputFile);
            // FileProvider turns the file path into a content URI under this authority;
            // getUriForFile throws if the authority or the file's folder is not declared for the
            // provider, which lands in the catch below.
            Uri uri = FileProvider.getUriForFile (
                        mActivity,
                        "us.elbevo.status.saver.provider",file);


            final Intent intent = new Intent(Intent.ACTION_SEND);
            // The intent carries the image URI as a stream and Constants.SHARE_APP as text, and
            // the chooser lets the user pick the receiving app.
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_APP);
            mActivity.startActivity(Intent.createChooser(intent, "Share Image"));

        }catch(Exception e){
            e.printStackTrace();

        }
    }

}
