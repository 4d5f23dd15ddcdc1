/*
 * Binds the caller's list of image paths to RecyclerView cells and loads each thumbnail with
 * Glide. The list is held by reference rather than copied, so item count and binding always read
 * its current contents.
 */
package rox.name.art.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import rox.name.art.R;
import rox.name.art.jnp_utils.ROX_NAME_ART_RVClickListener;

/**
 * Grid of saved images, one square cell each. A tap reports the adapter position to
 * clickListener.
 */
public class ROX_NAME_ART_CreationPhotoAdapter extends RecyclerView.Adapter<ROX_NAME_ART_CreationPhotoAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Adapter positions index this list directly, so the caller changes it and then notifies the
     * adapter.
     */
    private ArrayList<String> paths;
    private ROX_NAME_ART_RVClickListener clickListener;

    public ROX_NAME_ART_CreationPhotoAdapter(Context context, ArrayList<String> paths, ROX_NAME_ART_RVClickListener clickListener) {
        mContext = context;
        this.paths = paths;
        this.clickListener = clickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public MyViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_creation);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rox_name_art_rv_creation, parent, false);
        final MyViewHolder myViewHolder = new MyViewHolder(itemView);
        // The listener is set once per created view, not on each bind, so it reads the position at
        // click time. That position stays right after items move or are removed, where a position
        // captured at bind would go stale. While an update is pending it can be NO_POSITION (-1),
        // and that value is passed on unchanged.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(myViewHolder.getAdapterPosition());
            }
        });
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Half the display width, so the two columns show square cells.
        holder.thumbnail.getLayoutParams().height = mContext.getResources().getDisplayMetrics().widthPixels / 2;
        Glide.with(mContext).load(paths.get(position)).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
