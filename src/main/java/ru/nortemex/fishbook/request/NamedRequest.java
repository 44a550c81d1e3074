/*
 * Loads classifiers by name from the api, passing limit and page straight through and returning
 * the api's stream unchanged.
 */
package ru.nortemex.fishbook.request;

import rx.Observable;

import ru.nortemex.fishbook.network.ApiService;
import ru.nortemex.fishbook.models.NortemexResponse;

public class NamedRequest extends BaseRequest {
    private final String name;

    public NamedRequest(String name) {
        this.name = name;
    }

    @Override
    public Observable<NortemexResponse> load(ApiService api, int limit, int page) {
        return api.getClassifiers(name, limit, page);
    }
}
