/*
 * Base for push sources. subscribe checks the observer, hands it to subscribeActual, and surfaces
 * any failure as a NullPointerException.
 */
package reactive;

import app.exceptions.FatalExceptions;

import reactive.errors.ErrorReporter;

import java.util.Objects;

public abstract class Observable<T> {

    public final void subscribe(Observer<? super T> observer) {
        Objects.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable ex) {
            FatalExceptions.throwIfFatal(ex);
            ErrorReporter.report(ex);
            // A non-fatal error is reported, then wrapped as the cause of an NPE, because
            // subscribe may only throw NPE.
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(ex);
            throw npe;
        }
    }

    public abstract void subscribeActual(Observer<? super T> observer);
}
