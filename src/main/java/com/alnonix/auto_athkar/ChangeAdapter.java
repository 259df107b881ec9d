package com.alnonix.auto_athkar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Lists the options of one overlay style with a check image on the selected row. type picks the
 * option list: 0 font, 1 size, 2 color, 3 position.
 */
public class ChangeAdapter extends BaseAdapter {

    /**
     * Indexed by type. An option value indexes both its label array and FONTS or COLORS, so these
     * arrays keep the same order.
     */
    private static final int[] LABELS = {R.array.font_names, R.array.size_names, R.array.color_names, R.array.position_names};
    // The same files, in the same order, as FloatingWindow2.setChanges.
    private static final String[] FONTS = {"fonts/Almarai_Bold.ttf", "fonts/ae_Cortoba.ttf", "fonts/Othmani.ttf"};
    private static final int[] COLORS = {R.color.text_color_0, R.color.text_color_1, R.color.text_color_2, R.color.text_color_3, R.color.text_color_4};

    int[] options;
    /**
     * A row position, compared with position in getView, not an option value.
     */
    int selected;
    int type;
    Context context;

    public ChangeAdapter(Context context, int[] options, int selected, int type) {
        this.options = options;
        this.selected = selected;
        this.type = type;
        this.context = context;
    }

    @Override
    public int getCount() {
        return options.length;
    }

    /**
     * Rows carry no item or id; clicks are handled by position.
     */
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
        final View row = LayoutInflater.from(context).inflate(R.layout.dialog_row, null);
        TextView label = row.findViewById(R.id.textChoose);
        // options maps a row to an option value: with options {0, 2}, row 1 shows label 2.
        label.setText(context.getResources().getStringArray(LABELS[type])[options[position]]);
        // Font rows are written in their own font, and color rows in their own color.
        if (type == 0)
            label.setTypeface(Typeface.createFromAsset(context.getAssets(), FONTS[options[position]]));
        else if (type == 2)
            label.setTextColor(context.getColor(COLORS[options[position]]));
        ((ImageView) row.findViewById(R.id.imageDialog)).setImageResource(position == selected ? R.drawable.active_selected : R.drawable.inactive_selected);
        return row;
    }

}
