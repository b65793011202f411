/*
 * Holds the settings a searcher reads for faceting and hit content: which fields to count, the
 * minimum count, the per-field cap on returned values, and whether hits carry stored metadata. The
 * setters store values as given, with no range check on the two counts. The facet list is kept by
 * reference, so later changes by the caller show through the getter.
 */
package org.ow2.weblab.services.searcher.impl;

import java.util.List;

/**
 * Configuration of the Solr searcher.
 */
public class SolrSearcherConfig {

	/**
	 * Fields whose values are counted on the hits.
	 */
	private List<String> facetFields;

	/**
	 * Minimum count of a facet value to be returned.
	 */
	private int facetMinCount;

	/**
	 * Maximum number of values returned for each facet field.
	 */
	private int facetLimitNumber;

	/**
	 * Whether hits carry their stored metadata.
	 */
	private boolean hitsEnrichedWithMetas;

	public List<String> getFacetFields() {
		return this.facetFields;
	}

	public void setFacetFields(final List<String> facetFields) {
		this.facetFields = facetFields;
	}

	public int getFacetMinCount() {
		return this.facetMinCount;
	}

	public void setFacetMinCount(final int facetMinCount) {
		this.facetMinCount = facetMinCount;
	}

	public int getFacetLimitNumber() {
		return this.facetLimitNumber;
	}

	public void setFacetLimitNumber(final int facetLimitNumber) {
		this.facetLimitNumber = facetLimitNumber;
	}

	public boolean isHitsEnrichedWithMetas() {
		return this.hitsEnrichedWithMetas;
	}

	public void setHitsEnrichedWithMetas(final boolean hitsEnrichedWithMetas) {
		this.hitsEnrichedWithMetas = hitsEnrichedWithMetas;
	}
}
