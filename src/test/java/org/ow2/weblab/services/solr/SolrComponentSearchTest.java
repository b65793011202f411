/*
 * Builds one index shared by all tests: index() copies the shipped home into a class-wide
 * temporary folder, opens the component, adds three annotated documents and flushes once. The
 * static helpers also serve the other test classes. The concurrency test adds 5000 documents with
 * the text Dated to the same index in no fixed order, so the other tests' queries must not match
 * that text.
 */
package org.ow2.weblab.services.solr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.weblab_project.core.model.Annotation;
import org.weblab_project.core.model.ComposedUnit;
import org.weblab_project.core.model.Resource;
import org.weblab_project.core.model.Statement;
import org.weblab_project.core.model.text.LinearSegment;
import org.weblab_project.core.model.text.Text;

/**
 * Opens a copy of the shipped home, indexes three documents, then searches them; one test also indexes dated
 * documents from several threads at once.
 */
public class SolrComponentSearchTest {

	private static final String DC = "http://purl.org/dc/elements/1.1/";

	private static final String ONTOLOGY = "http://weblab-project.org/ontology/";

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * @return an app path holding a copy of the shipped Solr home, without its data.
	 */
	static String copyHome(final File appPath) throws IOException {
		// Only the config files are copied, so the index starts empty. Files.copy fails on a
		// missing class path resource, which arrives as null, and on an existing target, so call
		// this once per folder.
		for (final String file : new String[] { "solr.xml", "conf/schema.xml", "conf/solrconfig.xml" }) {
			final File copy = new File(appPath, "solr/" + file);
			copy.getParentFile().mkdirs();
			Files.copy(SolrComponentSearchTest.class.getResourceAsStream("/solr/" + file), copy.toPath());
		}
		// Returns the app path, not the solr/ folder beneath it, as open expects.
		return appPath.getPath();
	}

	/**
	 * @return a unit holding a text of that content, which holds one segment.
	 */
	static ComposedUnit document(final String uri, final String content) {
		final ComposedUnit unit = new ComposedUnit();
		unit.setUri(uri);
		final Text text = new Text();
		text.setUri(uri + "/text");
		text.setContent(content);
		text.getSegment().add(new LinearSegment());
		text.getSegment().get(0).setUri(uri + "/segment");
		unit.getMediaUnit().add(text);
		return unit;
	}

	/**
	 * Adds an annotation of one statement to the resource.
	 */
	static void annotate(final Resource resource, final String subject, final String predicate, final String value, final boolean literal) {
		final Annotation annotation = new Annotation();
		annotation.getStatement().add(new Statement(subject, predicate, value, literal));
		resource.getAnnotation().add(annotation);
	}

	/**
	 * Makes the segment of the document refer to an entity of that type and label.
	 */
	static void entity(final ComposedUnit document, final String type, final String label) {
		// Assumes the layout document() builds, a Text first with a segment at index 0; any other
		// layout throws a ClassCastException or an IndexOutOfBoundsException.
		final Resource segment = ((Text) document.getMediaUnit().get(0)).getSegment().get(0);
		// The URI depends only on the label, so Paris names one entity across documents.
		final String entity = "weblab://entity/" + label;
		SolrComponentSearchTest.annotate(segment, segment.getUri(), "http://weblab-project.org/core/model/property/processing/refersTo", entity, false);
		SolrComponentSearchTest.annotate(document, entity, "http://www.w3.org/1999/02/22-rdf-syntax-ns#type", ONTOLOGY + type, false);
		SolrComponentSearchTest.annotate(document, entity, "http://www.w3.org/2000/01/rdf-schema#label", label, true);
	}

	@BeforeClass
	public static void index() throws Exception {
		SolrComponent.getInstance().open(SolrComponentSearchTest.copyHome(folder.getRoot()));
		final ComposedUnit first = SolrComponentSearchTest.document("weblab://doc/1", "Paris is the capital of France.");
		SolrComponentSearchTest.annotate(first, first.getUri(), DC + "title", "Capital cities", true);
		SolrComponentSearchTest.annotate(first, first.getUri(), DC + "source", "http://example.org/capitals", false);
		// The value soon does not parse, and the date test expects 2011-02-03. So the first
		// parsable value wins over the earlier 2010-05-01, and its time part is dropped.
		for (final String date : new String[] { "soon", "2011-02-03T10:00:00", "2010-05-01" }) {
			SolrComponentSearchTest.annotate(first, first.getUri(), DC + "date", date, true);
		}
		SolrComponentSearchTest.entity(first, "Location", "Paris");
		SolrComponentSearchTest.entity(first, "Person", "Victor Hugo");
		SolrComponentSearchTest.entity(first, "Organisation", "UNESCO");
		final ComposedUnit second = SolrComponentSearchTest.document("weblab://doc/2", "Paris lies on the Seine, in France.");
		SolrComponentSearchTest.entity(second, "Location", "Paris");
		final ComposedUnit third = SolrComponentSearchTest.document("weblab://doc/3", "Berlin is the capital of Germany.");
		SolrComponentSearchTest.entity(third, "Location", "Berlin");
		for (final ComposedUnit document : Arrays.asList(first, second, third)) {
			SolrComponent.getInstance().addDocument(document);
		}
		SolrComponent.getInstance().flushIndexBuffer();
	}

	@Test
	public void addDocumentFillsTextMetadataAndEntities() throws Exception {
		final SolrDocument hit = SolrComponent.getInstance().search("title:cities", 0, 10).getResults().get(0);
		assertEquals("weblab://doc/1", hit.get("id"));
		assertEquals("Paris is the capital of France.\n", hit.get("text"));
		assertEquals(Arrays.asList("http://example.org/capitals"), hit.get("source"));
		assertEquals(Arrays.asList("Paris"), hit.get("location"));
		assertEquals(Arrays.asList("Victor Hugo"), hit.get("person"));
	}

	@Test
	public void dateFieldTakesTheFirstParsableDate() throws Exception {
		assertEquals("2011-02-03", SolrComponent.getInstance().search("id:\"weblab://doc/1\"", 0, 10).getResults().get(0).get("date"));
	}

	@Test
	public void concurrentAddsKeepEachDocumentsDate() throws Exception {
		final ExecutorService pool = Executors.newFixedThreadPool(8);
		final List<Future<Object>> adds = new ArrayList<Future<Object>>();
		for (int i = 0; i < 5000; i++) {
			final ComposedUnit dated = SolrComponentSearchTest.document("weblab://dated/" + (1000 + i % 1000) + "-0" + (1 + i / 1000) + "-15", "Dated");
			SolrComponentSearchTest.annotate(dated, dated.getUri(), DC + "date", dated.getUri().substring(15), true);
			adds.add(pool.submit(() -> {
				SolrComponent.getInstance().addDocument(dated);
				return null;
			}));
		}
		// get() rethrows any failure of an add as an ExecutionException, so that failure fails the
		// test.
		for (final Future<Object> add : adds) {
			add.get();
		}
		pool.shutdown();
		SolrComponent.getInstance().flushIndexBuffer();
		final List<SolrDocument> hits = SolrComponent.getInstance().search("dated", 0, 5000).getResults();
		assertEquals(5000, hits.size());
		for (final SolrDocument hit : hits) {
			// A date taken from another thread's document would differ from the one in this hit's
			// own URI.
			assertEquals(hit.get("id").toString().substring(15), hit.get("date"));
		}
	}

	@Test
	public void searchPagesAndCountsFacets() throws Exception {
		// All three documents match: the first has both words, the second France, the third
		// capital. Rows 2 from start 0 return two of them.
		final QueryResponse firstPage = SolrComponent.getInstance().search("capital OR france", 0, 2);
		assertEquals(3, firstPage.getResults().getNumFound());
		assertEquals(2, firstPage.getResults().size());
		// Facets count all three hits, not just the page: Paris is in the first two, Berlin in the
		// third.
		assertEquals("[Paris (2), Berlin (1)]", firstPage.getFacetField("location").getValues().toString());
		assertEquals("[Victor Hugo (1)]", firstPage.getFacetField("person").getValues().toString());
		final QueryResponse lastPage = SolrComponent.getInstance().search("capital OR france", 2, 2);
		assertEquals(1, lastPage.getResults().size());
		assertNotEquals(firstPage.getResults().get(0).get("id"), lastPage.getResults().get(0).get("id"));
	}

	@Test
	public void moreLikeThisLeavesTheMatchedDocumentOut() throws Exception {
		final QueryResponse similar = SolrComponent.getInstance().moreLikeThis("id:\"weblab://doc/1\"");
		// Only the second and third documents are found, so the source document is left out.
		assertEquals(2, similar.getResults().getNumFound());
		for (final SolrDocument hit : similar.getResults()) {
			assertNotEquals("weblab://doc/1", hit.get("id"));
		}
	}
}
