/*
 * Shows the options screen for one slot game, whose package name arrives as an intent extra and is
 * passed on to SlotStatsDetail. Each checkbox and slider loads its value from DbAdapter in
 * onCreate and writes back on every change, so there is no separate save step. A credits overlay
 * can be opened and closed, and the stats button does nothing while it is visible.
 */
package com.zalraro.reeldeal;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

public class OptionsMenu extends Activity {
    SeekBar musicVolume, effectsVolume;
    CheckBox swipeToSpin, lowResGraphics;
    DbAdapter dba;
    /**
     * Replaced in onCreate by the intent extra, which is null when the caller did not supply one.
     */
    String packageName = "";

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.options_menu);
        // The hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        packageName = getIntent().getStringExtra("packageName");
        
        dba = new DbAdapter(this);
        
        findViewById(R.id.credits_button).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                findViewById(R.id.credits).setVisibility(View.VISIBLE);
            }
        });
        
        findViewById(R.id.close_credits_button).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                findViewById(R.id.credits).setVisibility(View.GONE);
            }
        });
        
        findViewById(R.id.stats_button).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                // Ignores taps while the credits overlay covers the screen.
                if (findViewById(R.id.credits).getVisibility() != View.VISIBLE) {
                    Intent i = new Intent(OptionsMenu.this, SlotStatsDetail.class);
                    i.putExtra("packageName", packageName);
                    startActivity(i);
                }
            }
        });
        
        swipeToSpin = (CheckBox)findViewById(R.id.swipe_to_spin);
        // The stored value is applied before the listener is attached, so loading it does not
        // write it back.
        swipeToSpin.setChecked(dba.getSettingBoolean("swipe_to_spin"));   
        swipeToSpin.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dba.setSetting("swipe_to_spin", isChecked);
            }
        });        
        
        lowResGraphics = (CheckBox)findViewById(R.id.low_res_graphics);
        lowResGraphics.setChecked(dba.getSettingBoolean("low_res_graphics"));   
        lowResGraphics.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dba.setSetting("low_res_graphics", isChecked);
            }
        });
        
        
        musicVolume = (SeekBar)findViewById(R.id.music_volume);
        // Volumes are stored as a fraction of the slider's maximum: a stored 0.5 with a maximum of
        // 100 gives progress 50, and the cast truncates any fraction.
        musicVolume.setProgress((int)(dba.getSettingFloat("music_volume") * musicVolume.getMax()));
        musicVolume.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The reverse mapping: progress 50 of 100 stores 0.5.
                dba.setSetting("music_volume", (float)progress/(float)musicVolume.getMax());
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}       
        });
        
        
        
        effectsVolume = (SeekBar)findViewById(R.id.effects_volume);
        // Same mapping as the music slider, applied to the effects volume.
        effectsVolume.setProgress((int)(dba.getSettingFloat("effects_volume") * effectsVolume.getMax()));
        effectsVolume.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                dba.setSetting("effects_volume", (float)progress/(float)effectsVolume.getMax());
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}       
        });
        

       
        
    }
}
