package ru.nortemex.fishbook.classifier;

/**
 * A positive id asks for one item; otherwise query, filter and page describe a list load.
 */
public class ClassifierRequest {
  protected final long id;
  protected final String query;
  protected final String filter;
  protected final int page;
  protected final boolean leadingWildcard;
  protected final boolean recent;
  private final int limit;

  public String getFilter() { return filter; }
  public long getId() { return id; }
  public String getQuery() { return query; }

  /**
   * Single-item form: page 1, empty filter, no leading wildcard, not recent, limit 0.
   */
  public ClassifierRequest(
          long id, String query) {
    this.id = id;
    this.query = query;
    this.page = 1;
    this.filter = "";
    this.leadingWildcard = false;
    this.recent = false;
    this.limit = 0;
  }

  public ClassifierRequest(
          String query, String filter, int page, boolean leadingWildcard, boolean recent, int limit) {
    id = 0;
    this.query = query;
    this.page = page;
    this.filter = filter;
    this.leadingWildcard = leadingWildcard;
    this.recent = recent;
    this.limit = limit;
  }

  public boolean isLeadingWildcard() {
    return leadingWildcard;
  }

  public boolean isRecent() { return recent; }

  /**
   * Used only when recent is set.
   */
  public int getLimit() { return limit; }
}
