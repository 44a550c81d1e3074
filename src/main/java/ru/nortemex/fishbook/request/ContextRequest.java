/*
 * Serves favorites from local storage: load ignores the api, limit and page, and returns the base
 * class's classifier lookup using the context kept at construction.
 */
package ru.nortemex.fishbook.request;

import android.content.Context;

import rx.Observable;

import ru.nortemex.fishbook.network.ApiService;
import ru.nortemex.fishbook.models.NortemexResponse;

public class ContextRequest extends BaseRequest {
    private final Context context;

    public ContextRequest(Context context) {
        this.context = context;
    }

    @Override
    public Observable<NortemexResponse> load(ApiService api, int limit, int page) {
        return loadClassifiers(context);
    }
}
