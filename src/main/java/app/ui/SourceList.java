/*
 * Fixed array of the two default byte sources, first then second.
 */
package app.ui;

public final class SourceList {
  public static final ByteSource[] SOURCES = {
      DefaultSources.FIRST_SOURCE,
      DefaultSources.SECOND_SOURCE
  };
}
