/*
 * Exercises SolrComponent paths that need no successful open: the configured buffer size, rejected
 * input to open and addDocument, text extraction and empty queries.
 */
package org.ow2.weblab.services.solr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.weblab_project.core.exception.WebLabCheckedException;
import org.weblab_project.core.exception.WebLabUncheckedException;
import org.weblab_project.core.model.ComposedUnit;
import org.weblab_project.core.model.Resource;
import org.weblab_project.core.model.text.Text;

/**
 * The jobs and error paths of SolrComponent that need no open server: none is opened here.
 */
public class SolrComponentTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void getInstanceReadsTheShippedConfiguration() {
		// Passes only while the shipped configuration sets the same size as BUFFER_DEFAULT_SIZE.
		assertEquals(SolrComponent.BUFFER_DEFAULT_SIZE, SolrComponent.getInstance().getBufferSize());
	}

	@Test
	public void openFailsWithoutHomeOrSolrXml() throws Exception {
		// Tries first a folder that does not exist, then the temporary root holding an empty solr/
		// folder. Any exception other than WebLabUncheckedException escapes and fails the test.
		for (final String appPath : new String[] { new File(this.folder.getRoot(), "none").getPath(), this.folder.newFolder("solr").getParent() }) {
			try {
				SolrComponent.getInstance().open(appPath);
				fail("opened " + appPath);
			} catch (final WebLabUncheckedException e) {
				// expected: no home, then a home without solr.xml
			}
		}
	}

	@Test
	public void addDocumentRejectsNullOrInvalidUri() {
		final Resource invalid = new Resource();
		invalid.setUri("not a uri");
		// A null resource must give the checked exception too, not a NullPointerException.
		for (final Resource resource : new Resource[] { null, invalid }) {
			try {
				SolrComponent.getInstance().addDocument(resource);
				fail("added " + resource);
			} catch (final WebLabCheckedException e) {
				// expected
			}
		}
	}

	@Test
	public void extractTextKeepsTextsLongerThanThreeCharacters() {
		final ComposedUnit unit = new ComposedUnit();
		final ComposedUnit nested = new ComposedUnit();
		unit.getMediaUnit().add(nested);
		// Length is judged before trimming: " first " (7 characters) is kept as first, abc (3) is
		// dropped, null is skipped, and "   a" (4) is kept as a. Each kept text is followed by a
		// newline.
		for (final String content : new String[] { " first ", "abc", null, "   a" }) {
			final Text text = new Text();
			text.setContent(content);
			nested.getMediaUnit().add(text);
		}
		assertEquals("first\na\n", SolrComponent.extractTextFromResource(unit));
		assertEquals("first\n", SolrComponent.extractTextFromResource(nested.getMediaUnit().get(0)));
	}

	@Test
	public void emptyQueriesDoNotAskTheServer() throws Exception {
		// Null results mean the response was built without a request, since no core is open.
		assertNull(SolrComponent.getInstance().search("", 0, 10).getResults());
		assertNull(SolrComponent.getInstance().moreLikeThis("").getResults());
	}
}
