package storage;

/**
 * The Store that app.dependencies.Dependencies holds; its library is not known, and nothing calls it.
 */
public interface Store {
}
