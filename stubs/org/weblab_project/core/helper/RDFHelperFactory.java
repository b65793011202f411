package org.weblab_project.core.helper;

import org.weblab_project.core.model.Resource;

/**
 * Stand-in for the org.weblab_project.core library, which no registry serves.
 */
public class RDFHelperFactory {

	/**
	 * @param resource
	 *            the resource whose own annotations are read.
	 * @return a helper on the statements of these annotations.
	 */
	public static ResourceHelper getResourceHelper(final Resource resource) {
		return new ResourceHelper(resource);
	}
}
