package org.weblab_project.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the org.weblab_project.core library, which no registry serves: an annotation, holding RDF
 * statements.
 */
public class Annotation {

	private final List<Statement> statement = new ArrayList<Statement>();

	public List<Statement> getStatement() {
		return this.statement;
	}
}
