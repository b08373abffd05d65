package values;

/** A value stored in a SparseObjectArray. */
public class ObjectHolder {
}
