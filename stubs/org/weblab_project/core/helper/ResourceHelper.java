package org.weblab_project.core.helper;

import java.util.List;

import org.weblab_project.core.helper.impl.Results;
import org.weblab_project.core.model.Resource;

/**
 * Stand-in for the org.weblab_project.core library, which no registry serves: reads the statements of a
 * resource's own annotations.
 */
public class ResourceHelper extends Results {

	public ResourceHelper(final Resource resource) {
		super(resource, true);
	}

	/**
	 * @return the literal values of the statements on this subject and predicate.
	 */
	public List<String> getLitsOnPredSubj(final String subject, final String predicate) {
		return this.getValues(subject, predicate, Boolean.TRUE);
	}

	/**
	 * @return the resource URIs that the statements on this subject and predicate point to.
	 */
	public List<String> getRessOnPredSubj(final String subject, final String predicate) {
		return this.getValues(subject, predicate, Boolean.FALSE);
	}
}
