package app.registry;

import app.item.Item;

/**
 * A registry of Items with add, delete and remove operations, each reporting success as a boolean.
 */
public interface ItemRegistry {
  public boolean add(Item item);
  public boolean delete(Item item);
  public boolean remove(Item item);
}
