/*
 * Contract for components that can release their cached data on request.
 */
package app.memory;

public interface CacheClearable {
    void dropCaches();
}
