/*
 * Mutable holder of two public values, key and value, whose toString prints both as Pair{key=…,
 * value=…}.
 */
package app.sprite;

public class Pair<K, V> {

    public K key;
    public V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return "Pair{" +
                "key=" + key +
                ", value=" + value +
                '}';
    }
}
