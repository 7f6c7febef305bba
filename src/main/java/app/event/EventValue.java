package app.event;

public final class EventValue<T> extends Event<T> {

  public final Integer code;
  public final T payload;
  public final Priority priority;

  @Override public Integer code() {
    return code;
  }

  @Override public T payload() {
    return payload;
  }

  @Override public Priority priority() {
    return priority;
  }

  public EventValue(Integer code, T payload, Priority priority) {
    this.code = code;
    if (payload == null) {
      throw new NullPointerException("Null payload");
    }
    this.payload = payload;
    if (priority == null) {
      throw new NullPointerException("Null priority");
    }
    this.priority = priority;
  }

  @Override public String toString() {
    return "Event{"
        + "code="
        + code
        + ", payload="
        + payload
        + ", priority="
        + priority
        + "}";
  }

  @SuppressWarnings("SimplifiableIfStatement") @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Event) {
      Event<?> that = (Event<?>) o;
      return ((this.code == null) ? (that.code() == null) : this.code.equals(that.code()))
          && this.payload.equals(that.payload())
          && this.priority.equals(that.priority());
    }
    return false;
  }

  @Override public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (code == null) ? 0 : this.code.hashCode();
    h *= 1000003;
    h ^= payload.hashCode();
    h *= 1000003;
    h ^= priority.hashCode();
    return h;
  }
}
