package org.ow2.weblab.services.solr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The jobs and error paths of SolrComponent that need no open server: none is opened here.
 */
public class SolrComponentTest {

	@Test
	public void getInstanceReadsTheShippedConfiguration() {
		assertEquals(50, SolrComponent.getInstance().getBufferSize());
	}
}
