/*
 * List adapter that draws one row per entry of sounds, with a check image taken from the parallel
 * selected array, so selected must be at least as long as sounds. Rows are inflated fresh on every
 * call, and item lookups return placeholder values.
 */
package com.alnonix.auto_athkar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class SoundAdapter extends BaseAdapter {

    CharSequence[] sounds;
    boolean[] selected;
    Context context;

    public SoundAdapter(Context context, CharSequence[] sounds, boolean[] selected) {
        this.sounds = sounds;
        this.selected = selected;
        this.context = context;
    }

    @Override
    public int getCount() {
        return sounds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call inflates a new row and loads the font from
        // assets again.
        final View row = LayoutInflater.from(context).inflate(R.layout.dialog_row, null);
        ((TextView) row.findViewById(R.id.textChoose)).setText(sounds[position]);
        ((TextView) row.findViewById(R.id.textChoose)).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Almarai_Bold.ttf"));
        // Only the first row gets the app text color; the other rows keep the color set in the
        // layout.
        if (position == 0)
            ((TextView) row.findViewById(R.id.textChoose)).setTextColor(context.getColor(R.color.app_text_color));
        ((ImageView) row.findViewById(R.id.imageDialog)).setImageResource(selected[position] ? R.drawable.active_selected : R.drawable.inactive_selected);
        return row;
    }

}
