package org.weblab_project.core.helper.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.weblab_project.core.model.Annotation;
import org.weblab_project.core.model.Resource;
import org.weblab_project.core.model.Statement;
import org.weblab_project.core.util.ResourceUtil;

/**
 * Stand-in for the org.weblab_project.core library, which no registry serves: the statements selected in the
 * annotations of a resource.
 */
public class Results {

	private final List<Statement> statements = new ArrayList<Statement>();

	/**
	 * @param resource
	 *            the resource whose annotations are read.
	 * @param firstLevelOnly
	 *            whether only the resource's own annotations are read, and not those of its sub-resources.
	 * @param predicates
	 *            the predicates to keep; none keeps them all.
	 */
	public Results(final Resource resource, final boolean firstLevelOnly, final String... predicates) {
		final List<Resource> resources = firstLevelOnly ? new ArrayList<Resource>() : ResourceUtil.getSelectedSubResources(resource,
				Resource.class);
		resources.add(resource);
		final List<String> kept = Arrays.asList(predicates);
		for (final Resource read : resources) {
			for (final Annotation annotation : read.getAnnotation()) {
				for (final Statement statement : annotation.getStatement()) {
					if (kept.isEmpty() || kept.contains(statement.predicate)) {
						this.statements.add(statement);
					}
				}
			}
		}
	}

	/**
	 * @return the values of the statements on this subject and predicate, as the given type.
	 */
	public <T> List<T> getTypedValues(final String subject, final String predicate, final Class<T> type) {
		final List<T> values = new ArrayList<T>();
		for (final String value : this.getValues(subject, predicate, null)) {
			values.add(type.cast(value));
		}
		return values;
	}

	/**
	 * @param literal
	 *            whether literal values or resource URIs are kept; null keeps both.
	 * @return the values of the statements on this subject and predicate.
	 */
	protected List<String> getValues(final String subject, final String predicate, final Boolean literal) {
		final List<String> values = new ArrayList<String>();
		for (final Statement statement : this.statements) {
			if (statement.subject.equals(subject) && statement.predicate.equals(predicate)
					&& (literal == null || literal.booleanValue() == statement.literal)) {
				values.add(statement.value);
			}
		}
		return values;
	}
}
