/*
 * Settings screen that lets the user switch three boolean preferences on or off. It also lets the
 * user pick font type, font size, theme color and on-screen position from list dialogs, saving
 * each choice straight into the shared MainActivity.mMemoryPreference object. onCreate starts the
 * ad consent check first, and that check loads the banner only once a consent status is known; it
 * then binds the views and paints each toggle from the stored values. Every click goes through
 * onClick, which plays a click sound and then dispatches on the clicked view. Each dialog save
 * also sets the zekr status to true and flips MainActivity.helperTextView between "5" and "55".
 */
package com.alnonix.auto_athkar;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Single tag used by every log line in the consent flow below.
     */
    private static final String TAG = "ContentValues";

    /* declare view variable */
    private ImageView checkActive1, checkActive2, btnBack, checkActive3;
    private TextView btnFontType, btnFontSize, btnChangeColor, btnChangePosition;
    /**
     * Consent form built only in the UNKNOWN branch of the consent callback; it is held in a field
     * so the loaded callback can show it through showform, and it stays null until then.
     */
    private ConsentForm form;
    /**
     * Banner view, loaded by loadAds once a consent status has been stored and destroyed together
     * with the activity in onDestroy.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        adView = findViewById(R.id.adView);
        // The consent request answers through a listener callback, so the settings controls below
        // are usable while it is pending and the banner fills in later.
        checkGDBRUserConsent();
        setScreenViews();
    }

    @Override
    protected void onDestroy() {
        /* release the banner with the screen */
        adView.destroy();
        super.onDestroy();
    }

    /* init layout views */
    private void setScreenViews() {
        // The three image toggles stand for sound enable, fifteen hide and zoom, in that order,
        // and onClick uses the same pairing of view to preference.
        checkActive1 = findViewById(R.id.imageActive1);
        checkActive2 = findViewById(R.id.imageActive2);
        checkActive3 = findViewById(R.id.imageActive3);
        btnFontType = findViewById(R.id.fontType);
        btnFontSize = findViewById(R.id.fontSize);
        btnChangeColor = findViewById(R.id.changeColor);
        btnChangePosition = findViewById(R.id.changePosition);
        btnBack = findViewById(R.id.back_btn);
        /* add click event listeners */
        checkActive1.setOnClickListener(this);
        checkActive2.setOnClickListener(this);
        checkActive3.setOnClickListener(this);
        btnFontType.setOnClickListener(this);
        btnFontSize.setOnClickListener(this);
        btnChangeColor.setOnClickListener(this);
        btnChangePosition.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        /* updating check buttons views depending on MainActivity.mMemoryPreference values */
        if (MainActivity.mMemoryPreference.getSoundEnable())
            checkActive1.setImageResource(R.drawable.active_zekr);
        else
            checkActive1.setImageResource(R.drawable.inactive_zekr);
        // Each toggle shows active_zekr when its stored flag is true and inactive_zekr when it is
        // false, and onClick keeps the same pairing after every change.
        if (MainActivity.mMemoryPreference.getFifteenHide())
            checkActive2.setImageResource(R.drawable.active_zekr);
        else
            checkActive2.setImageResource(R.drawable.inactive_zekr);
        if (MainActivity.mMemoryPreference.getZoom())
            checkActive3.setImageResource(R.drawable.active_zekr);
        else
            checkActive3.setImageResource(R.drawable.inactive_zekr);
    }

    /* implementing View.OnClickListener interface */
    @Override
    public void onClick(View view) {
        // The sound plays on every click, the back button included, before any branch runs.
        clickSound();
        // Each toggle branch reads the stored flag, writes its negation and swaps the image to
        // match, so the picture always follows the saved value; for example, sound enable true
        // becomes false and the view shows inactive_zekr.
        if (view == checkActive1) {
            if (MainActivity.mMemoryPreference.getSoundEnable()) {
                MainActivity.mMemoryPreference.setSoundEnable(false);
                checkActive1.setImageResource(R.drawable.inactive_zekr);
            } else {
                MainActivity.mMemoryPreference.setSoundEnable(true);
                checkActive1.setImageResource(R.drawable.active_zekr);
            }
        } else if (view == checkActive2) {
            if (MainActivity.mMemoryPreference.getFifteenHide()) {
                MainActivity.mMemoryPreference.setFifteenHide(false);
                checkActive2.setImageResource(R.drawable.inactive_zekr);
            } else {
                MainActivity.mMemoryPreference.setFifteenHide(true);
                checkActive2.setImageResource(R.drawable.active_zekr);
            }
        } else if (view == checkActive3) {
            if (MainActivity.mMemoryPreference.getZoom()) {
                MainActivity.mMemoryPreference.setZoom(false);
                checkActive3.setImageResource(R.drawable.inactive_zekr);
            } else {
                MainActivity.mMemoryPreference.setZoom(true);
                checkActive3.setImageResource(R.drawable.active_zekr);
            }
        } else if (view == btnFontType) {
            /* show font type dialog */
            showFontTypeDialog();
        } else if (view == btnFontSize) {
            /* show font size dialog */
            showFontSizeDialog();
        } else if (view == btnChangeColor) {
            /* show change colors dialogs */
            showChangeColorDialog();
        } else if (view == btnChangePosition) {
            /* show change place dialog */
            showPositionDialog();
        } else if (view == btnBack) {
            /* go back to main screen */
            onBackPressed();
        }
    }

    /* show font type dialog */
    private void showFontTypeDialog() {
        // The four dialogs share one layout with a header and a list, and they differ only in row
        // count, header text, the last ChangeAdapter argument and which preference they save.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, R.style.Theme_Dialog);
        View mView = getLayoutInflater().inflate(R.layout.custom_change_dialog, null);
        // The rows are just the indices 0 to 2, and the stored typeface index is passed as the row
        // shown as selected; the last argument is 0 here, 1 for size, 2 for color and 3 for
        // position.
        final int[] changingImgsArray = {0, 1, 2};
        int selected = MainActivity.mMemoryPreference.getTypeface();
        ListView listView = mView.findViewById(R.id.dialogList);
        TextView header = mView.findViewById(R.id.dialogHeader);
        header.setText(R.string.font_string);
        final ChangeAdapter myAdapter = new ChangeAdapter(SettingsActivity.this, changingImgsArray, selected, 0);
        listView.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                clickSound();
                // The adapter selection is updated and the list redrawn before saving, so the
                // highlight moves at once while the dialog stays open, and the row position itself
                // is stored as the typeface index.
                myAdapter.selected = pos;
                myAdapter.notifyDataSetChanged();
                MainActivity.mMemoryPreference.setTypeface(pos);
                Toast.makeText(getApplicationContext(), getString(R.string.save_done), Toast.LENGTH_SHORT).show();
                // Every save in every dialog also sets the zekr status flag to true.
                MainActivity.mMemoryPreference.setZekrStatus(true);
                // The helper view is skipped when it is null; otherwise a one-character text such
                // as "5" becomes "55" and any other text becomes "5", so each save writes a value
                // different from the current one.
                if (MainActivity.helperTextView != null)
                    MainActivity.helperTextView.setText((MainActivity.helperTextView.getText().toString().length() == 1) ? "55" : "5");
            }
        });
        mBuilder.setView(mView);
        AlertDialog dialog = mBuilder.create();
        // requireNonNull throws at once if the dialog has no window; otherwise that window's
        // background is made transparent before the dialog is shown.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /* show font size dialog */
    private void showFontSizeDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, R.style.Theme_Dialog);
        View mView = getLayoutInflater().inflate(R.layout.custom_change_dialog, null);
        // Four size rows, indices 0 to 3, with the stored font size passed as the selected row.
        final int[] changingImgsArray = {0, 1, 2, 3};
        int selected = MainActivity.mMemoryPreference.getFontSize();
        ListView listView = mView.findViewById(R.id.dialogList);
        TextView header = mView.findViewById(R.id.dialogHeader);
        header.setText(R.string.size_string);
        final ChangeAdapter myAdapter = new ChangeAdapter(SettingsActivity.this, changingImgsArray, selected, 1);
        listView.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                clickSound();
                myAdapter.selected = pos;
                myAdapter.notifyDataSetChanged();
                // The row position is saved directly as the font size index.
                MainActivity.mMemoryPreference.setFontSize(pos);
                Toast.makeText(getApplicationContext(), getString(R.string.save_done), Toast.LENGTH_SHORT).show();
                MainActivity.mMemoryPreference.setZekrStatus(true);
                if (MainActivity.helperTextView != null)
                    MainActivity.helperTextView.setText((MainActivity.helperTextView.getText().toString().length() == 1) ? "55" : "5");
            }
        });
        mBuilder.setView(mView);
        AlertDialog dialog = mBuilder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /* show change colors dialog */
    private void showChangeColorDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, R.style.Theme_Dialog);
        View mView = getLayoutInflater().inflate(R.layout.custom_change_dialog, null);
        // Five color rows, indices 0 to 4, with the stored theme color passed as the selected row.
        final int[] changingImgsArray = {0, 1, 2, 3, 4};
        int selected = MainActivity.mMemoryPreference.getThemeColor();
        ListView listView = mView.findViewById(R.id.dialogList);
        TextView header = mView.findViewById(R.id.dialogHeader);
        header.setText(R.string.font_color_string);
        final ChangeAdapter myAdapter = new ChangeAdapter(SettingsActivity.this, changingImgsArray, selected, 2);
        listView.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                clickSound();
                myAdapter.selected = pos;
                myAdapter.notifyDataSetChanged();
                // The row position is saved directly as the theme color index.
                MainActivity.mMemoryPreference.setThemeColor(pos);
                Toast.makeText(getApplicationContext(), getString(R.string.save_done), Toast.LENGTH_SHORT).show();
                MainActivity.mMemoryPreference.setZekrStatus(true);
                if (MainActivity.helperTextView != null)
                    MainActivity.helperTextView.setText((MainActivity.helperTextView.getText().toString().length() == 1) ? "55" : "5");
            }
        });
        mBuilder.setView(mView);
        AlertDialog dialog = mBuilder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /* show change place dialog */
    private void showPositionDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, R.style.Theme_Dialog);
        View mView = getLayoutInflater().inflate(R.layout.custom_change_dialog, null);
        final int[] changingImgsArray = {0, 1, 2};
        int selected;
        /* gravity values are END combined with TOP, CENTER_VERTICAL or BOTTOM */
        switch (MainActivity.mMemoryPreference.getGravity()) {
            // Any other stored value shows the first row as selected.
            case Gravity.END | Gravity.TOP:
                selected = 0;
                break;
            case Gravity.END | Gravity.CENTER_VERTICAL:
                selected = 1;
                break;
            case Gravity.END | Gravity.BOTTOM:
                selected = 2;
                break;
            default:
                selected = 0;
        }
        ListView listView = mView.findViewById(R.id.dialogList);
        TextView header = mView.findViewById(R.id.dialogHeader);
        header.setText(R.string.appear_place);
        final ChangeAdapter myAdapter = new ChangeAdapter(SettingsActivity.this, changingImgsArray, selected, 3);
        listView.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                clickSound();
                myAdapter.selected = pos;
                myAdapter.notifyDataSetChanged();
                // Each row position is mapped back to the same three gravity values that the
                // switch above reads, so reopening the dialog highlights the saved row; for
                // example, row 2 stores END|BOTTOM, which later selects row 2 again.
                switch (pos) {
                    case 0:
                        MainActivity.mMemoryPreference.setGravity(Gravity.END | Gravity.TOP);
                        break;
                    case 1:
                        MainActivity.mMemoryPreference.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        break;
                    case 2:
                        MainActivity.mMemoryPreference.setGravity(Gravity.END | Gravity.BOTTOM);
                        break;
                }
                Toast.makeText(getApplicationContext(), getString(R.string.save_done), Toast.LENGTH_SHORT).show();
                MainActivity.mMemoryPreference.setZekrStatus(true);
                if (MainActivity.helperTextView != null)
                    MainActivity.helperTextView.setText((MainActivity.helperTextView.getText().toString().length() == 1) ? "55" : "5");
            }
        });
        mBuilder.setView(mView);
        AlertDialog dialog = mBuilder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /* make click sound when button pressed */
    public void clickSound() {
        // A new player is created on each click and releases itself when playback completes, so
        // clicks that overlap each get their own player.
        MediaPlayer mPlayer = MediaPlayer.create(this, R.raw.click);
        mPlayer.start();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }

        });
    }

    /* display request GDBR consent form */
    private void checkGDBRUserConsent() {
        // The reply picks the path: a personalized or non-personalized status is stored and ads
        // load; an unknown status shows a form to users in the EEA or of unknown location;
        // everyone else is set to personalized.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // Consent is requested for the single publisher id read from resources.
        String[] publisherIds = {getString(R.string.publisher_id)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d(TAG, "onConsentInfoUpdated");
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d(TAG, "PERSONALIZED");
                        // The reported status is stored back into ConsentInformation before the
                        // banner is loaded.
                        ConsentInformation.getInstance(SettingsActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        loadAds();
                        break;
                    case NON_PERSONALIZED:
                        Log.d(TAG, "NON_PERSONALIZED");
                        ConsentInformation.getInstance(SettingsActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        loadAds();
                        break;
                    case UNKNOWN:
                        Log.d(TAG, "UNKNOWN");
                        // Only users located in the EEA, or whose location is unknown, are shown
                        // the form; all others go to the else branch.
                        if (ConsentInformation.getInstance(SettingsActivity.this).isRequestLocationInEeaOrUnknown()) {
                            // If the privacy policy string cannot be parsed, the exception is
                            // logged and privacyUrl stays null, and that null is handed to the
                            // form builder.
                            URL privacyUrl = null;
                            try {
                                privacyUrl = new URL(getString(R.string.privacy_policy));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                Log.d(TAG, "MalformedURLException");
                            }
                            // The form offers both personalized and non-personalized ads; build
                            // does not display it, load starts fetching it, and it is shown only
                            // from onConsentFormLoaded.
                            form = new ConsentForm.Builder(SettingsActivity.this, privacyUrl)
                                    .withListener(new ConsentFormListener() {
                                        @Override
                                        public void onConsentFormLoaded() {
                                            // Consent form loaded successfully.
                                            Log.d(TAG, "onConsentFormLoaded");
                                            showform();
                                        }

                                        @Override
                                        public void onConsentFormOpened() {
                                            // Consent form was displayed.
                                            Log.d(TAG, "onConsentFormOpened");
                                        }

                                        @Override
                                        public void onConsentFormClosed(
                                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                            Log.d(TAG, "onConsentFormClosed");
                                            // The status chosen in the form is stored before ads
                                            // load, and the userPrefersAdFree argument is not
                                            // read.
                                            ConsentInformation.getInstance(SettingsActivity.this).setConsentStatus(consentStatus);
                                            loadAds();
                                        }

                                        @Override
                                        public void onConsentFormError(String errorDescription) {
                                            // On a form error nothing is stored and loadAds is not
                                            // called, so the banner stays without an ad.
                                            Log.d(TAG, "onConsentFormError");
                                            Log.d(TAG, errorDescription);
                                        }
                                    })
                                    .withPersonalizedAdsOption()
                                    .withNonPersonalizedAdsOption()
                                    .build();
                            form.load();
                        } else {
                            Log.d(TAG, "PERSONALIZED else");
                            // Outside the EEA the status is set to personalized without asking the
                            // user.
                            ConsentInformation.getInstance(SettingsActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                            loadAds();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // A failed update is only logged, so no ad is requested on this screen.
                Log.d(TAG, "onFailedToUpdateConsentInfo");
                Log.d(TAG, errorDescription);
            }
        });
    }

    /**
     * Called only from the consent callbacks, each time after a status has been stored; the
     * request builder comes from GDBRUtils, with this activity as the context.
     */
    private void loadAds() {
        /* load banner ad */
        adView.loadAd(GDBRUtils.constructAdRequestBuilder(this).build());
    }

    private void showform() {
        // The null check covers a call made before the form has been built.
        if (form != null) {
            Log.d(TAG, "show ok");
            form.show();
        }
    }

}
