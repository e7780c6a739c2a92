/*
 * Runs a two-finger hold game. Three start buttons act as a menu, and tapping any one turns the
 * outer two into fingerprint pads and the middle one into a circle, with a back button and status
 * text shown. Touch listeners on the pads track which fingers are down in shared int flags. When
 * both pads are held and the back button has finished appearing, a four-second CountDownTimer
 * counts down with vibration and then shows a random percentage whose range depends on the button
 * chosen. A second timer then shows an interstitial ad if one has loaded, and the back button
 * restores the menu state.
 */
package com.renrotia.love;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Registered as the click listener of all four image views; onClick tells them apart by view id.
 */
public class MenuActivity extends AppCompatActivity implements View.OnClickListener{

    RelativeLayout relativeLayout;

    ImageView Start1;
    ImageView Start2;
    ImageView Start3;
    ImageView back;

    Animation scale;

    /**
     * Each is 0 while its button shows its menu image and 1 once a choice has turned it into a
     * fingerprint pad or the center circle; the touch listeners pick their pressed and released
     * images by this value.
     */
    int start1_value;
    int start2_value;
    int start3_value;
    /**
     * 0 while the back button is shown and active, 1 after it has been tapped and shrunk away,
     * which makes its touch and click handlers do nothing.
     */
    int back_value;
    /**
     * Set to 1 while the left or right pad is held down; the pad pressed second checks the other's
     * flag to start the countdown.
     */
    int touching_1;
    int touching_2;
    /**
     * Which button was chosen: 1 for Start1, 2 for Start2, 3 for Start3, and 0 before any choice.
     * It picks the fingerprint images and the range of the result.
     */
    int orientation;

    /**
     * Becomes 1 when the countdown completes; while it is 1 the pad listeners ignore touches, so
     * the result stays until back resets it to 0.
     */
    int finish;
    int results_number;

    TextView main_text;

    InterstitialAd mInterstitialAd;

    Vibrator vibro;

    /**
     * timer runs the four-second hold countdown; timer2 waits two seconds after the result before
     * showing the interstitial.
     */
    CountDownTimer timer;
    CountDownTimer timer2;

    float pxHeight;
    float dpi;

    /**
     * Button width in dp derived from screen height and density in onCreate, and the same width
     * converted to pixels.
     */
    int start_size_dp;
    int start_size_px;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        relativeLayout = findViewById(R.id.activity_menu);

        start1_value = 0;
        start2_value = 0;
        start3_value = 0;
        back_value = 0;
        touching_1 = 0;
        touching_2 = 0;
        finish = 0;
        orientation = 0;

        main_text = findViewById(R.id.textView);

        vibro = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // A single interstitial is reused; closing it triggers a new load so one can be ready for
        // the next result.
        mInterstitialAd =new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

         timer =new CountDownTimer(4000,1000) {
             @Override
             public void onTick(long millisUntilFinished) {
                 // Integer division turns the remaining milliseconds into whole seconds, so 2990
                 // ms gives 2; a tick at 4000 ms gives 4, which matches no branch and leaves the
                 // "Wait 4 seconds" text set by the pad listener.
                 if(millisUntilFinished/1000 == 3){
                     main_text.setText("Wait 3 seconds");
                     vibro.vibrate(100);
                 }else if(millisUntilFinished/1000 == 2){
                     main_text.setText("Wait 2 seconds");
                     vibro.vibrate(100);
                 }else if(millisUntilFinished/1000 == 1){
                     main_text.setText("Wait 1 seconds");
                     vibro.vibrate(100);
                 }
             }

             @Override
             public void onFinish() {
                 // Reached only if neither pad was released during the four seconds, since each
                 // ACTION_UP cancels this timer.
                 vibro.vibrate(200);
                 Start1.animate().scaleX(0.5f).scaleY(0.5f).setDuration(500);
                 Start2.animate().scaleX(1.5f).scaleY(1.5f).setDuration(500);
                 Start3.animate().scaleX(0.5f).scaleY(0.5f).setDuration(500);
                 // Locks both pads so further touches cannot restart or cancel anything until back
                 // is tapped.
                 finish = 1;
                 if(orientation==1){
                     // Math.random() is below 1 and the cast truncates, so the Start1 choice gives
                     // 45 to 99 (45 + 0.999*55 = 99.9, which becomes 99), while the other two
                     // choices give 5 to 98.
                     results_number = (int) (45+Math.random()*55);
                 }else if(orientation==2){
                     results_number = (int) (5+Math.random()*94);
                 }else if(orientation==3){
                     results_number = (int) (5+Math.random()*94);
                 }
                 main_text.setText(" "+Integer.toString(results_number)+"%");
                 // The 3.5x scale makes the percentage the main display in place of the countdown
                 // text.
                 main_text.animate().scaleX(3.5f).scaleY(3.5f).setDuration(500);
                 Start2.setImageResource(R.drawable.finish_circle);
                 // Chains the ad delay to the result; timer2 is assigned further down in onCreate,
                 // before any touch can reach this point.
                 timer2.start();

             }
         };

        timer2 =new CountDownTimer(2000,1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // If no ad has finished loading, nothing is shown and no retry is made for this
                // result.
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
        };



        Start1 = findViewById(R.id.Start1);
        Start1.setOnClickListener(this);
        // Every pad listener returns false, so a tap still fires onClick after ACTION_UP; in the
        // menu state that click is what turns the buttons into pads.
        Start1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(finish==0) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // start1_value 0 gives the pressed menu-button look; 1 swaps in the
                        // highlighted fingerprint that matches the chosen orientation.
                        if (start1_value == 0) {
                            Start1.setImageResource(R.drawable.start_button11);
                            Start1.setScaleX(0.95f);
                            Start1.setScaleY(0.95f);
                        } else if(start1_value == 1){
                            if((orientation==1)|(orientation==2)){
                                Start1.setImageResource(R.drawable.fingerprint_female1);
                            }else if(orientation==3){
                                Start1.setImageResource(R.drawable.fingerprint_male1);
                            }
                        }
                        touching_1 = 1;

                        Log.d("EEEE",Float.toString(back.getScaleX()));

                        // back reaches scale exactly 1 only once its 500 ms appear animation from
                        // onClick has finished, and it sits at 0 after back is tapped. A hold in
                        // the menu state or during the transition therefore shows the prompt
                        // instead of starting the countdown.
                        if(back.getScaleX()==1){

                            // Starts the countdown only when Start3 is already held, so whichever
                            // pad goes down second starts it.
                            if (touching_2 == 1) {
                                main_text.setText("Wait 4 seconds");

                                timer.start();

                            }
                        }else{
                            main_text.setText("Touch your fingers to start");
                        }

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (start1_value == 0) {
                            Start1.setImageResource(R.drawable.start_button1);
                            Start1.setScaleX(1.0f);
                            Start1.setScaleY(1.0f);
                        } else if(start1_value == 1){
                            if((orientation==1)|(orientation==2)){
                                Start1.setImageResource(R.drawable.fingerprint_female);
                            }else if(orientation==3){
                                Start1.setImageResource(R.drawable.fingerprint_male);
                            }
                        }
                        touching_1 = 0;
                        // Releasing either pad cancels the running countdown and restores the
                        // prompt, so both fingers must stay down for the full four seconds.
                        main_text.setText("Touch your fingers to start");
                        timer.cancel();
                    }
                }
                return false;
            }
        });





        Start2 = findViewById(R.id.Start2);
        Start2.setOnClickListener(this);
        // The center button only gets press feedback in the menu state; it takes no part in the
        // hold check and does not look at finish.
        Start2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (start2_value == 0) {
                        Start2.setImageResource(R.drawable.start_button22);
                        Start2.setScaleX(0.95f);
                        Start2.setScaleY(0.95f);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (start2_value == 0) {
                        Start2.setImageResource(R.drawable.start_button2);
                        Start2.setScaleX(1.0f);
                        Start2.setScaleY(1.0f);
                    }
                }
                return false;
            }
        });





        Start3 = findViewById(R.id.Start3);
        Start3.setOnClickListener(this);
        Start3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Mirrors the Start1 listener with the roles of touching_1 and touching_2 swapped.
                if(finish==0) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (start3_value == 0) {
                            Start3.setImageResource(R.drawable.start_button33);
                            Start3.setScaleX(0.95f);
                            Start3.setScaleY(0.95f);
                        }else if(start3_value == 1){
                            // Start3 shows the male print for choices 1 and 3 and the female print
                            // for choice 2, matching the images set in onClick.
                            if((orientation==1)|(orientation==3)){
                                Start3.setImageResource(R.drawable.fingerprint_male1);
                            }else if(orientation==2){
                                Start3.setImageResource(R.drawable.fingerprint_female1);
                            }
                        }
                        touching_2 = 1;

                        if(back.getScaleX()==1){
                            if (touching_1 == 1) {
                                main_text.setText("Wait 4 seconds");
                                timer.start();
                            }
                        }else{
                            main_text.setText("Touch your fingers to start");
                        }

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (start3_value == 0) {
                            Start3.setImageResource(R.drawable.start_button3);
                            Start3.setScaleX(1.0f);
                            Start3.setScaleY(1.0f);
                        }else if(start3_value == 1){
                            if((orientation==1)|(orientation==3)){
                                Start3.setImageResource(R.drawable.fingerprint_male);
                            }else if(orientation==2){
                                Start3.setImageResource(R.drawable.fingerprint_female);
                            }
                        }
                        touching_2 = 0;

                        if(finish==0) {
                            main_text.setText("Touch your fingers to start");
                        }
                        timer.cancel();
                    }
                }
                return false;
            }
        });




        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        // Press feedback is given only while back_value is 0; once back has been tapped and shrunk
        // to scale 0, touches leave its scale alone.
        back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (back_value == 0) {
                        back.setScaleX(0.9f);
                        back.setScaleY(0.9f);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (back_value == 0) {
                        back.setScaleX(1.0f);
                        back.setScaleY(1.0f);
                    }
                }
                return false;
            }
        });




        scale = AnimationUtils.loadAnimation(this, R.anim.scale);



        Display mdisp = getWindowManager().getDefaultDisplay();
        DisplayMetrics mdispMetrics = new DisplayMetrics();
        mdisp.getMetrics(mdispMetrics);
        pxHeight = mdispMetrics.heightPixels;
        dpi = mdispMetrics.densityDpi;

        // dpi is a float, so dpi/pxHeight is a float division. Example: 480 dpi and a 1920 px
        // height give coef 0.875 and start_size_dp 160, and at density 3 start_size_px becomes
        // 480.
        double coef = dpi/pxHeight*3.5;
        start_size_dp = (int)(140/coef);

        start_size_px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, start_size_dp, getResources().getDisplayMetrics());

        // Only widths are set, here in onCreate before the first layout pass, so the layout
        // measures the buttons with these widths.
        Start1.getLayoutParams().width = start_size_px;
        Start2.getLayoutParams().width = start_size_px;
        Start3.getLayoutParams().width = start_size_px;


    }





    /**
     * The three start branches share one transition and differ only in the fingerprint images and
     * the orientation recorded. Each runs only from the menu state, and since all three values
     * become 1 together, a further tap on any pad does nothing until back.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.Start1){
            if(start1_value==0) {
                Start1.animate().scaleX(1.3f).scaleY(1.3f).setDuration(500);
                Start1.setImageResource(R.drawable.fingerprint_female);
                start1_value = 1;

                // The center button is stretched to 1.7 by 0.5 and shown as a plain circle between
                // the two pads.
                Start2.animate().scaleX(1.7f).scaleY(0.5f).setDuration(500);
                Start2.setImageResource(R.drawable.white_circle);
                start2_value = 1;

                Start3.animate().scaleX(1.3f).scaleY(1.3f).setDuration(500);
                Start3.setImageResource(R.drawable.fingerprint_male);
                start3_value = 1;

                main_text.setVisibility(View.VISIBLE);
                main_text.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500);

                back.setVisibility(View.VISIBLE);
                // back grows to scale 1 over 500 ms; the pad listeners wait for that exact scale
                // before a hold can start the countdown.
                back.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500);
                back_value = 0;
                orientation =1;
            }

        }else if(v.getId()==R.id.Start2){
            if(start2_value==0) {
                Start1.animate().scaleX(1.3f).scaleY(1.3f).setDuration(500);
                Start1.setImageResource(R.drawable.fingerprint_female);
                start1_value = 1;

                Start2.animate().scaleX(1.7f).scaleY(0.5f).setDuration(500);
                Start2.setImageResource(R.drawable.white_circle);
                start2_value = 1;

                Start3.animate().scaleX(1.3f).scaleY(1.3f).setDuration(500);
                Start3.setImageResource(R.drawable.fingerprint_female);
                start3_value = 1;

                main_text.setVisibility(View.VISIBLE);
                main_text.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500);

                back.setVisibility(View.VISIBLE);
                back.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500);
                back_value = 0;
                orientation =2;
            }

        }else if(v.getId()==R.id.Start3){
            if(start3_value==0) {
                Start1.animate().scaleX(1.3f).scaleY(1.3f).setDuration(500);
                Start1.setImageResource(R.drawable.fingerprint_male);
                start1_value = 1;

                Start2.animate().scaleX(1.7f).scaleY(0.5f).setDuration(500);
                Start2.setImageResource(R.drawable.white_circle);
                start2_value = 1;

                Start3.animate().scaleX(1.3f).scaleY(1.3f).setDuration(500);
                Start3.setImageResource(R.drawable.fingerprint_male);
                start3_value = 1;

                main_text.setVisibility(View.VISIBLE);
                main_text.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500);

                back.setVisibility(View.VISIBLE);
                back.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500);
                back_value = 0;
                orientation =3;
            }

        }else if(v.getId()==R.id.back){
            // Restores the menu state: all values return to 0, the flags and finish are cleared,
            // and back shrinks to 0 and sets back_value to 1 so it cannot fire again until a
            // choice shows it.
            if(back_value==0) {
                Start1.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500);
                Start1.setImageResource(R.drawable.start_button1);
                start1_value = 0;

                Start2.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500);
                Start2.setImageResource(R.drawable.start_button2);
                start2_value = 0;

                Start3.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500);
                Start3.setImageResource(R.drawable.start_button3);
                start3_value = 0;

                main_text.animate().scaleX(0.5f).scaleY(1.0f).setDuration(500);
                // The text is hidden at once, so its scale animation runs out of sight; a later
                // choice animates it back to scale 1.
                main_text.setVisibility(View.INVISIBLE);

                back.animate().scaleX(0.0f).scaleY(0.0f).setDuration(500);
                back_value = 1;
                finish = 0;
                touching_1 = 0;
                touching_2 = 0;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops both countdowns so their callbacks do not update views, vibrate or show an ad
        // after the activity is gone.
        timer.cancel();
        timer2.cancel();
        super.onDestroy();
    }

    /**
     * Builds a fresh request each time and loads it into the single interstitial; it is called
     * from onCreate and from onAdClosed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }




}
