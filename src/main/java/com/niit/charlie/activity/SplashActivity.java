/*
 * Runs the splash screen: a full-screen logo animation that ends by opening either the home or the
 * login screen. onCreate inflates the start layout, clones its constraints and those of
 * animation_layout_2, then waits 5 seconds before calling animation(). That method moves and
 * shrinks the logo, using property animators on API 21 and a constraint-set transition on every
 * other level, while a full background fades in. When the fade ends, the logo shrinks once more,
 * and the end of that shrink calls loginIntent. loginIntent picks the next activity from a stored
 * login flag and finishes the splash. startAnimation holds a longer chain that adds a zoom-in and
 * a bounce before the same steps.
 */
package com.niit.charlie.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Guideline;
import android.support.v7.app.AppCompatActivity;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.niit.charlie.R;
import com.niit.charlie.utils.LogManager;
import com.niit.charlie.utils.PreferenceManager;

public class SplashActivity extends AppCompatActivity {

    private ConstraintLayout constraintLayout;
    /**
     * constraintSet1 holds the inflated layout's constraints; constraintSet2 holds those of
     * animation_layout_2, the end positions the transition applies.
     */
    private ConstraintSet constraintSet1 = new ConstraintSet();
    private ConstraintSet constraintSet2 = new ConstraintSet();
    private ImageView logoBg, bigLogo, bigLogoBg, fullBg;
    private Guideline guideline;

    private static final int SPLASH_DISPLAY_LENGTH = 2000;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            LogManager.printDebug("on New Intent = " + intent.getExtras().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the title request and the full-screen flag come before setContentView, because
        // Android requires window features to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.animation_layout);

        constraintLayout = findViewById(R.id.constraintLayout);
        // Cloning from the layout needs the content view set first; for constraintSet2, only the
        // constraints are read from the second layout and it is not shown.
        constraintSet1.clone(constraintLayout);
        constraintSet2.clone(this, R.layout.animation_layout_2);

        logoBg = findViewById(R.id.logoBg);
        bigLogo = findViewById(R.id.logo);
        bigLogoBg = findViewById(R.id.bigLogoBg);
        fullBg = findViewById(R.id.fullBg);
        guideline = findViewById(R.id.guideline);

        // Starts the 5-second wait that leads to animation() and then to routing.
        newAnimaton();
    }

    /**
     * Routes by the stored isUserLogin flag: true opens HomeActivity, otherwise LoginActivity.
     * Either way the splash finishes, so Back does not return to it.
     */
    void loginIntent() {
        if(PreferenceManager.getBooleanFromPreference("isUserLogin")){
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            finish();
        }else {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Chains view animations, each started from the previous one's onAnimationEnd so they run
     * strictly in turn: zoom_in on bigLogoBg, bounce on bigLogo (shown when it starts), then
     * zoom_out on bigLogoBg together with the logo move and background fade, then the logo's final
     * shrink and loginIntent.
     */
    void startAnimation() {
        final Animation zoomAnimationLogoBg = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.zoom_in);

        bigLogoBg.startAnimation(zoomAnimationLogoBg);
        // getAnimation returns the animation just started, so the listener attaches to that
        // instance.
        bigLogoBg.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bigLogo.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.bounce));
                bigLogo.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        bigLogo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clears the bounce so the following move starts from the logo's plain
                        // layout state.
                        bigLogo.clearAnimation();
                        bigLogoBg.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.zoom_out));

                        // Only API level 21 exactly takes the ObjectAnimator path; every other
                        // level, older or newer, uses the constraint-set transition.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int height = displayMetrics.heightPixels;
                            // translationY = -top + guidePercent * display height moves the
                            // unscaled logo's top edge to the guideline's share of the screen
                            // height. For example, top 600, guidePercent 0.2 and height 1920 give
                            // -600 + 384 = -216, or 216 px upward.
                            PropertyValuesHolder translateProperty = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -bigLogo.getTop() + lp.guidePercent * height);
                            PropertyValuesHolder scaleProperty1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f);
                            PropertyValuesHolder scaleProperty2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f);
                            // The translation and both half-size scales run together for 700 ms.
                            ObjectAnimator.ofPropertyValuesHolder(bigLogo,translateProperty,scaleProperty1,scaleProperty2).setDuration(700).start();
                        }else {

                            // Applying constraintSet2 moves the views to their animation_layout_2
                            // positions. The AutoTransition uses a 700 ms decelerating timing,
                            // matching the length of the API 21 path.
                            constraintSet2.applyTo(constraintLayout);
                            Transition transition = new AutoTransition();
                            transition.setInterpolator(new DecelerateInterpolator());
                            transition.setDuration(700);

                            TransitionManager.beginDelayedTransition(constraintLayout, transition);
                        }

                        // fullBg fades in while the logo moves, and the end of this fade drives
                        // the last step.
                        fullBg.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.fade_in));
                        fullBg.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Setting the visibilities keeps the faded-in state after the view
                                // animation ends, since a view animation does not change the
                                // view's own visibility.
                                bigLogoBg.setVisibility(View.INVISIBLE);
                                fullBg.setVisibility(View.VISIBLE);
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP){
                                    // On API 21 the final shrink is a property animator from
                                    // R.animator, in line with the property-based move above.
                                    Animator anim = AnimatorInflater.loadAnimator(SplashActivity.this, R.animator.zoom_out_small_for_api_21);
                                    anim.setTarget(bigLogo);
                                    anim.start();
                                    anim.addListener(new AnimatorListenerAdapter(){
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // Routing waits for the shrink to finish, so the next
                                            // screen opens only after the whole sequence.
                                            loginIntent();
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                }else {
                                    // On other levels the final shrink is a view animation, and
                                    // its end triggers routing.
                                    bigLogo.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.zoom_out_small));
                                    bigLogo.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            loginIntent();
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });


                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void newAnimaton(){
        // The Handler is created on the main thread in onCreate, so the Runnable runs there after
        // 5000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animation();
            }
        },5000);
    }

    private void animation(){
        // Stops any running view animation on the logo. From here the steps match the tail of
        // startAnimation, without the zoom-in and bounce.
        bigLogo.clearAnimation();

                        // Same API 21 split as in startAnimation; any other level uses the
                        // constraint-set transition.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int height = displayMetrics.heightPixels;
                            // Same formula as in startAnimation, read at call time from the
                            // guideline's params and the current display height.
                            PropertyValuesHolder translateProperty = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -bigLogo.getTop() + lp.guidePercent * height);
                            PropertyValuesHolder scaleProperty1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f);
                            PropertyValuesHolder scaleProperty2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f);
                            ObjectAnimator.ofPropertyValuesHolder(bigLogo,translateProperty,scaleProperty1,scaleProperty2).setDuration(700).start();
                        }else {

                            // Applying constraintSet2 moves the views to their animation_layout_2
                            // positions. The 700 ms decelerating transition matches the API 21
                            // path.
                            constraintSet2.applyTo(constraintLayout);
                            Transition transition = new AutoTransition();
                            transition.setInterpolator(new DecelerateInterpolator());
                            transition.setDuration(700);

                            TransitionManager.beginDelayedTransition(constraintLayout, transition);
                        }

                        // This fade runs in parallel with the logo move, and its end starts the
                        // last step.
                        fullBg.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.fade_in));
                        fullBg.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Keeps fullBg shown and bigLogoBg hidden once the fade's view
                                // animation ends.
                                bigLogoBg.setVisibility(View.INVISIBLE);
                                fullBg.setVisibility(View.VISIBLE);
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP){
                                    Animator anim = AnimatorInflater.loadAnimator(SplashActivity.this, R.animator.zoom_out_small_for_api_21);
                                    anim.setTarget(bigLogo);
                                    anim.start();
                                    anim.addListener(new AnimatorListenerAdapter(){
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // Routing waits for the API 21 shrink to end.
                                            loginIntent();
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                }else {
                                    bigLogo.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.zoom_out_small));
                                    bigLogo.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // On other levels, routing waits until the
                                            // view-animation shrink ends.
                                            loginIntent();
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
    }
}
