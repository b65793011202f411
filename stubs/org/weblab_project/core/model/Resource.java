package org.weblab_project.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the org.weblab_project.core library, which no registry serves: a resource, named by its URI and
 * described by its annotations.
 */
public class Resource {

	private String uri;

	private final List<Annotation> annotation = new ArrayList<Annotation>();

	public String getUri() {
		return this.uri;
	}

	public void setUri(final String uri) {
		this.uri = uri;
	}

	public List<Annotation> getAnnotation() {
		return this.annotation;
	}
}
