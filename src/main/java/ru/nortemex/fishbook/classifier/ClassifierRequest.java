package ru.nortemex.fishbook.classifier;

/**
 * A positive id asks for one item; otherwise query, type and page describe a list load.
 */
public class ClassifierRequest {
  protected final long id;
  protected final String query;
  protected final String type;
  protected final int page;
  protected final boolean cached;
  protected final boolean recent;
  private final int limit;

  public String getType() { return type; }
  public long getId() { return id; }
  public String getQuery() { return query; }

  /**
   * Single-item form: page 1, empty type, not cached or recent, limit 0.
   */
  public ClassifierRequest(
          long id, String query) {
    this.id = id;
    this.query = query;
    this.page = 1;
    this.type = "";
    this.cached = false;
    this.recent = false;
    this.limit = 0;
  }

  public ClassifierRequest(
          String query, String type, int page, boolean cached, boolean recent, int limit) {
    id = 0;
    this.query = query;
    this.page = page;
    this.type = type;
    this.cached = cached;
    this.recent = recent;
    this.limit = limit;
  }

  public boolean isCached() {
    return cached;
  }

  public boolean isRecent() { return recent; }

  /**
   * Used only when recent is set.
   */
  public int getLimit() { return limit; }
}
