/*
 * Builds ObservableTransformers that run subscription work on the IO scheduler, deliver items on
 * the Android main thread and cut the stream off when a given activity or fragment reaches a
 * lifecycle event. Callers apply one with compose before subscribing an observer such as
 * ApiObserver. bindUntilStop is static with its own type parameter. The bindUntilDestroy overloads
 * and forActivity are instance methods, so callers first create an instance typed to the element
 * type. The overloads differ only in the lifecycle owner type and the event that ends the stream.
 */
package com.melmeria.nmp.net;

import com.melmeria.nmp.chat.team.activity.TeamMessageActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.RxActivity;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.ToolBarActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * RxLifecycle组合 RxJava2 组合操作符，来绑定Activity的生命周期
 */
public class LifecycleTransformers<T> {

    /**
     * IO线程订阅、主线程观察，Activity STOP 时解除绑定
     */
    public static <T> ObservableTransformer<T, T> bindUntilStop(final ToolBarActivity lifecycle) {

        // Binds to STOP rather than DESTROY, so a request still running when the activity leaves
        // the foreground is cut off, and its observer gets nothing more.
        return new ObservableTransformer<T, T>() {
            /**
             * 在这个方法里面实现对原始的 Observable 进行变换，返回一个新的 Observable。
             */
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Binding after observeOn puts the lifecycle cut-off last in the chain, so it
                // governs what reaches the observer on the main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(lifecycle.<T>bindUntilEvent(ActivityEvent.STOP));
            }
        };
    }

    /**
     * IO线程订阅、主线程观察，Activity DESTROY 时解除绑定
     */
    public ObservableTransformer<T, T> bindUntilDestroy(final RxActivity lifecycle) {

        // Same chain for an RxActivity owner, ended by its DESTROY event.
        return new ObservableTransformer<T, T>() {
            /**
             * 在这个方法里面实现对原始的 Observable 进行变换，返回一个新的 Observable。
             */
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(lifecycle.<T>bindUntilEvent(ActivityEvent.DESTROY));
            }
        };
    }

    /**
     * IO线程订阅、主线程观察，Activity DESTROY 时解除绑定
     */
    public ObservableTransformer<T, T> bindUntilDestroy(final ToolBarActivity lifecycle) {

        return new ObservableTransformer<T, T>() {
            /**
             * 在这个方法里面实现对原始的 Observable 进行变换，返回一个新的 Observable。
             */
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(lifecycle.<T>bindUntilEvent(ActivityEvent.DESTROY));
            }
        };
    }

    /**
     * Delegates to the ToolBarActivity overload, so this binds to DESTROY, not STOP as
     * bindUntilStop does.
     */
    public ObservableTransformer<T, T> forActivity(final ToolBarActivity lifecycle) {
        return bindUntilDestroy(lifecycle);
    }

    /**
     * IO线程订阅、主线程观察，Fragment DESTROY 时解除绑定
     */
    public ObservableTransformer<T, T> bindUntilDestroy(final BaseFragment lifecycle) {

        // FragmentEvent.DESTROY follows the fragment's own destruction, not DESTROY_VIEW, so a
        // stream can outlive the fragment's view.
        return new ObservableTransformer<T, T>() {
            /**
             * 在这个方法里面实现对原始的 Observable 进行变换，返回一个新的 Observable。
             */
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(lifecycle.<T>bindUntilEvent(FragmentEvent.DESTROY));
            }
        };
    }

    /**
     * IO线程订阅、主线程观察，Activity DESTROY 时解除绑定
     */
    public ObservableTransformer<T, T> bindUntilDestroy(final TeamMessageActivity lifecycle) {

        // Same chain for a TeamMessageActivity owner, ended by its DESTROY event.
        return new ObservableTransformer<T, T>() {
            /**
             * 在这个方法里面实现对原始的 Observable 进行变换，返回一个新的 Observable。
             */
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(lifecycle.<T>bindUntilEvent(ActivityEvent.DESTROY));
            }
        };
    }
}
