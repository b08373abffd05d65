package app.item;

/** An entry of an ItemRegistry. */
public interface Item {
}
