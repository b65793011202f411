package org.weblab_project.core.model;

/**
 * Stand-in for the org.weblab_project.core library, which no registry serves: one RDF statement of an
 * annotation. Its value is a literal or the URI of a resource.
 */
public class Statement {

	public final String subject;

	public final String predicate;

	public final String value;

	public final boolean literal;

	public Statement(final String subject, final String predicate, final String value, final boolean literal) {
		this.subject = subject;
		this.predicate = predicate;
		this.value = value;
		this.literal = literal;
	}
}
