/*
 * Describes one index field: its name, the type of its values, the RDF predicates read for it, and
 * whether the resource text goes into it. It only stores values, with no check. The property list
 * is kept by reference, and an unset type or list stays null, since nothing here gives a default.
 */
package org.ow2.weblab.util.index;

import java.util.List;

/**
 * An index field, filled with the text of a resource and with the values of RDF properties.
 */
public class Field {

	private String name;

	/**
	 * Type of the values; "date" keeps only the first parsable date.
	 */
	private String type;

	/**
	 * URIs of the RDF predicates whose values fill the field.
	 */
	private List<String> properties;

	/**
	 * Whether the field takes the text of the resource.
	 */
	private boolean indexTextMediaUnit;

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getType() {
		return this.type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public List<String> getProperties() {
		return this.properties;
	}

	public void setProperties(final List<String> properties) {
		this.properties = properties;
	}

	public boolean isIndexTextMediaUnit() {
		return this.indexTextMediaUnit;
	}

	public void setIndexTextMediaUnit(final boolean indexTextMediaUnit) {
		this.indexTextMediaUnit = indexTextMediaUnit;
	}
}
