package achievement;

import java.util.HashSet;

/**
 * The target key and the ids found for it.
 */
class FoundIds {
  int target;

  final HashSet<Integer> items;

  FoundIds(int target, HashSet<Integer> items) {
    this.target = target;
    this.items = items;
  }
}
