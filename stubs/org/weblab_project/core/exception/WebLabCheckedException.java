package org.weblab_project.core.exception;

/**
 * Stand-in for the WebLab core library, which no registry serves: a checked WebLab error.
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
