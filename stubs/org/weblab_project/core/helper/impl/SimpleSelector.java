package org.weblab_project.core.helper.impl;

import org.weblab_project.core.model.Resource;

/**
 * Stand-in for the org.weblab_project.core library, which no registry serves: selects statements in the
 * annotations of a resource.
 */
public class SimpleSelector {

	private boolean firstLevelOnly = true;

	/**
	 * @param firstLevelOnly
	 *            whether only the resource's own annotations are read, and not those of its sub-resources.
	 */
	public void limitToFirstLevelAnnotation(final boolean firstLevelOnly) {
		this.firstLevelOnly = firstLevelOnly;
	}

	/**
	 * @param predicates
	 *            the predicates to keep; none keeps them all.
	 * @return the selected statements.
	 */
	public Results select(final Resource resource, final String... predicates) {
		return new Results(resource, this.firstLevelOnly, predicates);
	}
}
