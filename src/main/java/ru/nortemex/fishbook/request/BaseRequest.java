/*
 * Base for paged requests that each produce a stream of NortemexResponse, with subclasses
 * implementing load. Two helpers are offered. requestMarkers fetches short markers from the api
 * and converts each marker response. loadClassifiers skips the network and builds one response
 * from favorite ids kept in preferences, looking each id up in the local classifier store.
 */
package ru.nortemex.fishbook.request;

import android.content.Context;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

import ru.nortemex.fishbook.network.ApiService;
import ru.nortemex.fishbook.db.ClassifierDao;
import ru.nortemex.fishbook.models.ClassifierItem;
import ru.nortemex.fishbook.models.NortemexMarkerResponse;
import ru.nortemex.fishbook.models.NortemexResponse;
import ru.nortemex.fishbook.util.AppPrefs;

public abstract class BaseRequest {
    /**
     * Receives a page size and a page number, and a subclass may ignore both, as the
     * favorites-based request does.
     */
    public abstract Observable<NortemexResponse> load(ApiService api, int limit, int page);

    /**
     * Wraps the marker response in a NortemexResponse so marker results match the type of every
     * other request.
     */
    protected Observable<NortemexResponse> requestMarkers(final ApiService api, Integer subtypeId, Integer recipeTypeId, Integer categoryId, Integer typeId, final int limit, final int page, Integer cluster) {
        // The ids go to getShortMarkers in this method's parameter order, which puts the type id
        // after the category id. Each marker response becomes exactly one NortemexResponse.
        return api.getShortMarkers(subtypeId, recipeTypeId, categoryId, typeId, limit, page, cluster)
                .flatMap(new Func1<NortemexMarkerResponse, Observable<NortemexResponse>>() {
                    @Override
                    public Observable<NortemexResponse> call(NortemexMarkerResponse response) {
                        return Observable.just(new NortemexResponse(response));
                    }
                });
    }

    protected Observable<NortemexResponse> loadClassifiers(Context context) {
        // Every stored id becomes its own lookup, and toList waits for all of them before building
        // one response. With no favorites the data is empty but the response is still marked
        // successful.
        return AppPrefs.getFavoriteIds(context)
                .flatMap(new Func1<List<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<String> ids) {
                        return Observable.from(ids);
                    }
                })
                .flatMap(new Func1<String, Observable<ClassifierItem>>() {
                    @Override
                    public Observable<ClassifierItem> call(String classifierId) {
                        // ids have the form "<type>_<number>"
                        String[] items = classifierId.split("_");
                        // For example, "bait_7" splits into ["bait", "7"] and gives rxFindOne(7,
                        // "bait"). An id with no underscore or a non-numeric part throws here,
                        // which ends the stream with an error.
                        return ClassifierDao.rxFindOne(
                                Integer.parseInt(items[1]),
                                items[0]);
                    }
                })
                .toList()
                .map(new Func1<List<ClassifierItem>, NortemexResponse>() {
                    @Override
                    public NortemexResponse call(List<ClassifierItem> classifierItems) {
                        NortemexResponse response = new NortemexResponse();
                        response.setSuccess(true);
                        response.getData().addAll(classifierItems);
                        return response;
                    }
                });
    }
}
