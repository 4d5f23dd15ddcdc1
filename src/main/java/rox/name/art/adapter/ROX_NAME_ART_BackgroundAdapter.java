/*
 * Feeds a RecyclerView with one card per asset path in paths, decoding each image off the main
 * thread with LoadImageTask and reporting taps to the ROX_NAME_ART_RVClickListener by adapter
 * position. Card size is recomputed on every bind by scaling the screen size against a 1080 by
 * 1920 reference. mContext is static because the static LoadImageTask reads it, so every task of
 * this class uses the context of the most recently constructed adapter.
 */
package rox.name.art.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import rox.name.art.R;
import rox.name.art.jnp_utils.ROX_NAME_ART_AssetsHelper;
import rox.name.art.jnp_utils.ROX_NAME_ART_DisplayHelper;
import rox.name.art.jnp_utils.ROX_NAME_ART_RVClickListener;
import rox.name.art.jnp_utils.ROX_NAME_ART_UiHelper;

public class ROX_NAME_ART_BackgroundAdapter extends RecyclerView.Adapter<ROX_NAME_ART_BackgroundAdapter.MyViewHolder> {

    /**
     * Static and shared by all instances; each constructor call overwrites it.
     */
    private static Context mContext;
    private ArrayList<String> paths;
    private ROX_NAME_ART_RVClickListener clickListener;

    public ROX_NAME_ART_BackgroundAdapter(Context context, ArrayList<String> paths, ROX_NAME_ART_RVClickListener clickListener) {
        mContext = context;
        this.paths = paths;
        this.clickListener = clickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public CardView card;

        public MyViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.img_smoke);
            card = itemView.findViewById(R.id.card);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rox_name_art_rv_wallpaper, parent, false);

        final MyViewHolder myViewHolder = new MyViewHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than fixed at bind time, so it
                // reflects where the holder currently sits in the list.
                clickListener.onItemClick(myViewHolder.getPosition());
            }
        });

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // A new task starts on every bind, and its bitmap goes into the holder captured here.
        new LoadImageTask(paths.get(position), new LoadImageTask.onComplete() {
            @Override
            public void completed(Bitmap bitmap) {
                holder.thumbnail.setImageBitmap(bitmap);
            }
        }).execute();

        // Integer scaling against a 1080 by 1920 reference: on a 720 by 1280 screen, 720*220/1080
        // = 146 and 1280*220/1920 = 146 pixels.
        int width = (mContext.getResources().getDisplayMetrics().widthPixels * 220) / 1080;
        int height = (mContext.getResources().getDisplayMetrics().heightPixels * 220) / 1920;

        int margin = ROX_NAME_ART_DisplayHelper.dpToPx(mContext, 10);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
        // Only the right margin is set, leaving a gap after each card and none before the first.
        param.setMargins(0, 0, margin, 0);

        holder.card.setLayoutParams(param);

        // The thumbnail gets the same 220 reference size as the card, via the helper.
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, holder.thumbnail, 220, 220);
    }

    private static class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {

        private String path;
        private onComplete complete;

        public LoadImageTask(String path, onComplete complete) {
            this.path = path;
            this.complete = complete;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // Runs on a background thread and uses the static mContext, because this static class
            // holds no reference to the adapter.
            return ROX_NAME_ART_AssetsHelper.getBitmap(mContext, path);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // onPostExecute runs on the main thread, which is where the callback may touch the
            // ImageView.
            complete.completed(bitmap);
        }

        public interface onComplete {
            void completed(Bitmap bitmap);
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only recycled
        // back into the same position.
        return position;
    }

}
