/*
 * Immutable Event holding an optional integer code, a required payload and a required priority;
 * the constructor rejects a null payload or priority with NullPointerException. Equality accepts
 * any Event and compares it through its getters, so an EventValue can equal a different Event
 * subclass carrying the same values, while hashCode mixes code, payload and priority in that
 * order.
 */
package app.event;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Priority;

public final class EventValue<T> extends Event<T> {

  public final Integer code;
  public final T payload;
  public final Priority priority;

  @Override public Integer getCode() {
    return code;
  }

  @Override public T getPayload() {
    return payload;
  }

  @Override public Priority getPriority() {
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
    // Matching on the Event base type rather than EventValue is what lets other Event
    // implementations compare equal.
    if (o instanceof Event) {
      Event<?> that = (Event<?>) o;
      return ((this.code == null) ? (that.getCode() == null) : this.code.equals(that.getCode()))
          && this.payload.equals(that.getPayload())
          && this.priority.equals(that.getPriority());
    }
    return false;
  }

  @Override public int hashCode() {
    int h = 1;
    h *= 1000003;
    // A null code contributes 0, in line with equals treating two null codes as equal.
    h ^= (code == null) ? 0 : this.code.hashCode();
    h *= 1000003;
    h ^= payload.hashCode();
    h *= 1000003;
    h ^= priority.hashCode();
    return h;
  }
}
