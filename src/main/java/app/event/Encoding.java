/*
 * Wraps a non-null name as a value object whose equality and hash code depend only on that name,
 * so two instances built from the same string are equal and hash alike.
 */
package app.event;

public final class Encoding {

  public final String name;

  public Encoding(String name) {
    //noinspection ConstantConditions
    if (name == null) {
      throw new NullPointerException("name is null");
    }
    this.name = name;
  }

  public static Encoding of(String name) {
    return new Encoding(name);
  }

  public String getName() {
    return name;
  }

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Encoding)) {
      return false;
    }

    final Encoding that = (Encoding) o;
    return this.name.equals(that.name);
  }

  @Override public int hashCode() {
    int h = 1;
    // With a seed of 1, the result is simply 1000003 XOR the name's hash code.
    h *= 1000003;
    h ^= name.hashCode();
    return h;
  }

  @Override public String toString() {
    return "Encoding{"
        + "name="
        + '"'
        + name
        + '"'
        + "}";
  }
}
