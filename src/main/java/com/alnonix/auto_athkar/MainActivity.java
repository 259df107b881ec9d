/*
 * Runs the main screen and the state of the zekr rotation. onCreate stores a MemoryPreference in a
 * static field that the dialogs, AlarmHandler and the two static rotation methods all read, so
 * those methods need an onCreate to have run in the process first. The switch and the three
 * dialogs save straight to that preference, keeping the chosen and the written athkar as
 * comma-joined strings, and the interval dialog and the hidden helper text schedule the alarm
 * again while the zekr is on. The rotation keeps two cursors, one into the chosen athkar and one
 * into the written ones, and a flag that turns true after the last chosen zekr and false after the
 * last written one.
 */
package com.alnonix.auto_athkar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Main screen: the zekr switch and the dialogs that choose the athkar, the interval and the
 * user's written athkar. Its two static methods take the next zekr on each alarm.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Null until the first onCreate, and replaced by each new MainActivity; the static methods
     * below and AlarmHandler read whichever was stored last.
     */
    public static MemoryPreference mMemoryPreference;
    // Hidden view whose text other screens change after a save, so that this screen hears of it.
    public static TextView helperTextView;

    /* declare view variable */
    private ImageView btnZekrStatus;
    private TextView btnZekrList, btnTimeOrder, btnWrittenZekr, btnSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before setScreenViews, whose final updateZekrStatusView reads the status.
        mMemoryPreference = new MemoryPreference(this);
        setScreenViews();
        // Each opening with the status on schedules the alarm again from now and, when the
        // permission is missing, opens the overlay permission screen again.
        if (mMemoryPreference.getZekrStatus())
            startZekr();
    }

    /* init layout views */
    private void setScreenViews() {
        btnZekrStatus = findViewById(R.id.zekrStatus);
        btnZekrList = findViewById(R.id.zekrList);
        btnTimeOrder = findViewById(R.id.timeOrder);
        btnWrittenZekr = findViewById(R.id.writtenZekr);
        btnSettings = findViewById(R.id.settings);
        // Static, so it points at the view of the most recently created MainActivity.
        helperTextView = findViewById(R.id.helperText);
        /* add click event listeners */
        btnZekrStatus.setOnClickListener(this);
        btnZekrList.setOnClickListener(this);
        btnTimeOrder.setOnClickListener(this);
        btnWrittenZekr.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        helperTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A save elsewhere may have turned the zekr on, so the switch is redrawn and the
                // alarm set again.
                updateZekrStatusView();
                if (mMemoryPreference.getZekrStatus())
                    new AlarmHandler(MainActivity.this).setAlarmManager();
            }
        });
        // Draws the switch once at start; afterwards onClick and the watcher redraw it.
        updateZekrStatusView();
    }

    private void updateZekrStatusView() {
        btnZekrStatus.setImageResource(mMemoryPreference.getZekrStatus() ? R.drawable.active_zekr : R.drawable.inactive_zekr);
    }

    /* schedule the next alarm and ask for the overlay permission when it is missing */
    private void startZekr() {
        new AlarmHandler(this).setAlarmManager();
        // The alarm is set whether or not the permission is granted; the permission only affects
        // whether the overlay started by the rotation can be drawn.
        if (!Settings.canDrawOverlays(this))
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    /* implementing View.OnClickListener interface */
    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields filled in setScreenViews.
        if (view == btnZekrStatus) {
            // Turning off only stores the status: the next alarm then ends the chain.
            if (mMemoryPreference.getZekrStatus()) {
                mMemoryPreference.setZekrStatus(false);
            } else {
                mMemoryPreference.setZekrStatus(true);
                startZekr();
            }
            updateZekrStatusView();
        } else if (view == btnZekrList) {
            showZekrListDialog();
        } else if (view == btnTimeOrder) {
            showTimeOrderDialog();
        } else if (view == btnWrittenZekr) {
            showWrittenZekrDialog();
        } else if (view == btnSettings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

    /* show the athkar dialog, row 0 stands for all athkar */
    private void showZekrListDialog() {
        // Row 0 is the "all" row, so the indices of real athkar run from 1 to
        // Constants.items.length - 1 and match the numbers saved in the list.
        final boolean[] selected = new boolean[Constants.items.length];
        ArrayList<Integer> zekrList = getChosenZekr();
        for (int index : zekrList)
            selected[index] = true;
        // Row 0 is marked only when every zekr is chosen; getChosenZekr returns every zekr for an
        // empty save, so an empty list also opens with all rows marked.
        selected[0] = zekrList.size() == Constants.items.length - 1;
        final SoundAdapter myAdapter = new SoundAdapter(this, Constants.items, selected);
        showListDialog(getString(R.string.choose_athkar), myAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Row 0 sets every row to the opposite of its own state: all marked, or all
                // cleared, which saves an empty string that getChosenZekr reads back as every
                // zekr.
                if (pos == 0)
                    Arrays.fill(selected, !selected[0]);
                else
                    selected[pos] = !selected[pos];
                // Saved at once as the marked indices joined with ",". Row 0 is marked when all
                // the others are.
                StringBuilder zekrList = new StringBuilder();
                // Row 0 is worked out again from the other rows, so it follows single clicks as
                // well as clicks on row 0.
                selected[0] = true;
                for (int i = 1; i < selected.length; i++) {
                    if (selected[i])
                        zekrList.append(zekrList.length() == 0 ? "" : ",").append(i);
                    else
                        selected[0] = false;
                }
                // Saved on each click, as the dialog has no confirm button.
                mMemoryPreference.setZekrList(zekrList.toString());
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    /* show the interval dialog, in setTimeOrder's order */
    private void showTimeOrderDialog() {
        final boolean[] selected = new boolean[4];
        // getTimeOrder must lie in 0..3, the four rows of R.array.time_orders.
        selected[mMemoryPreference.getTimeOrder()] = true;
        final SoundAdapter myAdapter = new SoundAdapter(this, getResources().getTextArray(R.array.time_orders), selected);
        showListDialog(getString(R.string.time_string), myAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Arrays.fill(selected, false);
                selected[pos] = true;
                myAdapter.notifyDataSetChanged();
                // Only the row position is stored; MemoryPreference.getTime turns it into the
                // interval that AlarmHandler adds to the current time.
                mMemoryPreference.setTimeOrder(pos);
                Toast.makeText(getApplicationContext(), getString(R.string.save_done), Toast.LENGTH_SHORT).show();
                // The alarm is scheduled again from now, so the new interval applies to the next
                // zekr rather than to the one after it.
                if (mMemoryPreference.getZekrStatus())
                    new AlarmHandler(MainActivity.this).setAlarmManager();
            }
        });
    }

    /**
     * Shared by both list dialogs; the listener passed in does all the saving, while this only
     * builds the view.
     */
    private void showListDialog(String title, SoundAdapter adapter, AdapterView.OnItemClickListener listener) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, R.style.Theme_Dialog);
        View mView = getLayoutInflater().inflate(R.layout.custom_change_dialog, null);
        ((TextView) mView.findViewById(R.id.dialogHeader)).setText(title);
        ListView listView = mView.findViewById(R.id.dialogList);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(listener);
        // The dialog has no buttons and stays open after each click until the user dismisses it.
        showDialog(mBuilder.setView(mView));
    }

    private void showDialog(AlertDialog.Builder mBuilder) {
        AlertDialog dialog = mBuilder.create();
        // A transparent window lets the custom layout's own background show; requireNonNull throws
        // if the created dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /* show the user's own athkar, with a field to add one */
    private void showWrittenZekrDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, R.style.Theme_Dialog);
        View mView = getLayoutInflater().inflate(R.layout.custom_written_dialog, null);
        final EditText zekrText = mView.findViewById(R.id.zekrText);
        String customZekrList = mMemoryPreference.getCustomZekrList();
        final ArrayList<String> items = new ArrayList<>();
        // An empty saved string gives no rows, because split on "" would return one empty item.
        if (!customZekrList.isEmpty())
            items.addAll(Arrays.asList(customZekrList.split(",")));
        // The adapter shares this list, so adding to items and calling notifyDataSetChanged is
        // enough to show a new row.
        final WrittenAdapter myAdapter = new WrittenAdapter(this, items);
        ((ListView) mView.findViewById(R.id.dialogList)).setAdapter(myAdapter);
        mView.findViewById(R.id.addZekr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = zekrText.getText().toString().trim();
                // Blank or spaces-only input only shows a toast; nothing is saved and the field
                // keeps its text.
                if (text.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.empty_zekr), Toast.LENGTH_SHORT).show();
                    return;
                }
                items.add(text);
                // The whole list is written back on every add, joined with "," as it is split on
                // reading.
                mMemoryPreference.setCustomZekrList(TextUtils.join(",", items));
                myAdapter.notifyDataSetChanged();
                zekrText.setText("");
                Toast.makeText(getApplicationContext(), getString(R.string.save_done), Toast.LENGTH_SHORT).show();
            }
        });
        showDialog(mBuilder.setView(mView));
    }

    /* the chosen indices of Constants.items; an empty list counts as all */
    private static ArrayList<Integer> getChosenZekr() {
        ArrayList<Integer> zekrList = new ArrayList<>();
        // Splitting "" gives one empty string, which the isEmpty check skips.
        for (String index : mMemoryPreference.getZekrList().split(","))
            if (!index.isEmpty())
                zekrList.add(Integer.parseInt(index));
        // Index 0 is left out because it is the "all" row and not a zekr.
        if (zekrList.isEmpty())
            for (int i = 1; i < Constants.items.length; i++)
                zekrList.add(i);
        return zekrList;
    }

    /**
     * Takes the chosen zekr after the one at getCursor(), plays its sound when enabled and shows
     * it. After the last chosen one, the written athkar come next when there are any.
     */
    public static void swipeAndPlaySound(Context context) {
        ArrayList<Integer> zekrList = getChosenZekr();
        // The cursor moves on before it is read, and the modulo keeps it in range if the list has
        // shrunk; with the chosen list [1, 2] and a stored cursor of 1, it becomes 0 and zekr 1 is
        // taken.
        int cursor = (mMemoryPreference.getCursor() + 1) % zekrList.size();
        // cursor is a position in the chosen list, while index is a position in Constants.items
        // and in the sound names.
        int index = zekrList.get(cursor);
        mMemoryPreference.setCursor(cursor);
        mMemoryPreference.setCurrentSoundIndex(index);
        mMemoryPreference.setCurrentZekrText(Constants.items[index].toString());
        if (mMemoryPreference.getSoundEnable()) {
            // Sounds are found by name, zekr_ followed by the index, so index 7 plays
            // R.raw.zekr_7.
            MediaPlayer mPlayer = MediaPlayer.create(context, context.getResources().getIdentifier("zekr_" + index, "raw", context.getPackageName()));
            mPlayer.start();
            // No other reference to the player is kept, so it is released here once playback ends.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }

            });
        }
        // The overlay service is started after the text has been stored, so it shows this zekr.
        context.startService(new Intent(context, FloatingWindow2.class));
        // The flag turns on only once the last chosen zekr has been shown and written athkar
        // exist; with the chosen list "1,2" that happens when the cursor reaches 1.
        if (cursor == zekrList.size() - 1 && !mMemoryPreference.getCustomZekrList().isEmpty())
            mMemoryPreference.setIsCustomZekrList(true);
    }

    /**
     * Shows the written zekr at getCustomCursor() and moves the cursor on. Past the last one it
     * wraps to 0 and the chosen athkar come again.
     */
    public static void swipeAndShowText(Context context) {
        String[] zekrList = mMemoryPreference.getCustomZekrList().split(",");
        // A negative stored cursor is clamped to 0.
        int cursor = Math.max(mMemoryPreference.getCustomCursor(), 0);
        mMemoryPreference.setCurrentZekrText(zekrList[cursor]);
        context.startService(new Intent(context, FloatingWindow2.class));
        // Unlike swipeAndPlaySound, this cursor moves on after showing; with "x,y", cursor 0 shows
        // x and stores 1, then cursor 1 shows y, reaches the length 2, stores 0 and clears the
        // flag.
        if (++cursor == zekrList.length) {
            cursor = 0;
            mMemoryPreference.setIsCustomZekrList(false);
        }
        mMemoryPreference.setCustomCursor(cursor);
    }

}
