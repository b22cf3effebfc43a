package reactive;

/**
 * Receives what an Observable emits: any number of values, then an error or the completion.
 */
public interface Observer<T> {

    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}
