/*
 * Wraps a non-null encoding name as a value whose equality and hash depend only on that name; of
 * builds each instance.
 */
package app.callback;

import androidx.annotation.NonNull;

public final class Encoding {
  private final String name;

  private Encoding(@NonNull String name) {
    // The NonNull annotation is not enforced at runtime, so a null name is rejected here.
    if (name == null) {
      throw new NullPointerException("name is null");
    }
    this.name = name;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof Encoding)) {
      return false;
    }
    Encoding that = (Encoding) object;
    return this.name.equals(that.name);
  }

  /** Returns a new {@linkplain Encoding} instance with the given name. */
  public static Encoding of(@NonNull String name) {
    return new Encoding(name);
  }
  
  public String getName() {
    return name;
  }

  @Override
  public int hashCode() {
    // Equals 1000003 XOR the name's hash, so equal names hash equally.
    int h = 1;
    h *= 1000003;
    h ^= name.hashCode();
    return h;
  }

  @NonNull
  @Override
  public String toString() {
    return "Encoding{"
        + "name=\"" + name + "\""
        + "}";
  }
}
