/*
 * Retrofit interface for the site's JSON API. Every method sends a GET to the same path, chooses
 * the command with a fixed cmd value in the query, and returns an RxJava Observable of the parsed
 * response. Retrofit appends each @Query argument to the fixed query already in the path.
 */
package ru.nortemex.fishbook.network;

import retrofit2.http.GET;
import retrofit2.http.Query;

import ru.nortemex.fishbook.models.NortemexBannerResponse;
import ru.nortemex.fishbook.models.NortemexMarkerResponse;
import ru.nortemex.fishbook.models.NortemexResponse;

public interface ApiService {

    @GET("/site_controller_jsonInfo/api/?cmd=getClassifiers")
    rx.Observable<NortemexResponse> getClassifiers(@Query("type") String type, @Query("limit") int limit, @Query("page") int page);

    /**
     * Same command as getClassifiers, narrowed by id instead of paged.
     */
    @GET("/site_controller_jsonInfo/api/?cmd=getClassifiers")
    rx.Observable<NortemexResponse> getClassifierById(@Query("type") String type, @Query("id") long id);

    /**
     * status=300 is fixed in the path for both marker calls.
     */
    @GET("/site_controller_jsonInfo/api/?cmd=getJsonDataForMarkers&status=300")
    rx.Observable<NortemexMarkerResponse> getMarkerDetails(@Query("id") long id);

    /**
     * The filters are boxed Integers, so a null argument drops that parameter from the request;
     * limit and page are primitives and are always sent.
     */
    @GET("/site_controller_jsonInfo/api/?cmd=getShortDataForMarkers&status=300")
    rx.Observable<NortemexMarkerResponse> getShortMarkers(
            @Query("articleType") Integer article,
            @Query("recipeType") Integer recipe,
            @Query("artCategory") Integer artCategory,
            @Query("type") Integer type,
            @Query("limit") int limit,
            @Query("page") int page,
            @Query("cluster") Integer cluster);

    @GET("/site_controller_jsonInfo/api/?cmd=registerGCMClient")
    rx.Observable<NortemexResponse> registerGcmClient(@Query("id") String token, @Query("serialNumber") String serial, @Query("appType") String app);

    /**
     * The comment travels in the query string, so Retrofit URL-encodes it.
     */
    @GET("/site_controller_jsonInfo/api/?cmd=sendAppFeedback")
    rx.Observable<FeedbackResponse> sendAppFeedback(@Query("gId") String id, @Query("appType") String app, @Query("comment") String comment);

    @GET("/site_controller_jsonInfo/api/?cmd=getBanners")
    rx.Observable<NortemexBannerResponse> getBanners(@Query("place") String place);
}
