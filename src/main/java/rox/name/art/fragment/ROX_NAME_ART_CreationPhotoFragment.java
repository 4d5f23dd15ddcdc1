/*
 * Shows the images in the app's output folder as a two-column grid and reloads the listing every
 * time the fragment resumes. onViewCreated sets up the grid and the empty-state text view.
 * onResume then starts LoadPhotos, which reads the file paths off the main thread into the shared
 * photoList field. Its onPostExecute changes the views only when that list changed. Tapping a cell
 * opens the preview activity for that path.
 */
package rox.name.art.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import rox.name.art.R;
import rox.name.art.activity.ROX_NAME_ART_MycreationPreviewActivity;
import rox.name.art.adapter.ROX_NAME_ART_CreationPhotoAdapter;
import rox.name.art.jnp_utils.ROX_NAME_ART_AppHelper;
import rox.name.art.jnp_utils.ROX_NAME_ART_FileHelper;
import rox.name.art.jnp_utils.ROX_NAME_ART_RVClickListener;
import rox.name.art.jnp_utils.ROX_NAME_ART_RVGridSpacing;

public class ROX_NAME_ART_CreationPhotoFragment extends Fragment {

    private Context mContext;
    private ArrayList<String> photoList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ROX_NAME_ART_CreationPhotoAdapter adapter;
    private TextView tv_no_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rox_name_art_fragment_aclligraphy_photo, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        tv_no_data = view.findViewById(R.id.tv_no_data);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(
                new ROX_NAME_ART_RVGridSpacing(2, 15, true));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so files added or removed while another screen was shown appear
        // when the user comes back.
        new LoadPhotos().execute();
    }

    private class LoadPhotos extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            String path = ROX_NAME_ART_AppHelper.getOutputPath(mContext);
            ArrayList<String> temp = ROX_NAME_ART_FileHelper.loadFiles(path);
            // Reverses whatever order loadFiles returns; for example, [a, b, c] becomes [c, b, a].
            Collections.reverse(temp);
            boolean isNew = false;
            // The first load always counts as new, even when no files are found, so the
            // empty-state text gets shown on the first pass.
            if (photoList.isEmpty()) {
                photoList = temp;
                isNew = true;
            } else {
                // ArrayList.equals compares element by element in order, so the same paths in the
                // same order leave the current adapter and scroll position untouched.
                if (!photoList.equals(temp)) {
                    photoList = temp;
                    isNew = true;
                }
            }
            return isNew;
        }

        @Override
        protected void onPostExecute(Boolean isNew) {
            super.onPostExecute(isNew);

            // When nothing changed, the views keep whatever state an earlier run set.
            if (isNew) {
                if (photoList.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // A new adapter is built for each change rather than updating the old one.
                    adapter = new ROX_NAME_ART_CreationPhotoAdapter(mContext, photoList, new ROX_NAME_ART_RVClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent(mContext, ROX_NAME_ART_MycreationPreviewActivity.class);
                            intent.putExtra("path", photoList.get(position));
                            intent.putExtra("from", "creation");
                            startActivity(intent);
                        }
                    });
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    tv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

}
