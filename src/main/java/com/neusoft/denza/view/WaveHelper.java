/*
 * Drives a WaveView through ObjectAnimators that set its waveShiftRatio, amplitudeRatio and
 * waterLevelRatio properties by name. The constructor prepares a looping shift animator, left
 * stopped, and starts an amplitude animator that holds 0.04 forever. setH animates the water level
 * from the last requested level, and start only switches the wave on. The state field keeps
 * startWaveShiftAnim and stopWaveShiftAnim from acting twice in a row.
 */
package com.neusoft.denza.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class WaveHelper {

    /**
     * 正常                     0
     * 波浪平移动画进行中       1
     * 波浪平移动画已停止       2
     */
    private int state = 0;
    private ObjectAnimator waveShiftAnim;
    private ObjectAnimator waterLevelAnim;
    private ObjectAnimator amplitudeAnim;
    private WaveView mWaveView;
    private AnimatorSet mAnimatorSet;
    /**
     * Last level passed to setH, 0 before the first call; each new level animation starts from
     * here, not from the level currently shown.
     */
    private float oldLevel;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
        initAnimation();
    }

    public void start() {
        mWaveView.setShowWave(true);
    }

    private void initAnimation() {
        waveShiftAnim = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1700);
        waveShiftAnim.setInterpolator(new LinearInterpolator());

        // Start and end are both 0.04, so the amplitude stays constant while this runs.
        amplitudeAnim = ObjectAnimator.ofFloat(mWaveView, "amplitudeRatio",
                0.04f, 0.04f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setDuration(2000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        amplitudeAnim.start();
    }

    /**
     * state is left as it is, so after a cancel during shifting, startWaveShiftAnim is ignored
     * until stopWaveShiftAnim runs.
     */
    public void cancel() {
        if(waveShiftAnim != null){
            waveShiftAnim.cancel();
        }
        if(waterLevelAnim != null){
            waterLevelAnim.cancel();
        }
        if(amplitudeAnim != null){
            amplitudeAnim.cancel();
        }
    }

    /**
     * A call made mid-animation jumps: setH(0.6) then setH(0.3) runs 0 to 0.6, and the second call
     * cancels that and runs 0.6 to 0.3.
     */
    public void setH(float level){
        if(waterLevelAnim != null){
            waterLevelAnim.cancel();
        }
        ObjectAnimator levelAnim = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", oldLevel, level);
        waterLevelAnim = levelAnim;
        levelAnim.setDuration(1200);
        levelAnim.setInterpolator(new DecelerateInterpolator());
        levelAnim.start();
        oldLevel = level;
    }

    public void startWaveShiftAnim(){
        if(state ==0 || state ==2){
            state = 1;
            if(waveShiftAnim != null){
                waveShiftAnim.setFloatValues(0f, 1f);
                waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
                waveShiftAnim.start();
            }else{
                waveShiftAnim = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
                waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
                waveShiftAnim.setDuration(2000);
                waveShiftAnim.setInterpolator(new LinearInterpolator());
                waveShiftAnim.start();
            }
        }
    }

    public void stopWaveShiftAnim(){
        if(state ==1 || state ==0){
            state = 2;
            if(waveShiftAnim != null){
                // end() jumps the looping shift to its end value. Then the shift plays 0 to 0.3
                // once and stops there, using the 1700 ms duration set in initAnimation.
                waveShiftAnim.end();
                waveShiftAnim.setFloatValues(0f, 0.3f);
                waveShiftAnim.setRepeatCount(0);
                waveShiftAnim.start();
            }else{
                waveShiftAnim = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 0.3f);
                waveShiftAnim.setRepeatCount(0);
                waveShiftAnim.setDuration(1200);
                waveShiftAnim.setInterpolator(new LinearInterpolator());
                waveShiftAnim.start();
            }
        }
    }

}
