package callbacks;

/**
 * The Callback that app.dependencies.Dependencies holds; its library is not known, and nothing calls it.
 */
public interface Callback {
}
