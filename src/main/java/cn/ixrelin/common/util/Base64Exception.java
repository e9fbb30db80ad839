/*
 * Unchecked exception from Base64.decode that stores the wrapped failure itself and returns it
 * from getCause.
 */
package cn.ixrelin.common.util;

public class Base64Exception extends IllegalStateException {
	private static final long serialVersionUID = 3604954022581282286L;
	private Throwable cause;

	Base64Exception(String message, Throwable cause) {
		super(message);
		this.cause = cause;
	}

	@Override
	public Throwable getCause() {
		return cause;
	}
}
