package reactive.disposables;

/**
 * A scheduled task or resource that can be cancelled.
 */
public interface Disposable {

    void dispose();
}
