/*
 * Reads and writes ClassifierItem rows through ORMLite: filtering by type and class id, paging,
 * title search, a first-letter index and counts, plus saving with a timestamp. Each static rx
 * method wraps one query in an Observable. On subscription it fetches the shared DAO from
 * DatabaseHolder, runs the query, emits one result and completes, or on failure calls onError and
 * reports the exception to CrashReporter. DatabaseHolder.init must therefore have run before any
 * subscription. rxUpsert instead returns an action that merges items from the network into the
 * table.
 */
package ru.nortemex.fishbook.db;

import android.text.format.DateUtils;
import android.util.Log;

import rx.Observable;
import rx.Subscriber;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import ru.nortemex.fishbook.models.ClassifierItem;
import ru.nortemex.fishbook.models.NortemexResponse;
import ru.nortemex.fishbook.util.CrashReporter;

public class ClassifierDao extends BaseDaoImpl<ClassifierItem, Integer> {

    private static final String TAG = ClassifierDao.class.getSimpleName();

    protected ClassifierDao(ConnectionSource connectionSource, Class<ClassifierItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<ClassifierItem> findAll() throws SQLException {

        return queryForAll();
    }

    /**
     * Returns rows whose class_id and type both match, sorted ascending by title_ci, or an empty
     * list when none match.
     */
    public List<ClassifierItem> findByClassAndType(long classId, final String type) throws SQLException {
        QueryBuilder<ClassifierItem, Integer> qb = queryBuilder();
        Where<ClassifierItem, Integer> where = qb.where();
        where.eq("class_id", classId).and().eq("type", type);
        qb.orderBy("title_ci", true);
        PreparedQuery<ClassifierItem> pq = qb.prepare();
        return query(pq);
    }

    public List<String> findInitialLetters(final String type) throws SQLException{
        QueryBuilder<ClassifierItem, Integer> qb = queryBuilder();
        Where<ClassifierItem, Integer> where = qb.where();
        where.eq( "type", type) ;
        // The raw grouping expression yields one row per group, and the loop then keeps only the
        // first character of each row's title, in title_ci order.
        qb.groupByRaw("substr(title, 0, 2)");
        qb.orderBy("title_ci", true);
        List<ClassifierItem> list = query(qb.prepare());
        List<String> alpha = new ArrayList<>();
        for (ClassifierItem item : list) {
            alpha.add( item.getTitle().substring(0, 1) );
        }
        return alpha;
    }

    public List<ClassifierItem> findPage(String type, int perPage, int page) throws SQLException {
        QueryBuilder<ClassifierItem, Integer> qb = queryBuilder();
        Where<ClassifierItem, Integer> where = qb.where();
        where.eq("type", type);

        // apply sorting
        if (type.compareTo("fish") == 0 || type.compareTo("vendor") == 0) {
            // Only the types fish and vendor page alphabetically; every other type pages newest
            // creation_date first.
            qb.orderBy("title_ci", true);
        } else {
            qb.orderBy("creation_date", false);
        }

        // page counts from 1. Example: perPage 20 and page 3 give offset 40, so rows 41 to 60 are
        // returned. The cast to long happens before the multiply, so the product is not computed
        // in int.
        long offset = (long) perPage * (page - 1);
        qb.limit( (long)perPage ).offset( offset );
        PreparedQuery<ClassifierItem> pq = qb.prepare();
        return query(pq);
    }

    /**
     * The title is lower-cased with the default locale and matched with LIKE against title_ci.
     * "Pike" becomes "pike%" for a prefix match, or "%pike%" when leadingWildcard is true.
     */
    public List<ClassifierItem> searchByTitle(String title, String type, boolean leadingWildcard) throws SQLException {
        QueryBuilder<ClassifierItem, Integer> qb = queryBuilder();
        Where<ClassifierItem, Integer> where = qb.where();
        where.like("title_ci", (leadingWildcard ? "%" : "") + title.toLowerCase(Locale.getDefault()) + "%" ).and().eq("type", type);
        qb.orderBy("title_ci", true);
        PreparedQuery<ClassifierItem> pq = qb.prepare();
        return query(pq);
    }

    /**
     * Stamps the row with the current time and runs prepareTitle before inserting. A failure is
     * logged and reported, then rethrown so callers such as saveAll still see it.
     */
    public void saveItem(ClassifierItem item) throws SQLException {
        try {
            item.setTimestamp( new Date().getTime() );
            item.prepareTitle();
            create(item);
        } catch (SQLException e) {
            Log.d(TAG, e.getMessage());
            CrashReporter.report(e);
            throw e;
        }
    }

    public void saveAll(final List<ClassifierItem> items) throws SQLException {
        final ClassifierDao dao = this;
        // callBatchTasks lets ORMLite run all inserts as one batch. An exception from any saveItem
        // leaves the loop, so this call does not save the later items.
        callBatchTasks(new Callable() {
            @Override
            public Void call() throws Exception {
                for (ClassifierItem item : items) {
                    item.setType(item.getType());
                    dao.saveItem(item);
                }
                return null;
            }
        });
    }

    public static Observable<ClassifierItem> rxFindOne(final long classId, final String type) {

        return Observable.create(new Observable.OnSubscribe<ClassifierItem>() {

            @Override
            public void call(Subscriber<? super ClassifierItem> subscriber) {

                try {
                    ClassifierDao dao = DatabaseHolder.getInstance().getClassifierDao();
                    List<ClassifierItem> list = dao.findByClassAndType(classId, type);
                    // Only the first of several matches is emitted. An empty result is thrown as
                    // an SQLException so that the catch below sends it to onError and
                    // CrashReporter.
                    if (list.size() > 0) {
                        subscriber.onNext(list.get(0));
                        subscriber.onCompleted();
                    } else {
                        throw new SQLException("No record found id:" + classId + " and type:" + type);
                    }

                } catch (SQLException e) {
                    subscriber.onError(e);
                    CrashReporter.report(e);
                }
            }
        });
    }

    public static Observable<NortemexResponse> rxFindPage(final String type, final int perPage, final int page){

        return Observable.create(new Observable.OnSubscribe<NortemexResponse>() {

            @Override
            public void call(Subscriber<? super NortemexResponse> subscriber) {

                try {
                    ClassifierDao dao = DatabaseHolder.getInstance().getClassifierDao();
                    List<ClassifierItem> list = dao.findPage(type, perPage, page);
                    // total counts every row of the type, not just this page. Example: 45 rows
                    // with perPage 20 and page 3 give 5 items in data and a total of 45.
                    int total = dao.countByType(type);
                    //create response
                    NortemexResponse r = new NortemexResponse();
                    if(type.compareTo("fishingMonths") == 0){
                        // monthsOrder re-sorts only the rows already on this page, after the
                        // database has ordered them by creation_date.
                        Collections.sort(list, ClassifierItem.monthsOrder);
                    }
                    r.setSuccess(true);
                    r.setTotal(total);
                    r.getData().addAll(list);
                    subscriber.onNext(r);
                    subscriber.onCompleted();

                } catch (SQLException e) {
                    subscriber.onError(e);
                    CrashReporter.report(e);
                }
            }
        });
    }

    public static rx.functions.Action1<ClassifierItem> rxUpsert() {

        return new rx.functions.Action1<ClassifierItem>() {

            @Override
            public void call(ClassifierItem netItem) {
                upsert(netItem);
            }

            // Looks the item up by getId() and its type. A found row is changed only under the
            // rule below: for example, one saved 25 hours ago is updated and restamped. A missing
            // row is inserted after prepareTitle.
            public void upsert(ClassifierItem netItem) {
                try {
                    ClassifierDao dao = DatabaseHolder.getInstance().getClassifierDao();
                    List<ClassifierItem> list = dao.findByClassAndType(netItem.getId(), netItem.getType());
                    if (list.size() > 0) {
                        ClassifierItem dbItem = list.get(0);
                        long now = new Date().getTime();
                        long age = now - dbItem.getTimestamp();
                        // A row saved 23 hours ago is left unchanged.
                        if ( netItem.get_id() == 0 && age >= DateUtils.DAY_IN_MILLIS) { // only update records older than a day with items that have no local id
                            dbItem.updateData(netItem);
                            dbItem.setTimestamp(now);
                            dao.update(dbItem);
                        }
                    } else {
                        netItem.prepareTitle();
                        dao.create(netItem);
                    }
                } catch (SQLException e) {
                    // SQL errors are logged and reported but not rethrown, so they do not reach
                    // the caller of call.
                    Log.d(TAG, e.getMessage());
                    CrashReporter.report(e);
                }
            }
        };

    }

    public static Observable<List<ClassifierItem>> rxSearch(final String title, final String type, final Boolean leadingWildcard) {

        return Observable.create(new Observable.OnSubscribe<List<ClassifierItem>>() {

            @Override
            public void call(Subscriber<? super List<ClassifierItem>> subscriber) {

                try {
                    ClassifierDao dao = DatabaseHolder.getInstance().getClassifierDao();
                    List<ClassifierItem> list = dao.searchByTitle(title, type, leadingWildcard);
                    // An empty result is emitted as an empty list, not turned into an error as in
                    // rxFindOne.
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } catch (SQLException e) {
                    subscriber.onError(e);
                    CrashReporter.report(e);
                }
            }
        });
    }

    public static Observable<Long> rxCountByType(final String type) {
        return Observable.create(new Observable.OnSubscribe<Long>() {

            @Override
            public void call(Subscriber<? super Long> subscriber) {
                try {
                    ClassifierDao dao = DatabaseHolder.getInstance().getClassifierDao();
                    // countByType returns an int, which is widened to long for the emitted value.
                    long count = dao.countByType(type);
                    subscriber.onNext(count);
                    subscriber.onCompleted();
                } catch (SQLException e) {
                    subscriber.onError(e);
                    CrashReporter.report(e);
                }
            }
        });
    }

    private int countByType(String type) throws  SQLException {
        // Builds the query from the DAO held by DatabaseHolder rather than this instance, and
        // countOf then returns the number of rows with the given type.
        QueryBuilder qb = DatabaseHolder.getInstance().getClassifierDao().queryBuilder();
        Where<ClassifierItem, Integer> where = qb.where();
        where.eq("type", type);
        return (int) qb.countOf();
    }

    public static Observable<List<String>> rxInitialLetters(final String type) {
        return Observable.create(new Observable.OnSubscribe<List<String>>() {

            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                try {
                    ClassifierDao dao = DatabaseHolder.getInstance().getClassifierDao();
                    List<String> alpha = dao.findInitialLetters(type);
                    // Unlike rxSearch, an empty letter list becomes an error. The catch takes any
                    // Exception, so that case also goes to onError and CrashReporter.
                    if (alpha.size() == 0) throw new Exception("Alpha list is empty.");
                    subscriber.onNext(alpha);
                    subscriber.onCompleted();
                } catch (Exception  e) {
                    subscriber.onError(e);
                    CrashReporter.report(e);
                }
            }
        });
    }
}
