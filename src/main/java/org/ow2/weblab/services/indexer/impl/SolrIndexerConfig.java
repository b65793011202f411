/*
 * Holds the Solr-specific indexer settings, the commit buffer size and the core name, on top of
 * the field maps inherited from IndexerConfig. Its setters store values as given, with no range or
 * null check.
 */
package org.ow2.weblab.services.indexer.impl;

import org.ow2.weblab.util.index.IndexerConfig;

/**
 * Configuration of the Solr indexer.
 */
public class SolrIndexerConfig extends IndexerConfig {

	/**
	 * Number of buffered documents before a commit; 0 means unset.
	 */
	private int minBufferSize;

	/**
	 * Name of the Solr core to open.
	 */
	private String solrCoreName;

	public int getMinBufferSize() {
		return this.minBufferSize;
	}

	public void setMinBufferSize(final int minBufferSize) {
		this.minBufferSize = minBufferSize;
	}

	public String getSolrCoreName() {
		return this.solrCoreName;
	}

	public void setSolrCoreName(final String solrCoreName) {
		this.solrCoreName = solrCoreName;
	}
}
