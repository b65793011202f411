package org.weblab_project.core.exception;

/**
 * Stand-in for the org.weblab_project.core library, which no registry serves: a checked error.
 */
public class WebLabCheckedException extends Exception {

	private static final long serialVersionUID = 1L;

	public WebLabCheckedException(final String message) {
		super(message);
	}

	public WebLabCheckedException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
