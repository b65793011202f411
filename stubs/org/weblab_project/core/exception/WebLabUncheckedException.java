package org.weblab_project.core.exception;

/**
 * Stand-in for the org.weblab_project.core library, which no registry serves: an unchecked error.
 */
public class WebLabUncheckedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WebLabUncheckedException(final String message) {
		super(message);
	}

	public WebLabUncheckedException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
