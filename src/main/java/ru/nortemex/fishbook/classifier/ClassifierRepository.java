/*
 * Keeps an ordered, de-duplicated list of classifier items for one screen and reports every change
 * to registered listeners. A call to load either fetches a single item by id, from the network
 * with a database fallback, or rebuilds a page of the list. A page comes from a local search when
 * a filter is set, otherwise from the database, optionally after first refreshing the database
 * from the server. Every item then reaches one main-thread subscriber. It places the item by
 * sorted title, by id or at the end, and merges repeats in place. The titles list is filled by a
 * background mapper and read on the main thread, so both sides go through lock.
 */
package ru.nortemex.fishbook.classifier;

import android.content.Context;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.request.BaseRequest;
import ru.nortemex.fishbook.request.ContextRequest;
import ru.nortemex.fishbook.request.FilteredRequest;
import ru.nortemex.fishbook.request.NamedRequest;
import ru.nortemex.fishbook.db.ClassifierDao;
import ru.nortemex.fishbook.network.ApiService;
import ru.nortemex.fishbook.network.FeedbackResponse;
import ru.nortemex.fishbook.network.ServiceFactory;
import ru.nortemex.fishbook.util.AppPrefs;
import ru.nortemex.fishbook.util.CrashReporter;
import ru.nortemex.fishbook.models.ClassifierItem;
import ru.nortemex.fishbook.models.NortemexMarkerResponse;
import ru.nortemex.fishbook.models.NortemexResponse;

public class ClassifierRepository {
  private static final String TAG = ClassifierRepository.class.getSimpleName();
  /**
   * Guards titles only; the background title mapper and the main-thread insert code both touch
   * that list.
   */
  private Object lock = new Object();
  private final List<ClassifierListener> listeners = new ArrayList<ClassifierListener>();
  /**
   * Current display order of items, returned live to callers. positionsById stores the list size
   * at the moment each id arrived; the code reads only its keys, as a set of seen ids and for
   * maxId.
   */
  private final ArrayList<ClassifierItem> items = new ArrayList<>();
  /**
   * Sorted titles seen by the background mapper for the current load; an item's rank here picks
   * its insert index for the sorted queries.
   */
  private final ArrayList<String> titles = new ArrayList<>();
  private final Map<Integer, Integer> positionsById = new HashMap<>();
  /**
   * Keyed by query name; each value builds the server observable for that query, and
   * FilteredRequest values also supply the cluster used to tag items.
   */
  private final Map<String, BaseRequest> loaders = new HashMap<>();
  private final ApiService api;
  private final Context context;
  private ClassifierItem selectedItem = null;
  /**
   * offset is the server total minus the page total; total is -1 until a page response arrives,
   * and every list load resets both.
   */
  private int offset = 0;
  private int total = -1;

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public ClassifierRepository(Context context) {
    this.context = context;
    // One ApiService instance serves every loader, the single-item fetches and feedback.
    api = ServiceFactory.createService(ApiService.class, "https://api.example");

    loaders.put("fish",       new NamedRequest("fish"));
    loaders.put("favorites",  new ContextRequest(context));

    loaders.put("handmade",           new FilteredRequest(4, 2, null, null));
    loaders.put("review",             new FilteredRequest(4, 4, null, null));
    loaders.put("recipes1",           new FilteredRequest(3, null, null, null, 1));
    loaders.put("recipes2",           new FilteredRequest(3, null, null, null, 2));
    loaders.put("recipes3",           new FilteredRequest(3, null, null, null, 3));
    loaders.put("recipes4",           new FilteredRequest(3, null, null, null, 4));
    loaders.put("recipes5",           new FilteredRequest(3, null, null, null, 5));
    loaders.put("recipes6",           new FilteredRequest(3, null, null, null, 6));
    loaders.put("recipes7",           new FilteredRequest(3, null, null, null, 7));
    loaders.put("recipes8",           new FilteredRequest(3, null, null, null, 8));
    loaders.put("recipes9",           new FilteredRequest(3, null, null, null, 9));
    loaders.put("recipes10",          new FilteredRequest(3, null, null, null, 10));
    loaders.put("bait",               new FilteredRequest(3, null, 3, null));

    loaders.put("vendor",             new NamedRequest("vendor"));
    loaders.put("wayOfFishing",       new NamedRequest("wayOfFishing"));
    loaders.put("fishingMonths",      new NamedRequest("fishingMonths"));

    loaders.put("behavior",           new FilteredRequest(4, 7, null, null));

    loaders.put("boat",               new FilteredRequest(4, 38, null, null));
    loaders.put("equipment",          new FilteredRequest(4, 74, null, null));
    loaders.put("lure",               new FilteredRequest(3, null, 2, null));
    loaders.put("secret",             new FilteredRequest(4, 69, null, null));

    loaders.put("fishingtackle",      new FilteredRequest(4, 8, null, null));
    loaders.put("poetry",             new FilteredRequest(8, null, null, 3));

    loaders.put("philosophy",         new FilteredRequest(4, 5, null, null));
    loaders.put("marvelous",          new FilteredRequest(4, 3, null, null));

    loaders.put("fishtale",           new FilteredRequest(8, null, null, 1));
  }

  /**
   * Registers a listener once. If items are already loaded, onReady goes to every listener, not
   * just the new one, so a late listener can draw the current list.
   */
  public void addListener(ClassifierListener listener) {
    if (listeners.indexOf(listener) == -1) {
      listeners.add(listener);
      if (items.size() > 0) {
        notifyReady();
      }
    }
  }

  /**
   * Removing a listener that was never added does nothing.
   */
  public void removeListener(ClassifierListener listener) {
    if (listeners.indexOf(listener) != -1) {
      listeners.remove(listener);
    }
  }

  public ArrayList<ClassifierItem> getItems() {
    return items;
  }

  public int getCount() {
    return items.size();
  }

  /**
   * Only fires onLoaded; no list state changes.
   */
  public void finish() {
    notifyLoaded();
  }

  public void load(final ClassifierRequest request) {
    // A positive id takes the single-item path and leaves the list, total and offset untouched.
    if (request.getId() > 0) {
      loadItem(request.getId(), request.getQuery());
      return;
    }

    total = -1;
    setOffset(0);

    final int page = request.page;
    final String query = request.query;

    // Both 0 and 1 count as the first page. They empty items, ids and titles, then fire onCleared
    // before any new item arrives; later pages append to the existing list.
    if (page == 0 || page ==1) {
      items.clear();
      positionsById.clear();
      synchronized (lock) {
        titles.clear();
      }
      notifyCleared();
    }

    final int count = 15;
    // Recent loads round the requested limit up to a multiple of 15. For example, 20 gives
    // ceil(20/15) = 2, so 30; 15 stays 15; 0 gives 0. Other loads use 15.
    int limit = request.isRecent() ? (int)(15 * Math.ceil((double)request.getLimit() / 15)) : 15;
    int typeByCluster = -1;

    Observable<NortemexResponse> loaderSource;

    // An unknown query borrows the fish loader for the server fetch, but the query string itself
    // still drives the type tag and the database reads.
    if (!loaders.containsKey(query)) {
      loaderSource = loaders.get("fish").load(api, limit, page);
    } else {
      loaderSource = loaders.get(query).load(api, limit, page);
    }

    // For an unknown query, get returns null and instanceof is false, so typeByCluster stays -1
    // and no cluster tag is set.
    if (loaders.get(query) instanceof FilteredRequest) {
      typeByCluster = ((FilteredRequest)loaders.get(query)).getCluster();
    }

    // One subscriber serves both the local-search path and the page path; observeOn puts its
    // callbacks on the main thread.
    Subscriber<ClassifierItem> subscriber = new Subscriber<ClassifierItem>() {
      @Override public void onNext(ClassifierItem item) {
        addItem(item);
      }

      @Override public void onCompleted() {
        notifyLoaded();
      }

      @Override public void onError(Throwable throwable) {
        CrashReporter.report(throwable);
        notifyError(throwable);
      }

      public void addItem(ClassifierItem item) {
        boolean sorted =
                query.compareTo("fish") == 0 || query.compareTo("vendor") == 0;

        // A new id records the pre-insert size and is then placed by one of three rules; a known
        // id is merged instead.
        if (!positionsById.containsKey(item.getId())) {
          positionsById.put(item.getId(), items.size());
          if (sorted) {
            // Gives -1 when the title never went into titles, as on the local-search path, so the
            // item is appended. titles is read under the lock that the background mapper sorts it
            // under.
            int index;
            synchronized (lock) {
              index = titles.indexOf(item.getTitle());
            }

            // titles can run ahead of items because the mapper fills it before delivery. The bound
            // keeps add(index) legal. Example: titles [A, B, C] with items empty: C has index 2 >
            // 0, so it is appended.
            if (index != -1 && index <= items.size()) {
              items.add(index, item);
            } else {
              items.add(item);
            }

            // The reported position matches the real one. An in-range index is used as is;
            // otherwise the item went to the end, and since index >= new size in that case, size -
            // 1 is reported.
            notifyItemAdded(item, index == -1 || index >= items.size() ? items.size() - 1 : index);
          } else if (maxId() <= item.getId() && query.compareTo("fishingMonths") != 0) {
            items.add(0, item);
            notifyItemAdded(item, 0);
          } else {
            items.add(item);
            notifyItemAdded(item, items.size() - 1);
          }
        } else {
          // For a known id the item is merged in place with updateData. It is found by its id
          // where it stands now, since later inserts move it.
          int position = 0;
          // The id is in positionsById, and both structures are cleared together, so the scan ends
          // on a match.
          while (items.get(position).getId() != item.getId()) {
            position++;
          }
          items.get(position).updateData(item);
          notifyItemChanged(position);
        }
      }
    };

    // A non-empty filter reads only from the local search, so total, offset and titles are not
    // updated on this path.
    if (request.getFilter().length() != 0) {
      // The search emits one list, which is flattened so that addItem sees single items on the
      // main thread.
      ClassifierDao.rxSearch(request.getFilter(), query, request.isLeadingWildcard())
              .flatMap(new Func1<List<ClassifierItem>, Observable<ClassifierItem>>() {
                @Override public Observable<ClassifierItem> call(List<ClassifierItem> list) {
                  return Observable.from(list);
                }
              })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(subscriber);
    } else {
      Observable<NortemexResponse> localRequest;

      // Favorites come from stored favorite keys looked up one by one; every other query reads a
      // database page of count rows.
      if (query.compareTo("favorites") == 0) {
        localRequest = loadFavorites();
      } else {
        localRequest = queryPage(query, count, page);
      }

      // Unsuccessful responses are dropped silently; the stream still completes, so listeners get
      // onLoaded with no items.
      Observable<NortemexResponse> pageRequest = localRequest
              .subscribeOn(Schedulers.io())
              .filter(new Func1<NortemexResponse, Boolean>() {
                @Override public Boolean call(NortemexResponse response) {
                  return response.isSuccess();
                }
              });

      // Recent loads, other than favorites, replace the local read with a server fetch. The
      // fetched items are stored, and then the same page is read back from the database.
      if (request.isRecent() && query.compareTo("favorites") != 0) {
        final int cluster = typeByCluster;

        // Fetch from the server, store the items and read the page back from the database
        pageRequest = loaderSource
                .retry(3L)
                .timeout(5L, TimeUnit.SECONDS)
                  .filter(new Func1<NortemexResponse, Boolean>() {
                    @Override public Boolean call(NortemexResponse response) {
                      return response.isSuccess();
                    }
                  })

                  .map(new Func1<NortemexResponse, List<ClassifierItem>>() {
                    @Override public List<ClassifierItem> call(NortemexResponse nortemexResponse) {
                      return nortemexResponse.getData();
                    }
                  })

                  .filter(new Func1<List<ClassifierItem>, Boolean>() {
                    @Override public Boolean call(List<ClassifierItem> list) {
                      return list != null;
                    }
                  })

                  .flatMap(new Func1<List<ClassifierItem>, Observable<ClassifierItem>>() {
                    @Override public Observable<ClassifierItem> call(List<ClassifierItem> list) {
                      return Observable.from(list);
                    }
                  })

                  .map(new Func1<ClassifierItem, ClassifierItem>() {
                    // Stamps the query as type, and the cluster when one is known, before
                    // upserting, so the stored rows carry them.
                    @Override public synchronized ClassifierItem call(ClassifierItem classifierItem) {
                      if (query.compareTo("favorites") != 0) {
                        classifierItem.setType(query);
                      }

                      if (cluster != -1) {
                        classifierItem.setTypeByCluster(cluster);
                      }

                      return classifierItem;
                    }
                  })

                  .doOnNext(ClassifierDao.rxUpsert())
                  .toList()

                  .flatMap(new Func1<List<ClassifierItem>, Observable<NortemexResponse>>() {
                    // toList waits for every upsert to finish and emits even an empty list, so the
                    // database page is always read after the refresh. The server items themselves
                    // are not passed on.
                    @Override public Observable<NortemexResponse> call(List<ClassifierItem> list) {
                      return queryPage(query, count, page);
                    }
                  })

                  .subscribeOn(Schedulers.io());
      }

      // Each page response sets total, then subscribes to loaderSource again, which performs its
      // own fetch, to compare the server's total.
      pageRequest.doOnNext(new Action1<NortemexResponse>() {
        @Override public void call(NortemexResponse response) {
          total = response.getTotal();
          updateOffset(total, loaderSource);
        }
      })

        .map(new Func1<NortemexResponse, List<ClassifierItem>>() {
          @Override public List<ClassifierItem> call(NortemexResponse nortemexResponse) {
            return nortemexResponse.getData();
          }
        })

        .filter(new Func1<List<ClassifierItem>, Boolean>() {
          @Override public Boolean call(List<ClassifierItem> list) {
            return list != null;
          }
        })

        .flatMap(new Func1<List<ClassifierItem>, Observable<ClassifierItem>>() {
          @Override public Observable<ClassifierItem> call(List<ClassifierItem> list) {
            return Observable.from(list);
          }
        })

        .map(new Func1<ClassifierItem, ClassifierItem>() {
          // Adds each unseen title and re-sorts under the lock, so titles stays ordered and an
          // item's index is its rank among the titles mapped so far. Duplicate titles are kept
          // once.
          @Override public synchronized ClassifierItem call(ClassifierItem classifierItem) {
            if (query.compareTo("favorites") != 0) {
              classifierItem.setType(query);
            }

            synchronized (lock) {
              if (titles.indexOf(classifierItem.getTitle()) == -1) {
                titles.add(classifierItem.getTitle());
                Collections.sort(titles);
              }
              return classifierItem;
            }
          }
        })

        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber);
    }
  }

  /**
   * Compares the server total with the page total. Example: server 120 and page 100 set offset 20
   * and send onCountChanged(20); a server total of 90 changes nothing. Errors are only reported to
   * CrashReporter.
   */
  private void updateOffset(final int total, Observable<NortemexResponse> source) {
    source
            .subscribeOn(Schedulers.io())
            .retry(3L)
            .timeout(5L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<NortemexResponse>() {
      @Override public void onCompleted() {}

      @Override public void onError(Throwable throwable) {
        CrashReporter.report(throwable);
      }

      @Override public void onNext(NortemexResponse nortemexResponse) {
        onResponse(nortemexResponse);
      }

      public void onResponse(NortemexResponse response) {
        if (response.getTotal() >= total) {
          setOffset(response.getTotal() - total);
          notifyOffsetChanged(response.getTotal() - total);
        }
      }
    });
  }

  /**
   * Wraps the first marker as a successful one-item response. An empty item list throws in get(0),
   * which ends the stream with an error.
   */
  private Observable<NortemexResponse> fetchMarker(ApiService api, long id) {
    return api.getMarkerDetails(id).map(new Func1<NortemexMarkerResponse, NortemexResponse>() {
      @Override public NortemexResponse call(NortemexMarkerResponse response) {
        return new NortemexResponse(true, new ClassifierItem(response.getItems().get(0)), response.getTotal());
      }
    });
  }

  /**
   * Wraps a database item as a successful response whose total is always 1.
   */
  private Observable<NortemexResponse> queryItem(long id, String query) {
    return ClassifierDao.rxFindOne(id, query).map(new Func1<ClassifierItem, NortemexResponse>() {
      @Override public NortemexResponse call(ClassifierItem classifierItem) {
        return new NortemexResponse(true, classifierItem, 1);
      }
    });
  }

  /**
   * The four named types use the classifier endpoint and all others use the marker endpoint. After
   * retries or a timeout fail, the stored copy from queryItem is used instead. The item is stamped
   * with type, upserted, made selectedItem and announced at position 0; items is not changed.
   */
  private void loadItem(long id, final String type) {
    (type.compareTo("fish") != 0 &&
            type.compareTo("fishingMonths") != 0 &&
            type.compareTo("wayOfFishing") != 0 &&
            type.compareTo("vendor") != 0 ?
            fetchMarker(api, id) :
                    api.getClassifierById(type, id))
            .retry(3L).timeout(5L, TimeUnit.SECONDS)
                    .onErrorResumeNext(queryItem(id, type))
            .filter(new Func1<NortemexResponse, Boolean>() {
              @Override public Boolean call(NortemexResponse response) {
                return response.isSuccess();
              }
            })
            .map(new Func1<NortemexResponse, ClassifierItem>() {
              @Override public ClassifierItem call(NortemexResponse nortemexResponse) {
                nortemexResponse.getData().get(0).setType(type);
                return nortemexResponse.getData().get(0);
              }
            })
            .doOnNext(ClassifierDao.rxUpsert())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<ClassifierItem>() {
      @Override public void onCompleted() {
        notifyLoaded();
      }

      @Override public void onError(Throwable throwable) {
        notifyError(throwable);
      }

      @Override public void onNext(ClassifierItem classifierItem) {
        selectItem(classifierItem);
      }

      public void selectItem(ClassifierItem item) {
        selectedItem = item;
        notifyItemAdded(item, 0);
      }
    });
  }

  /**
   * Sorts a copy of the seen ids and returns the largest, or 0 when none are seen. Example: {3, 9,
   * 7} gives 9.
   */
  private int maxId() {
    Object[] array = positionsById.keySet().toArray();
    Arrays.sort(array);
    return array.length > 0 ? (int)array[array.length - 1] : 0;
  }

  /**
   * Every notify method calls listeners in registration order on the calling thread. A listener
   * must not add or remove listeners from inside a callback, since the for-each loop would throw
   * ConcurrentModificationException.
   */
  private void notifyItemChanged(int position) {
    for (ClassifierListener listener : listeners) {
      listener.onItemChanged(position);
    }
  }

  private void notifyCleared() {
    for (ClassifierListener listener : listeners) {
      listener.onCleared();
    }
  }

  private void notifyError(Throwable throwable) {
    for (ClassifierListener listener : listeners) {
      listener.onLoadError(throwable);
    }
  }

  private void notifyItemAdded(ClassifierItem item, int position) {
    for (ClassifierListener listener : listeners) {
      listener.onItemAdded(item, position);
    }
  }

  private void notifyReady() {
    for (ClassifierListener listener : listeners) {
      listener.onReady();
    }
  }

  /**
   * Passes the offset difference, not the item count, to onCountChanged.
   */
  private void notifyOffsetChanged(int offset) {
    for (ClassifierListener listener : listeners) {
      listener.onCountChanged(offset);
    }
  }

  private void notifyLoaded() {
    for (ClassifierListener listener : listeners) {
      listener.onLoaded();
    }
  }

  private Observable<NortemexResponse> queryPage(String query, int limit, int page) {
    return ClassifierDao.rxFindPage(query, limit, page);
  }

  /**
   * Each stored key has the form type_id. For example, fish_42 looks up id 42 of type fish in the
   * database. A key without an underscore or with a non-numeric id throws, which ends the stream
   * with an error. Empty lookups are dropped, and the rest form one response whose total is the
   * number found.
   */
  private Observable<NortemexResponse> loadFavorites() {
    return AppPrefs.getFavoriteIds(context)
            .flatMap(new Func1<List<String>, Observable<String>>() {
              @Override public Observable<String> call(List<String> strings) {
                return Observable.from(strings);
              }
            })
            .flatMap(new Func1<String, Observable<NortemexResponse>>() {
              @Override public Observable<NortemexResponse> call(String key) {
                String[] keys = key.split("_");
                long id = Long.parseLong(keys[1]);
                return queryItem(id, keys[0]);
              }
            })
            .filter(new Func1<NortemexResponse, Boolean>() {
              @Override public Boolean call(NortemexResponse response) {
                return response.getData().size() > 0;
              }
            })
            .flatMap(new Func1<NortemexResponse, Observable<ClassifierItem>>() {
              @Override public Observable<ClassifierItem> call(NortemexResponse response) {
                return Observable.just(response.getData().get(0));
              }
            })
            .toList()
            .flatMap(new Func1<List<ClassifierItem>, Observable<NortemexResponse>>() {
              @Override public Observable<NortemexResponse> call(List<ClassifierItem> list) {
                return Observable.just(new NortemexResponse(true, list, list.size()));
              }
            });
  }

  /**
   * If reading the registration id fails, an empty id is sent. Errors are only reported, and a
   * successful response triggers nothing further.
   */
  public void sendFeedback(final Context context, String feedback) {
    String gcmRegistrationId = "";
    try {
      gcmRegistrationId = AppPrefs.readGcmRegistrationId(context);
    } catch(Exception ignored) {}

    api.sendAppFeedback(gcmRegistrationId, context.getString(R.string.app_type), feedback)
            .retry(3L).timeout(5L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<FeedbackResponse>() {
      @Override public void onCompleted() {
      }

      @Override public void onError(Throwable throwable) {
        CrashReporter.report(throwable);
      }

      @Override public void onNext(FeedbackResponse feedbackResponse) {
        handleResponse(feedbackResponse);
      }

      public void handleResponse(final FeedbackResponse feedbackResponse) {
      }
    });
  }

  /**
   * onCountChanged receives the offset between server and page totals. onItemAdded positions refer
   * to the list returned by getItems, except for the single-item path, which always uses 0.
   */
  public interface ClassifierListener {
    void onCleared();

    void onLoadError(Throwable throwable);

    void onItemAdded(ClassifierItem classifierItem, int position);

    void onLoaded();

    void onItemChanged(int position);

    void onReady();

    void onCountChanged(int count);
  }
}
