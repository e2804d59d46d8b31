package app.callback;

/**
 * Immutable value. The payload and the priority are required and checked in the constructor, but
 * the code may be null.
 */
final class Event<T> extends EventBase<T> {
  private final Integer code;
  private final T payload;
  private final Priority priority;

  Event(Integer code, T payload, Priority priority) {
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

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // This matches any EventBase through its getters, not only Event, so another EventBase with
    // the same three values counts as equal.
    if (o instanceof EventBase) {
      EventBase<?> that = (EventBase<?>) o;
      return ((this.code == null) ? (that.getCode() == null) : this.code.equals(that.getCode()))
          && this.payload.equals(that.getPayload())
          && this.priority.equals(that.getPriority());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and then XOR-ing its hash. A null code adds
    // 0.
    int h = 1;
    h *= 1000003;
    h ^= (code == null) ? 0 : code.hashCode();
    h *= 1000003;
    h ^= payload.hashCode();
    h *= 1000003;
    h ^= priority.hashCode();
    return h;
  }

  @Override
  public Integer getCode() {
    return code;
  }

  @Override
  public T getPayload() {
    return payload;
  }

  @Override
  public Priority getPriority() {
    return priority;
  }

  @Override
  public String toString() {
    return "Event{"
        + "code=" + code
        + ", payload=" + payload
        + ", priority=" + priority
        + "}";
  }
}
