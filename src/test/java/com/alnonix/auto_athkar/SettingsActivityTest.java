/*
 * Drives SettingsActivity opened from a live main screen under Robolectric. Each test starts from
 * the settings intent that the main screen's button sends, so the main activity and its static
 * preference stay in place while settings change them. The tests cover the three on/off switches,
 * the four style dialogs, which also turn the zekr status back on, the back button, and which
 * banner request the consent status leads to, seen through the log messages.
 */
package com.alnonix.auto_athkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.function.IntSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private MainActivity main;

    @Before
    public void openMainScreen() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the overlay permission screen queued at opening, so openSettings reads the
        // settings intent.
        shadowOf(main).clearNextStartedActivities();
    }

    private SettingsActivity openSettings() {
        main.findViewById(R.id.settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent the button sent, so the checks cover what that intent starts.
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSwitchesFlipTheirValuesAndIcons() {
        SettingsActivity settings = openSettings();
        // Sound, fifteen-second hide and zoom, in the order the assertion below reads them.
        int[] switches = {R.id.imageActive1, R.id.imageActive2, R.id.imageActive3};
        for (int id : switches)
            settings.findViewById(id).performClick();
        assertTrue(MainActivity.mMemoryPreference.getSoundEnable() && MainActivity.mMemoryPreference.getFifteenHide() && MainActivity.mMemoryPreference.getZoom());

        // A second opening reads the saved values, so every switch now starts with the active
        // icon.
        SettingsActivity again = openSettings();
        for (int id : switches)
            assertEquals(R.drawable.active_zekr, image(again.findViewById(id)));
        again.findViewById(R.id.imageActive2).performClick();
        assertEquals(false, MainActivity.mMemoryPreference.getFifteenHide());
        assertEquals(R.drawable.inactive_zekr, image(again.findViewById(R.id.imageActive2)));
    }

    @Test
    public void eachStyleDialogSavesItsChoiceAndTurnsTheRemindersOn() {
        SettingsActivity settings = openSettings();
        int[] buttons = {R.id.fontType, R.id.fontSize, R.id.changeColor, R.id.changePosition};
        // The rows marked by default: typeface 0, size 1, color 3 and position 0.
        int[] saved = {0, 1, 3, 0};
        IntSupplier[] values = {MainActivity.mMemoryPreference::getTypeface, MainActivity.mMemoryPreference::getFontSize,
                MainActivity.mMemoryPreference::getThemeColor, MainActivity.mMemoryPreference::getGravity};
        for (int i = 0; i < buttons.length; i++) {
            // Turns the status off on the main screen first, so the check below can only pass if
            // the dialog turned it back on.
            main.findViewById(R.id.zekrStatus).performClick();
            assertEquals(false, MainActivity.mMemoryPreference.getZekrStatus());
            settings.findViewById(buttons[i]).performClick();
            ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialogList);
            assertEquals(R.drawable.active_selected, image(list.getAdapter().getView(saved[i], null, list).findViewById(R.id.imageDialog)));
            // Row 2 in each dialog.
            list.performItemClick(null, 2, 0);
            assertEquals(R.drawable.active_selected, image(list.getAdapter().getView(2, null, list).findViewById(R.id.imageDialog)));
            // The position dialog saves a gravity, and its row 2 gives end and bottom; the other
            // dialogs save the row number itself.
            assertEquals(i == 3 ? Gravity.END | Gravity.BOTTOM : 2, values[i].getAsInt());
            assertEquals(settings.getString(R.string.save_done), ShadowToast.getTextOfLatestToast());
            assertTrue(MainActivity.mMemoryPreference.getZekrStatus());
            // The main screen, never reopened, shows the switch on again after the save made in
            // settings.
            assertEquals(R.drawable.active_zekr, image(main.findViewById(R.id.zekrStatus)));
        }
    }

    @Test
    public void backReturnsToTheMainScreen() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.back_btn).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theBannerFollowsTheConsentStatus() {
        ConsentInformation.getInstance(main).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        openSettings();
        // Messages are matched exactly as they are logged.
        assertTrue(logged("load non presonalized ad"));

        ShadowLog.clear();
        ConsentInformation.getInstance(main).setConsentStatus(ConsentStatus.PERSONALIZED);
        openSettings();
        assertTrue(logged("load  presonalized ad"));

        ShadowLog.clear();
        ConsentInformation.getInstance(main).setConsentStatus(ConsentStatus.UNKNOWN);
        openSettings();
        assertTrue(logged("onConsentFormOpened"));
        // An unknown status opens the consent form and loads neither kind of banner.
        assertTrue(!logged("load  presonalized ad") && !logged("load non presonalized ad"));
    }

    private boolean logged(String message) {
        // An exact match, so a message that only contains the text does not count.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(message));
    }
}
