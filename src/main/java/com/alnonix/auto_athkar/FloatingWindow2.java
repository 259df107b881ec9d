/*
 * Shows the current zekr text in a small window over other apps and closes it after a fixed time
 * or when tapped. onCreate reads the display settings from MemoryPreference, puts the inflated
 * toast layout inside a transparent LinearLayout and adds it through WindowManager. It then styles
 * the view with setChanges. A CountDownTimer redraws the text each second and colours one more
 * word red per tick, so the highlight moves through the words in order.
 */
package com.alnonix.auto_athkar;

import android.app.Service;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FloatingWindow2 extends Service {
    /**
     * Kept as fields so the tap listener and the timer can remove the same layout that onCreate
     * added.
     */
    WindowManager myWindowManager;
    LinearLayout myLayout;

    @Override
    public void onCreate() {
        super.onCreate();

        // Sets MainActivity's static preference holder here, because every setting below is read
        // through it.
        MainActivity.mMemoryPreference = new MemoryPreference(FloatingWindow2.this);
        myWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Transparent container for the overlay, positioned by the saved gravity.
        myLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        myLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
        myLayout.setLayoutParams(lp);

        // An overlay window that never takes focus, so key input keeps going to the app
        // underneath. The translucent format lets the transparent container show through.
        WindowManager.LayoutParams params1 = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        params1.x = 0;
        // Offset of 100 pixels from the edge chosen by the saved gravity, which defaults to
        // END|TOP.
        params1.y = 100;
        params1.gravity = MainActivity.mMemoryPreference.getGravity();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.toast_view, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView txt = view.findViewById(R.id.text);
        RelativeLayout relativeLayout = view.findViewById(R.id.backgroundImage);
        txt.setText("");

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap closes the overlay early, but the timer is not cancelled, so its onFinish
                // later meets a view that is already gone.
                myWindowManager.removeView(myLayout);
                stopSelf();
            }
        });

        myLayout.addView(view);
        myWindowManager.addView(myLayout, params1);
        // Split on single spaces, so each word's index lines up with the elapsed-seconds counter
        // in onTick.
        String[] zekrArray = MainActivity.mMemoryPreference.getCurrentZekrText().split(" ");
        setChanges(txt, relativeLayout);
        // Display length in seconds: 15 when the short-hide option is on, otherwise 60. Words at
        // an index of count or higher are never highlighted.
        int count = MainActivity.mMemoryPreference.getFifteenHide() ? 15 : 60;
        int zoom = MainActivity.mMemoryPreference.getZoom() ? 1 : 0;
        // The extra zoom second yields a first tick at -1, which triggers the scale animation.
        new CountDownTimer((count + zoom) * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Rounding absorbs timer drift. For example, 59,980 ms left reads as 60 seconds,
                // not 59.
                int seconds = (int) Math.round(millisUntilFinished / 1000.0);
                // Seconds elapsed since the count began. With count 60 and zoom on, ticks at 61,
                // 60 and 59 seconds left give -1, 0 and 1, so no word is red on the zoom tick,
                // then word 0, then word 1.
                int coloring = count - seconds;
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < zekrArray.length; i++) {
                    if (coloring == i) {
                        stringBuilder.append("<font color='#EE0000'>").append(zekrArray[i]).append("</font>");
                    } else {
                        stringBuilder.append(zekrArray[i]);
                    }
                    if (i != (zekrArray.length - 1)) {
                        stringBuilder.append(" ");
                    }
                }
                txt.setText(Html.fromHtml(stringBuilder.toString()));
                if (coloring == -1) {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
                    view.setAnimation(animation);
                }
            }

            public void onFinish() {
                // Wrapped because removeView throws when a tap has already removed the layout;
                // stopSelf was already called on that path.
                try {
                    myWindowManager.removeView(myLayout);
                    stopSelf();
                } catch (Exception ignored) {
                }
            }
        }.start();

    }

    /**
     * Maps the stored indices to a bundled font, a text size in sp and a background tint. An index
     * outside a switch's cases leaves the layout's own value. The defaults are typeface 0, size 1
     * (21 sp) and theme 3.
     */
    private void setChanges(TextView txt, RelativeLayout relativeLayout) {
        switch (MainActivity.mMemoryPreference.getTypeface()) {
            case 0:
                txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Almarai_Bold.ttf"));
                break;
            case 1:
                txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ae_Cortoba.ttf"));
                break;
            case 2:
                txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Othmani.ttf"));
                break;
        }
        switch (MainActivity.mMemoryPreference.getFontSize()) {
            case 0:
                txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                break;
            case 1:
                txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                break;
            case 2:
                txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
                break;
            case 3:
                txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                break;
        }
        switch (MainActivity.mMemoryPreference.getThemeColor()) {
            case 0:
                relativeLayout.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.text_color_0)));
                break;
            case 1:
                relativeLayout.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.text_color_1)));
                break;
            case 2:
                relativeLayout.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.text_color_2)));
                break;
            case 3:
                relativeLayout.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.text_color_3)));
                break;
            case 4:
                relativeLayout.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.text_color_4)));
                break;
        }
    }

    /**
     * Returning null means the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
