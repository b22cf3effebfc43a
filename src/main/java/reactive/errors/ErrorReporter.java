package reactive.errors;

/**
 * Reports an error that cannot be delivered any other way, on standard error.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        error.printStackTrace();
    }
}
