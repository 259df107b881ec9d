/*
 * Drives the main screen under Robolectric: the switch, the athkar, interval and written-athkar
 * dialogs, and the alarm chain. Each test opens a fresh MainActivity, which with the default
 * status on schedules an alarm and asks for the overlay permission. Alarms are read through the
 * shadow AlarmManager, and the receiver is either reached by sending the scheduled intent or
 * called directly. Media players are given a fake length and collected, so the sound can be
 * checked without real playback.
 */
package com.alnonix.auto_athkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private MainActivity activity;
    private ShadowAlarmManager alarms;

    @Before
    public void openMainScreen() {
        // Gives every source a 100 ms length so that MediaPlayer.create succeeds under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Collects each created player in order; an empty list means no sound was played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    }

    private void assertAlarmIn(long ms) {
        long delay = alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        // The alarm is scheduled before the clock is read here, so the delay can fall up to a
        // second short of ms but never beyond it.
        assertTrue(delay > ms - 1000 && delay <= ms);
    }

    private ListView openDialog(int button) {
        activity.findViewById(button).performClick();
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialogList);
    }

    private int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void openingSchedulesTheAlarmAndAsksForTheOverlayPermission() {
        assertAlarmIn(MainActivity.mMemoryPreference.getTime());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(R.drawable.active_zekr, image(activity.findViewById(R.id.zekrStatus)));
    }

    @Test
    public void theSwitchTurnsTheRemindersOffAndOn() {
        ImageView status = activity.findViewById(R.id.zekrStatus);
        status.performClick();
        assertEquals(false, MainActivity.mMemoryPreference.getZekrStatus());
        assertEquals(R.drawable.inactive_zekr, image(status));

        // Removes the alarm set at opening, so the assertion below can only pass for the alarm set
        // by turning the switch on.
        alarms.getNextScheduledAlarm();
        status.performClick();
        assertTrue(MainActivity.mMemoryPreference.getZekrStatus());
        assertEquals(R.drawable.active_zekr, image(status));
        assertAlarmIn(MainActivity.mMemoryPreference.getTime());
    }

    @Test
    public void theAthkarDialogSavesTheMarkedRows() {
        ListView list = openDialog(R.id.zekrList);
        // Starting from an empty save, every row opens marked, so row 0 clears them all and saves
        // an empty string.
        list.performItemClick(null, 0, 0);
        assertEquals("", MainActivity.mMemoryPreference.getZekrList());
        list.performItemClick(null, 2, 0);
        list.performItemClick(null, 5, 0);
        assertEquals("2,5", MainActivity.mMemoryPreference.getZekrList());
        // After "2,5" row 0 is unmarked, so this click marks every row.
        list.performItemClick(null, 0, 0);
        assertEquals(Constants.items.length - 1, MainActivity.mMemoryPreference.getZekrList().split(",").length);
        // Clearing the last row leaves the others, so the list ends with the two indices before
        // it.
        list.performItemClick(null, 53, 0);
        assertTrue(MainActivity.mMemoryPreference.getZekrList().endsWith(",51,52"));
    }

    @Test
    public void theIntervalDialogSetsTheNextAlarm() {
        ListView list = openDialog(R.id.timeOrder);
        // The interval order 2 is the one marked by default.
        assertEquals(R.drawable.active_selected, image(list.getAdapter().getView(2, null, list).findViewById(R.id.imageDialog)));
        list.performItemClick(null, 3, 0);
        assertEquals(3, MainActivity.mMemoryPreference.getTimeOrder());
        // Order 3 gives a ten-minute alarm.
        assertAlarmIn(10 * 60 * 1000);
        assertEquals(activity.getString(R.string.save_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writtenAthkarAreAddedAndDeleted() {
        ListView list = openDialog(R.id.writtenZekr);
        EditText text = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.zekrText);
        // The third entry is only spaces, trimmed to empty, so it shows the empty-zekr toast and
        // is not saved.
        for (String zekr : new String[]{"x", "y", "  "}) {
            text.setText(zekr);
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.addZekr).performClick();
        }
        assertEquals(activity.getString(R.string.empty_zekr), ShadowToast.getTextOfLatestToast());
        assertEquals("x,y", MainActivity.mMemoryPreference.getCustomZekrList());
        assertEquals(2, list.getAdapter().getCount());

        // The cursor stood on y, which is now past the end: the written run ends and wraps.
        MainActivity.mMemoryPreference.setCustomCursor(1);
        MainActivity.mMemoryPreference.setIsCustomZekrList(true);
        // Clicking the image of row 0 deletes x, leaving a list that the stored cursor of 1 now
        // points past.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageDialog).performClick();
        assertEquals("y", MainActivity.mMemoryPreference.getCustomZekrList());
        assertEquals(0, MainActivity.mMemoryPreference.getCustomCursor());
        assertEquals(false, MainActivity.mMemoryPreference.isCustomZekrList());
    }

    @Test
    public void theAlarmReachesTheReceiverWhichShowsTheNextZekr() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Sending the operation delivers the broadcast to the receiver, and idle runs it.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertAlarmIn(MainActivity.mMemoryPreference.getTime());
        // The first alarm after opening shows zekr 1, the first of all athkar.
        assertEquals(Constants.items[1].toString(), MainActivity.mMemoryPreference.getCurrentZekrText());
        Intent overlay = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(FloatingWindow2.class.getName(), overlay.getComponent().getClassName());

        // With the status off, the receiver neither schedules another alarm nor starts the
        // overlay, which ends the chain.
        MainActivity.mMemoryPreference.setZekrStatus(false);
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms.peekNextScheduledAlarm());
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    @Test
    public void theChainTakesTheChosenThenTheWrittenAthkar() {
        MainActivity.mMemoryPreference.setZekrList("1,2");
        MainActivity.mMemoryPreference.setCustomZekrList("x,y");
        // Chosen "1,2" then written "x,y", then back to the first chosen zekr.
        String[] expected = {Constants.items[1].toString(), Constants.items[2].toString(), "x", "y", Constants.items[1].toString()};
        for (String zekr : expected) {
            // Calls the receiver directly, without an alarm, so only the rotation is checked.
            new ExcutableService().onReceive(activity, new Intent());
            assertEquals(zekr, MainActivity.mMemoryPreference.getCurrentZekrText());
        }
        // Sound is off by default, so no player is created.
        assertTrue(players.isEmpty());
    }

    @Test
    public void theZekrSoundPlaysWhenEnabled() {
        MainActivity.mMemoryPreference.setSoundEnable(true);
        MainActivity.mMemoryPreference.setZekrList("7");
        new ExcutableService().onReceive(activity, new Intent());
        // A list with a single zekr takes zekr 7, whose sound is R.raw.zekr_7.
        assertEquals(R.raw.zekr_7, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }
}
