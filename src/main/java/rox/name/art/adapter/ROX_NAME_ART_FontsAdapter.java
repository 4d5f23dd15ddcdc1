/*
 * Backs a list of font asset paths, showing each entry's trimmed name drawn in that font. Rows are
 * recycled through a ViewHolder stored in the view's tag.
 */
package rox.name.art.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import rox.name.art.R;

public class ROX_NAME_ART_FontsAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<String> fontList;
    LayoutInflater inflater;

    public ROX_NAME_ART_FontsAdapter(Context context, ArrayList<String> fonts) {
        fontList = fonts;
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fontList.size();
    }

    @Override
    public String getItem(int i) {
        // Returns the stored entry with ".ttf" appended, while getView uses the entry unchanged as
        // the asset path.
        return fontList.get(i) + ".ttf";
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View v = view;
        ViewHolder viewholder;
        if (view == null) {
            v = inflater.inflate(R.layout.rox_name_art_rv_fonts, null);
            viewholder = new ViewHolder(v);
            v.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) v.getTag();
        }

        // A Typeface is built from the asset on every getView call, including for recycled rows.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), fontList.get(i));
        viewholder.text.setTypeface(tf);

        // The label drops the first 10 characters and the last 4, so "abcdefghijXYZ.ttf" shows as
        // "XYZ". An entry shorter than 14 characters makes substring throw.
        String font_name = fontList.get(i).substring(10);
        font_name = font_name.substring(0, font_name.length() - 4);

        viewholder.text.setText(font_name);
        viewholder.text.setTextColor(Color.BLACK);
        return v;
    }


    public static class ViewHolder {
        public TextView text;

        public ViewHolder(View view) {
            text = view.findViewById(R.id.txtFont);
        }
    }
}
