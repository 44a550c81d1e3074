/*
 * Turns bundled JSON assets into streams of ClassifierItem. Each load method reads the asset text
 * with readAsset, parses it with Gson through parseResponse or parseMarkerResponse, and then
 * flattens the parsed response into single items. Classifier files carry items directly in the
 * response data. Marker files carry Marker objects, which are wrapped into ClassifierItem one by
 * one. Every step is built with Observable.create, so no file is opened or parsed until something
 * subscribes.
 */
package ru.nortemex.fishbook.util;

import android.content.Context;
import android.content.res.AssetManager;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

import ru.nortemex.fishbook.models.ClassifierItem;
import ru.nortemex.fishbook.models.NortemexMarkerResponse;
import ru.nortemex.fishbook.models.NortemexResponse;
import ru.nortemex.fishbook.models.Marker;

public class JsonLoader {

    /**
     * Classifier files are parsed as NortemexResponse, whose data list already holds
     * ClassifierItem.
     */
    public static Observable<ClassifierItem> loadClassifierFile(final String fileName, final Context context) {
        return readAsset(fileName, context)
                .flatMap(new Func1<String, Observable<NortemexResponse>>() {
                    @Override
                    public Observable<NortemexResponse> call(String json) {
                        return parseResponse(json);
                    }
                 })
                .flatMap(new Func1<NortemexResponse, Observable<ClassifierItem>>() {
                    @Override
                    public Observable<ClassifierItem> call(NortemexResponse response) {
                        // Emits each element of the response data separately, so a file holding 5
                        // entries produces 5 items.
                        return Observable.from(response.getData());
                    }
                });
    }

    public static Observable<ClassifierItem> loadMarkerFile(final String fileName, final Context context) {
        return readAsset(fileName, context)
                .flatMap(new Func1<String, Observable<NortemexMarkerResponse>>() {
                    @Override
                    public Observable<NortemexMarkerResponse> call(String json) {
                        return parseMarkerResponse(json);
                    }
                })
                .map(new Func1<NortemexMarkerResponse, List<Marker>>() {
                    @Override
                    public List<Marker> call(NortemexMarkerResponse response) {
                        return response.getItems();
                    }
                })
                .flatMap(new Func1<List<Marker>, Observable<Marker>>() {
                    @Override
                    public Observable<Marker> call(List<Marker> items) {
                        return Observable.from(items);
                    }
                })
                .map(new Func1<Marker, ClassifierItem>() {
                    @Override
                    public ClassifierItem call(Marker marker) {
                        // Wrapping each marker lets marker files share one item stream with
                        // classifier files.
                        return new ClassifierItem(marker);
                    }
                })
                ;
    }

    public static Observable<String> readAsset(final String fileName, final Context context) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    AssetManager am = context.getAssets();
                    InputStream is = am.open(fileName);

                    // The buffer length comes from available() and is filled by one read call, and
                    // the whole text is then emitted as a single string.
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);
                    is.close();

                    // The bytes are decoded with the platform default charset.
                    String json = new String(buffer);
                    subscriber.onNext(json);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    // A missing asset or a read failure becomes onError and ends the stream before
                    // any parsing.
                    subscriber.onError(e);
                }
            }
        });
    }

    public static Observable<NortemexResponse> parseResponse(final String json) {
        return Observable.create(new Observable.OnSubscribe<NortemexResponse>() {
            @Override
            public void call(Subscriber<? super NortemexResponse> subscriber) {
                // A new Gson is built on every call, and the TypeToken gives Gson the target type.
                // The parsed response is emitted once, followed by completion.
                Gson gson = new Gson();
                Type responseType = new TypeToken<NortemexResponse>(){}.getType();
                NortemexResponse response = gson.fromJson(json, responseType);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    public static Observable<NortemexMarkerResponse> parseMarkerResponse(final String json) {
        return Observable.create(new Observable.OnSubscribe<NortemexMarkerResponse>() {
            @Override
            public void call(Subscriber<? super NortemexMarkerResponse> subscriber) {
                // Follows the same steps as parseResponse but targets NortemexMarkerResponse.
                Gson gson = new Gson();
                Type responseType = new TypeToken<NortemexMarkerResponse>(){}.getType();
                NortemexMarkerResponse response = gson.fromJson(json, responseType);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }
}
