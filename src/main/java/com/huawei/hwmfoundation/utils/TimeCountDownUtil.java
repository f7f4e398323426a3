package com.huawei.hwmfoundation.utils;

import android.os.CountDownTimer;

public class TimeCountDownUtil {
    private static volatile TimeCountDownUtil instance;

    private CountDownTimer countDownTimer;

    private TimeCountDownAction timeCountDownAction;

    public static synchronized TimeCountDownUtil getInstance() {
        if (instance == null) {
            instance = new TimeCountDownUtil();
        }
        return instance;
    }

    public void startCountDown(TimeCountDownAction timeCountDownAction, final long totalTime,
                               final long countDownInterval) {
        this.timeCountDownAction = timeCountDownAction;
        // A second start while a timer is still running only swaps the action. The new totalTime
        // and interval are ignored until the timer ends or finishCountDown clears it.
        if (countDownTimer == null) {
            countDownTimer = new CodeTimeCount(totalTime, countDownInterval);
            countDownTimer.start();
        }
    }

    public void finishCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Cleared even when already null, so the next startCountDown always builds and starts a
        // fresh timer. The action is dropped too, so the caller is no longer held.
        countDownTimer = null;
        timeCountDownAction = null;
    }

    public interface TimeCountDownAction {
        void countDownTick(long millisUntilFinished);

        void countDownFinish();
    }

    class CodeTimeCount extends CountDownTimer {

        CodeTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The action is read at each tick, so callbacks go to whichever action was passed most
            // recently.
            if (timeCountDownAction != null) {
                timeCountDownAction.countDownTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            // Cleared first, so a start after the natural end, even from countDownFinish, runs a
            // new timer.
            countDownTimer = null;
            if (timeCountDownAction != null) {
                timeCountDownAction.countDownFinish();
            }
        }
    }
}
