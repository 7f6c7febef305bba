/*
 * Checked exception that carries an integer status code alongside its wrapped cause.
 */
package app.exception;

public class ServiceException extends Exception {
    public final int code;
    public ServiceException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
