/*
 * Groups an indexer's field mappings in two maps keyed by field name, one for text and metadata
 * fields and one for entity-label fields, plus the shared date patterns and bean name. Both maps
 * are kept by reference and stay null until their setter is called, since no default is given.
 */
package org.ow2.weblab.util.index;

import java.util.Map;

/**
 * Configuration of an indexer: the fields it fills from a resource.
 */
public class IndexerConfig {

	/**
	 * Name of the default indexer bean in the Spring configuration file.
	 */
	public static final String DEFAULT_BEAN_NAME = "IndexerConfig";

	/**
	 * Patterns tried on the values of a date field: xsd:dateTime and xsd:date.
	 */
	public static final String[] DATE_FORMATS = { "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd" };

	/**
	 * Fields filled with text and metadata, by name.
	 */
	private Map<String, Field> fields;

	/**
	 * Fields filled with the labels of named entities, by name.
	 */
	private Map<String, EntityField> entityFields;

	public Map<String, Field> getFields() {
		return this.fields;
	}

	public void setFields(final Map<String, Field> fields) {
		this.fields = fields;
	}

	public Map<String, EntityField> getEntityFields() {
		return this.entityFields;
	}

	public void setEntityFields(final Map<String, EntityField> entityFields) {
		this.entityFields = entityFields;
	}
}
