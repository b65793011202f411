/*
 * Names one index field and the rdf:type URIs whose entities' labels fill it. The setters check
 * nothing, and the type list is kept by reference rather than copied.
 */
package org.ow2.weblab.util.index;

import java.util.List;

/**
 * An index field filled with the labels of the named entities of some types.
 */
public class EntityField {

	private String name;

	/**
	 * rdf:type URIs of the entities whose labels fill the field.
	 */
	private List<String> entityTypes;

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public List<String> getEntityTypes() {
		return this.entityTypes;
	}

	public void setEntityTypes(final List<String> entityTypes) {
		this.entityTypes = entityTypes;
	}
}
