/*
 * Fills the local classifier store from bundled JSON assets when the store holds no classifiers.
 * populateIfEmpty chains checkEmpty, the asset loader and saveAll, and emits true once after
 * saving. If the store already has rows, or the assets yield no items, the stream completes
 * without emitting. The work runs on the io scheduler and results arrive on the Android main
 * thread. SQL and asset read errors reach the subscriber through onError.
 */
package ru.nortemex.fishbook.util;

import android.content.Context;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.List;

import ru.nortemex.fishbook.db.DatabaseHolder;
import ru.nortemex.fishbook.models.ClassifierItem;

public class DatabaseInitializer {
    private static final String TAG = DatabaseInitializer.class.getSimpleName();

    public Observable<Boolean> populateIfEmpty(final Context context) {
        return checkEmpty()
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean isEmpty) {
                        return isEmpty;
                    }
                })
                .flatMap(new Func1<Boolean, Observable<ClassifierItem>>() {
                    @Override
                    public Observable<ClassifierItem> call(Boolean ignored) {
                        return ClassifierLoader.loadAllClassifiers(context);
                    }
                })
                .toList()
                .filter(new Func1<List<ClassifierItem>, Boolean>() {
                    @Override
                    public Boolean call(List<ClassifierItem> classifierItems) {
                        return classifierItems.size() > 0;
                    }
                })
                .flatMap(new Func1<List<ClassifierItem>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<ClassifierItem> items) {
                        return saveAll(items);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    public Observable<Boolean> checkEmpty() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // Emptiness is judged by loading every classifier row and counting them.
                    List<ClassifierItem> results = DatabaseHolder.getInstance().getClassifierDao().findAll();
                    subscriber.onNext(results.size() == 0);
                    subscriber.onCompleted();
                } catch (SQLException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private Observable<Boolean> saveAll(final List<ClassifierItem> classifierItems) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // All items are handed to the dao in one call, and true is emitted only if
                    // that call returns without a SQLException.
                    DatabaseHolder.getInstance().getClassifierDao().saveAll(classifierItems);
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (SQLException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
