package dispatch;

/**
 * The Dispatcher that app.dependencies.Dependencies holds; its library is not known, and nothing calls it.
 */
public interface Dispatcher {
}
