/*
 * Stand-in for the host platform's common error codes used by the library.
 */
package kd.bos.exception;

public class BosErrorCode {
    public static final ErrorCode nullError = new ErrorCode("bos.nullError", "null error: %s");
    public static final ErrorCode configNotFound = new ErrorCode("bos.configNotFound", "config not found: %s");
}
