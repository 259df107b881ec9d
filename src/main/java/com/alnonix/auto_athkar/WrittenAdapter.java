/*
 * Adapter listing custom zekr strings, each row with a delete image. Deleting removes the item
 * from the list, redraws, saves the remaining items as one comma-joined string and then brings the
 * stored cursor back into range of the new count.
 */
package com.alnonix.auto_athkar;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class WrittenAdapter extends BaseAdapter {

    ArrayList<String> items;
    Context context;

    public WrittenAdapter(Context context, ArrayList<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View row = LayoutInflater.from(context).inflate(R.layout.dialog_row_2, null);
        ((TextView) row.findViewById(R.id.textChoose)).setText(items.get(position));
        ((TextView) row.findViewById(R.id.textChoose)).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Almarai_Bold.ttf"));
        ((ImageView) row.findViewById(R.id.imageDialog)).setImageResource(R.drawable.delete_image);
        ((ImageView) row.findViewById(R.id.imageDialog)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clickSound();
                // Because getView inflates a new row on each call and notifyDataSetChanged redraws
                // the list, each delete listener holds the position of its current row.
                items.remove(position);
                notifyDataSetChanged();
                // CONVERT TO SAVE STRING FORMAT
                StringBuilder name = new StringBuilder("");
                // Items are joined with commas and no trailing comma; for example, [a, b] gives
                // "a,b", and an empty list gives "".
                for (int i = 0; i < items.size(); i++) {
                    name.append(items.get(i));
                    if (i != (items.size() - 1)) {
                        name.append(",");
                    }
                }
                // TO SAVE
                MainActivity.mMemoryPreference.setCustomZekrList(name.toString());
                // The count comes from splitting the saved string, and an empty string still
                // splits into one element, so the count is never zero; when the cursor equals that
                // count, the custom list flag is turned off.
                if (MainActivity.mMemoryPreference.getCustomCursor() == MainActivity.mMemoryPreference.getCustomZekrList().split(",").length) {
                    MainActivity.mMemoryPreference.setIsCustomZekrList(false);
                }
                // The modulo wraps the cursor into range; for example, cursor 3 with 3 items left
                // becomes 0, and an empty list counts as 1, so the cursor becomes 0.
                MainActivity.mMemoryPreference.setCustomCursor((MainActivity.mMemoryPreference.getCustomCursor()) % MainActivity.mMemoryPreference.getCustomZekrList().split(",").length);
                // Alternates the helper text between "5" and "55", so its text changes after every
                // delete.
                MainActivity.helperTextView.setText((MainActivity.helperTextView.getText().toString().length() == 1) ? "55" : "5");
            }
        });
        return row;
    }

    public void clickSound() {
        MediaPlayer mPlayer = MediaPlayer.create(context, R.raw.click);
        mPlayer.start();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }

        });
    }
}
