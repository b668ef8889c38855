package cn.nordatix.worker.utils;

import android.view.View;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * RxJava helpers in the manner of RxBinding: throttled view clicks and a one-shot delay, both
 * delivered on the main thread.
 */
public class RxBindingUtils {

    /** Clicks on the same view closer together than this are dropped after the first. */
    private static final long CLICK_THROTTLE_SECONDS = 1;

    /** Receives the clicks that pass the throttle. */
    public interface RxBindingView {
        void clicks(View v);
    }

    /** Receives the action passed to {@link #timer} when its delay is over. */
    public interface RxTimer {
        void timer(String action);
    }

    /**
     * Sets the view's click listener (replacing any other) so that a click reaches
     * {@code rxBindingView.clicks(view)}, at most once a second per view: further clicks within a
     * second of the one let through are dropped.
     */
    public static void clicks(final View view, final RxBindingView rxBindingView) {
        Observable.create(new Observable.OnSubscribe<View>() {
            @Override
            public void call(final Subscriber<? super View> subscriber) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(v);
                        }
                    }
                });
            }
        }).throttleFirst(CLICK_THROTTLE_SECONDS, TimeUnit.SECONDS)
                .subscribe(new Action1<View>() {
                    @Override
                    public void call(View v) {
                        rxBindingView.clicks(v);
                    }
                });
    }

    /** Calls {@code rxTimer.timer(action)} on the main thread after {@code seconds} seconds. */
    public static void timer(long seconds, final String action, final RxTimer rxTimer) {
        Observable.timer(seconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        rxTimer.timer(action);
                    }
                });
    }
}
