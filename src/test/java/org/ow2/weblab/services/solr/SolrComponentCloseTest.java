/*
 * Checks commit timing on a fresh copy of the home: added documents stay unseen by search until
 * the buffer fills, and close commits the rest. A second embedded server then counts those
 * documents from disk.
 */
package org.ow2.weblab.services.solr;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.embedded.EmbeddedSolrServer;
import org.apache.solr.core.CoreContainer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The buffer commits by itself at its size, and closing commits the rest.
 */
public class SolrComponentCloseTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void bufferCommitsAtItsSizeAndCloseCommitsTheRest() throws Exception {
		final String appPath = SolrComponentSearchTest.copyHome(this.folder.getRoot());
		final SolrComponent component = SolrComponent.getInstance();
		component.open(appPath, "weblab");
		for (int i = 1; i <= 51; i++) {
			component.addDocument(SolrComponentSearchTest.document("weblab://doc/" + i, "Document number " + i));
			// Expects 0 hits below the buffer size and exactly that size from then on, so
			// BUFFER_DEFAULT_SIZE must exceed 25: a size of 25 would commit again at 50 and show
			// 50 hits.
			assertEquals(i < SolrComponent.BUFFER_DEFAULT_SIZE ? 0 : SolrComponent.BUFFER_DEFAULT_SIZE,
					component.search("document", 0, 0).getResults().getNumFound());
		}
		component.close();

		final CoreContainer container = new CoreContainer();
		container.load(appPath + SolrComponent.DEFAULT_HOME, new File(appPath, "solr/solr.xml"));
		try {
			// 51 hits show that the documents still in the buffer were committed by close.
			assertEquals(51, new EmbeddedSolrServer(container, "weblab").query(new SolrQuery("document")).getResults().getNumFound());
		} finally {
			container.shutdown();
		}
	}
}
