/*
 * Stand-in for LitePal (not served by any registry): the unchecked exception that saveThrows and
 * the other database calls in org.litepal.crud.DataSupport throw when SQLite fails.
 */
package org.litepal.exceptions;

public class DataSupportException extends RuntimeException {

    public DataSupportException(String message, Throwable cause) {
        super(message, cause);
    }
}
