/*
 * Binds quote cards in a RecyclerView: each row shows a quote's text over its chosen image
 * resource and offers copy, save and share buttons. Tapping the text picks a random image from the
 * quote's array, stores it in the shared Quotes object and redraws the whole list. Save and Share
 * capture the card area from its drawing cache with the watermark made visible and the buttons
 * gone, restore both afterwards, scale the bitmap and pass it to ImageOperation; Share then sends
 * the written file through a FileProvider URI and a chooser.
 */
package us.elbevo.status.saver.Adapter;

import android.annotation.SuppressLint;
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

public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.MyViewHolder> {

    /**
     * Kept by reference; text taps write a new selected image into these Quotes objects.
     */
    private List<Quotes> quatesList;
    private Context mContext;

    /**
     * Views of one row_quates row, found by id once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtQuote;
        public ImageView imgQuoteImage;
        public LinearLayout llOptions,llWaterMark;
        public Button btnCopy,btnSave,btnShare;
        public RelativeLayout rlCaptureLayout;

        public MyViewHolder(View view) {
            super(view);
            rlCaptureLayout=view.findViewById(R.id.rlCaptureLayout);
            llOptions=view.findViewById(R.id.llOptions);
            llWaterMark=view.findViewById(R.id.llWaterMark);
            imgQuoteImage=view.findViewById(R.id.imgQuoteImage);
            txtQuote=view.findViewById(R.id.txtQuote);
            btnCopy=view.findViewById(R.id.btnCopy);
            btnSave = view.findViewById(R.id.btnSave);
            btnShare = view.findViewById(R.id.btnShare);

        }
    }


    public QuotesAdapter(List<Quotes> quatesList,Context context) {
        this.quatesList = quatesList;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_quates, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * position and holder are captured final by the listeners below, so each listener acts on the
     * row it was bound for until the holder is bound again.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Quotes quotes = quatesList.get(position);
        holder.txtQuote.setText(quotes.getStrQuotes());
        holder.imgQuoteImage.setImageResource(quotes.getSelectedQuateImage());
        holder.txtQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Random random=new Random();
                int from=0;
                // The range is the length of the first quote's array, but the index is applied to
                // this row's array, so the pick is valid only if this array is no shorter. For a
                // length of 4 the index is 0..3; a length of 0 makes nextInt throw.
                int to=quatesList.get(0).getImageList().length;
                int randomnum=random.nextInt(to-from);
                int[] imageList=quatesList.get(position).getImageList();
                quatesList.get(position).setSelectedQuateImage(imageList[randomnum]);
                // Rebinds every row, not just this one; each then reads its stored selected image
                // again.
                notifyDataSetChanged();
            }
        });
        holder.btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The watermark is made visible and the buttons gone before the cache is read, and
                // this is undone once saving returns.
                holder.llWaterMark.setVisibility(View.VISIBLE);
                holder.llOptions.setVisibility(View.GONE);

                holder.rlCaptureLayout.setDrawingCacheEnabled(true);
                Bitmap mBitmap = holder.rlCaptureLayout.getDrawingCache();

                // SavePhotoToPhone runs to completion on the cached bitmap before the drawing
                // cache is turned off.
                SavePhotoToPhone(mBitmap);
                holder.rlCaptureLayout.setDrawingCacheEnabled(false);
                holder.llOptions.setVisibility(View.VISIBLE);
                holder.llWaterMark.setVisibility(View.GONE);

            }
        });
        holder.btnCopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is taken from the TextView as displayed.
                setClipboard(mContext, holder.txtQuote.getText().toString());

            }
        });
        holder.btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same order as Save: change visibility, read the cache, share, then restore.
                holder.llWaterMark.setVisibility(View.VISIBLE);
                holder.llOptions.setVisibility(View.GONE);
                holder.rlCaptureLayout.setDrawingCacheEnabled(true);
                Bitmap mBitmap = holder.rlCaptureLayout.getDrawingCache();
               SharePhoto(mBitmap);
               holder.rlCaptureLayout.setDrawingCacheEnabled(false);
                holder.llOptions.setVisibility(View.VISIBLE);
                holder.llWaterMark.setVisibility(View.GONE);

            }
        });
  }

    @Override
    public int getItemCount() {
        return quatesList.size();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("ServiceCast")
    private void setClipboard(Context context, String text) {
        // Below Honeycomb the text is set on the older text ClipboardManager; otherwise it goes in
        // as plain ClipData labelled Copied Text. Either way a toast confirms the copy.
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
        Toast.makeText(mContext, "Quote Copied!",Toast.LENGTH_LONG).show();

    }
    /**
     * Brings captures narrower than 1000 px up to 1000 px on the longer side, keeping aspect
     * ratio; e.g. 500x250 becomes 1000x500, 400x800 becomes 500x1000. Wider captures are saved
     * unchanged, and an error is told in a toast.
     */
    public void SavePhotoToPhone(Bitmap mImageToBeSaved) {
        try{


            // new width and height
            int newWidth = 1000;
            int newHeight;
            // The ratio is width over height as a float, so it keeps fractions such as 0.75 for
            // 600x800.
            final float ratioBitmap = mImageToBeSaved.getWidth() / (float)mImageToBeSaved.getHeight();
            int finalWidth = newWidth;
            int finalHeight = Math.round((float)newWidth / ratioBitmap);

            // At 1000 px wide or more the target equals the source, giving scale factors of 1.0.
            if(mImageToBeSaved.getWidth()>=1000){

                newHeight = mImageToBeSaved.getHeight();
                newWidth = mImageToBeSaved.getWidth();
                finalWidth = newWidth;
                finalHeight = newHeight;
            }
            else{
                // Only portrait captures under 1000 px wide change target here; e.g. 600x800
                // (ratio 0.75) becomes 750x1000, so the matrix factors are 750/600 = 1000/800 =
                // 1.25, while landscape keeps the default of 1000 wide.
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

            // takeScreenshot receives the filtered, scaled copy drawn through the matrix, and its
            // returned path is shown to the user.
            String filePath = ImageOperation.takeScreenshot(mContext, updatedImage, "Quote");
            Toast.makeText(mContext, "Image Saved : " + filePath,Toast.LENGTH_LONG).show();

        }catch(Exception e){
            e.printStackTrace();
            // Unlike SharePhoto, a failed save is reported to the user as well as printed.
            Toast.makeText(mContext, "Image Not Saved",Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Scales the capture the same way as SavePhotoToPhone, writes it with
     * ImageOperation.takeScreenshotInternal and opens a share chooser for it. Exceptions are only
     * printed, with no message to the user.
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

            String outputFile = ImageOperation.takeScreenshotInternal(mContext, updatedImage, "Quote");
            File file = new File(outputFile);
            // getUriForFile needs this authority to match a provider that covers the file's
            // folder; otherwise it throws and the share is dropped in the catch below.
            Uri uri = FileProvider.getUriForFile (
                        mContext,
                        "us.elbevo.status.saver.provider",file);


            // Shares the image as a stream with Constants.SHARE_APP as accompanying text; the
            // chooser is started from mContext.
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_APP);
            mContext.startActivity(Intent.createChooser(intent, "Share Image"));

        }catch(Exception e){
            e.printStackTrace();

        }
    }

}
