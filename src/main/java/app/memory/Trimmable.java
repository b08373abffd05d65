package app.memory;

import com.facebook.common.memory.MemoryTrimType;

/** Something that frees memory when asked to trim. */
public interface Trimmable {
    void trim(MemoryTrimType trimType);
}
