/*
 * An IllegalStateException that keeps its cause in its own field and returns it from getCause
 * instead of the inherited cause.
 */
package cn.ixrelin.common.util;

public class WrappedStateException extends IllegalStateException {

  private static final long serialVersionUID = -6521422981838785275L;

  private Throwable cause;

  WrappedStateException(String message, Throwable cause) {
    super(message);
    this.cause = cause;
  }

  @Override
  public Throwable getCause() {
    return cause;
  }
}
