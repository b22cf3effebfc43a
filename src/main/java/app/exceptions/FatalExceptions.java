package app.exceptions;

/**
 * Lets errors that must never be caught pass on unchanged.
 */
public final class FatalExceptions {

    private FatalExceptions() {
    }

    public static void throwIfFatal(Throwable error) {
        if (error instanceof VirtualMachineError) {
            throw (VirtualMachineError) error;
        } else if (error instanceof ThreadDeath) {
            throw (ThreadDeath) error;
        } else if (error instanceof LinkageError) {
            throw (LinkageError) error;
        }
    }
}
