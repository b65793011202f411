package org.ow2.weblab.services.solr;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.embedded.EmbeddedSolrServer;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrInputDocument;
import org.apache.solr.core.CoreContainer;
import org.ow2.weblab.services.indexer.impl.SolrIndexerConfig;
import org.ow2.weblab.services.searcher.impl.SolrSearcherConfig;
import org.ow2.weblab.util.index.EntityField;
import org.ow2.weblab.util.index.Field;
import org.ow2.weblab.util.index.IndexerConfig;
import org.weblab_project.core.exception.WebLabCheckedException;
import org.weblab_project.core.exception.WebLabUncheckedException;
import org.weblab_project.core.helper.BeanHelper;
import org.weblab_project.core.helper.RDFHelperFactory;
import org.weblab_project.core.helper.ResourceHelper;
import org.weblab_project.core.helper.impl.RDFSelectorFactory;
import org.weblab_project.core.helper.impl.Results;
import org.weblab_project.core.helper.impl.SimpleSelector;
import org.weblab_project.core.model.ComposedUnit;
import org.weblab_project.core.model.Resource;
import org.weblab_project.core.model.text.LinearSegment;
import org.weblab_project.core.model.text.Text;
import org.weblab_project.core.util.ComposedUnitUtil;
import org.weblab_project.core.util.ResourceUtil;
import org.xml.sax.SAXException;

/**
 * Wrapper for the Solr server. This class is a singleton.
 * The SolrComponent implements SolrIndexer in EmbeddedMode
 * and SolrSearcher functionalities.
 */
public class SolrComponent {
	/**
	 * LOGGER logger for this class.
	 */
	private static final Log logger = LogFactory.getLog(SolrComponent.class);

	/**
	 * Singleton.
	 */
	private static SolrComponent singleton;

	/**
	 * Name of the default Spring configuration file for Solr configuration.
	 */
	public final static String SPRING_INDEX_CONF = "IndexerBean.xml";

	/**
	 * Default home for Solr.
	 */
	public final static String DEFAULT_HOME = "/solr";

	/**
	 * The minimal text size to index.
	 */
	public static final int MINI_TEXT_SIZE = 3;

	/**
	 * Default number of buffered document.
	 */
	public static final int BUFFER_DEFAULT_SIZE = 50;

	/**
	 * Configuration for Indexer.
	 */
	private SolrIndexerConfig indexerConfig;

	/**
	 * Configuration for Searcher.
	 */
	private SolrSearcherConfig searcherConfig;

	/**
	 * Solr server.
	 */
	private EmbeddedSolrServer server;

	/**
	 * Map containing the entity field for each entity type.
	 */
	private Map<String, EntityField> storedEntities;

	/**
	 * The size of the buffer (minimum number of buffered document before an actual indexing).
	 */
	private int bufferSize;

	/**
	 * Counter of documents in the buffer.
	 */
	private volatile int docInBufferCounter = 0;

	/**
	 * SolR Date format.
	 * <pre>yyyy-MM-dd</pre>
	 */
	private static final SimpleDateFormat solrFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Get the unique instance of this component.
	 *
	 * @param springConfFile
	 *            the configuration file to use for this SolrComponent.
	 * @param beanName
	 *            the bean name to use among a list.
	 * @return Instance of ths component based on the beanName and file.
	 */
	public synchronized static SolrComponent getInstance(final String springConfFile, final String beanName) {
		// Only the first call creates the instance; later calls get the same instance and their
		// file and bean name arguments are ignored.
		if (singleton == null) {
			singleton = new SolrComponent(springConfFile, beanName);
		}
		return singleton;
	}

	/**
	 * Get the unique instance of this component based on default values.
	 *
	 * @return Instance of ths component based on the default bean name and file.
	 */
	public static SolrComponent getInstance() {
		// Uses the default indexer file and bean name; this has no effect if an instance was
		// already created with other values.
		return getInstance(SolrComponent.SPRING_INDEX_CONF, IndexerConfig.DEFAULT_BEAN_NAME);
	}

	/**
	 * @return the static solrFormat
	 */
	public static SimpleDateFormat getSolrFormat() {
		// Returns the shared formatter itself, the same one addDocument uses, not a new one.
		return SolrComponent.solrFormat;
	}

	/**
	 * Solr Component constructor. It is private because singleton.
	 *
	 * @param springConfFile
	 *            the configuration file to use for this SolrComponent.
	 * @param beanName
	 *            the bean name to use among a list.
	 */
	private SolrComponent(final String springConfFile, final String beanName) {
		this.indexerConfig = BeanHelper.getInstance().getSpecificInstance(springConfFile, true).getBean(beanName, SolrIndexerConfig.class);
		// Unlike the indexer configuration, the searcher configuration always comes from a fixed
		// file and bean name.
		this.searcherConfig = BeanHelper.getInstance().getSpecificInstance("SearcherBean.xml", true).getBean(
				"SearcherConfig", SolrSearcherConfig.class);
		// A configured minimum buffer size of 0 means "not set" and falls back to 50 documents.
		this.bufferSize = this.indexerConfig.getMinBufferSize() != 0 ? this.indexerConfig.getMinBufferSize() : SolrComponent.BUFFER_DEFAULT_SIZE;

		this.storedEntities = new HashMap<String, EntityField>();
		// For each entity field of the configuration, list its types
		for (final Map.Entry<String, EntityField> entityField : this.indexerConfig.getEntityFields().entrySet()) {
			// So we can add the necessary reference from solrIndexer
			for (final String entityType : entityField.getValue().getEntityTypes()) {
				// Reverse index from entity type to its field. If a type is listed under several
				// entity fields, the field put last replaces the earlier ones.
				this.storedEntities.put(entityType, entityField.getValue());
			}
		}
	}

	/**
	 * Open the server.
	 *
	 * @param appPath
	 *            servlet context relative path.
	 */
	public void open(final String appPath) {
		this.open(appPath, this.indexerConfig.getSolrCoreName());
	}

	/**
	 * Open the server.
	 *
	 * @param appPath
	 *            Relative path.
	 * @param core
	 *            Core to be load.
	 */
	public synchronized void open(final String appPath, final String core) {
		// Opening is done once; later calls, even with another core name, keep the first server.
		if (this.server == null) {

			SolrComponent.logger.info("Openning SOLR server...");

			// The home is appPath plus "/solr", so "/webapp" gives "/webapp/solr".
			final File home = new File(appPath + SolrComponent.DEFAULT_HOME);
			if (!home.exists() || !home.isDirectory()) {
				throw new WebLabUncheckedException("SOLR home [" + home + "]" + "does not exists or is not a directory.");
			}

			final File f = new File(home, "solr.xml");
			if (!f.exists() || f.isDirectory()) {
				throw new WebLabUncheckedException("SOLR core configuration file [" + f + "]does not exists or is a directory.");
			}

			// If loading throws below, the server stays null and a later call to open tries again.
			this.container = new CoreContainer();
			try {
				this.container.load(appPath + SolrComponent.DEFAULT_HOME, f);
			} catch (final ParserConfigurationException e) {
				throw new WebLabUncheckedException("Cannot initialize the SOLR server due to erros in configuration file", e);
			} catch (final IOException e) {
				throw new WebLabUncheckedException("Cannot initialize the SOLR server due to IO error", e);
			} catch (final SAXException e) {
				throw new WebLabUncheckedException("Cannot initialize the SOLR server due to XML parser error", e);
			}
			this.server = new EmbeddedSolrServer(this.container, core);

			SolrComponent.logger.info("SOLR server ready for battle.");

		}
	}

	/**
	 * Add a resource to the index.
	 *
	 * @param toBeIndexed
	 *            Resource to be indexed.
	 * @throws WebLabCheckedException
	 *             if resource is null, has an invalid URI or cannot be added.
	 */
	public void addDocument(final Resource toBeIndexed) throws WebLabCheckedException {
		if (toBeIndexed == null) {
			throw new WebLabCheckedException("Input Document is null.");
		}

		SolrComponent.logger.info("Indexing Resource [" + toBeIndexed.getUri() + "]...");

		ResourceHelper helper = null;

		final SolrInputDocument doc = new SolrInputDocument();
		try {
			// The URI is built only to check its syntax; an invalid one rejects the resource
			// before any field is filled.
			new URI(toBeIndexed.getUri());
		} catch (final URISyntaxException e) {
			throw new WebLabCheckedException("Resource to index does not have valid URI.", e);
		}
		doc.addField("id", toBeIndexed.getUri());

		for (final Map.Entry<String, Field> entry : this.indexerConfig.getFields().entrySet()) {
			final Field field = entry.getValue();
			final String fieldName = field.getName();

			// Filling field with text
			if (field.isIndexTextMediaUnit()) {
				// The whole concatenated text goes into this field, possibly as an empty string
				// when no text qualifies.
				doc.addField(fieldName, SolrComponent.extractTextFromResource(toBeIndexed));
			}

			// Filling field with metadata
			if (field.getProperties() != null && field.getProperties().size() > 0) {
				// Initialize the helper only once
				if (helper == null) {
					helper = RDFHelperFactory.getResourceHelper(toBeIndexed);
				}

				// Literal and resource values of all the field's properties are pooled into one
				// list, in property order.
				final List<String> predList = new ArrayList<String>();
				for (final String property : field.getProperties()) {
					// Each attribute of the current field
					predList.addAll(helper.getLitsOnPredSubj(toBeIndexed.getUri(), property));
					predList.addAll(helper.getRessOnPredSubj(toBeIndexed.getUri(), property));
				}

				boolean maxNbOfDatesAchieved = false;
				// Checking the fieldType
				for (final String p : predList) {
					// A date field takes only its first parsable date, in the Solr date format; other
					// fields take every value
					if (field.getType().equals("date") && !maxNbOfDatesAchieved) {
						try {
							final Date date = DateUtils.parseDate(p, IndexerConfig.DATE_FORMATS);
							final String solrDate;
							synchronized (SolrComponent.solrFormat) {
								solrDate = SolrComponent.solrFormat.format(date);
							}
							doc.addField(fieldName, solrDate);
							maxNbOfDatesAchieved = true;
						} catch (final ParseException pe) {
							// unable to parse date, nothing is added to the field
							SolrComponent.logger.debug("Unable to parse date : " + p);
						}
					} else if (!field.getType().equals("date")) {
						doc.addField(fieldName, p);
					}
				}
			}
		}

		// Filling named entity
		final SimpleSelector selector = RDFSelectorFactory.getSelector();
		selector.limitToFirstLevelAnnotation(false);
		// Annotations at every level are selected, not just first-level ones, so entities
		// annotated on nested units are found too.
		final Results stats = selector.select(toBeIndexed, new String[0]);
		final List<LinearSegment> linearSegmentList = ResourceUtil.getSelectedSubResources(toBeIndexed, LinearSegment.class);
		for (final LinearSegment seg : linearSegmentList) {
			for (final String entityUri : stats.getTypedValues(seg.getUri(), "http://weblab-project.org/core/model/property/processing/refersTo",
					String.class)) {
				final HashSet<String> types = new HashSet<String>(stats.getTypedValues(entityUri, "http://www.w3.org/1999/02/22-rdf-syntax-ns#type",
						String.class));
				// Only entity types that have a configured entity field are kept.
				types.retainAll(this.storedEntities.keySet());

				for (final String type : types) {
					final HashSet<String> labels = new HashSet<String>(stats.getTypedValues(entityUri, "http://www.w3.org/2000/01/rdf-schema#label",
							String.class));

					// Add labels in the appropriate field
					if (labels.size() > 1) {
						SolrComponent.logger.warn("More than one label found for entity " + entityUri + ", use first.");
					}
					if (labels.size() <= 0) {
						SolrComponent.logger.debug("No labels found for entity " + entityUri + ", will not be stored.");
					} else {

						// An entity with several kept types adds its label once to each type's
						// field.
						final String fieldName = this.storedEntities.get(type).getName();
						final String label = labels.iterator().next();
						SolrComponent.logger.debug("add entity field: " + fieldName + " = " + label);

						doc.addField(fieldName, label);

					}
				}
			}
		}

		// The add, the counter increment and the threshold check run under one lock, so concurrent
		// callers cannot skip or double a commit. Building the document above stays outside the
		// lock.
		synchronized (this) {
			try {
				this.server.add(doc);
				this.docInBufferCounter++;
				SolrComponent.logger.info("Resource [" + toBeIndexed.getUri() + "] added to the indexing buffer.");
			} catch (final IOException e) {
				throw new WebLabCheckedException("I/O access error when adding documents", e);
			} catch (final SolrServerException e) {
				throw new WebLabCheckedException("Server error while adding documents", e);
			}

			// With a buffer size of 50, the 50th add since the last commit triggers the commit.
			if (this.docInBufferCounter >= this.bufferSize) {
				this.flushIndexBuffer();
			}
		}
	}

	/**
	 * Method in charge to extract text from a resource.
	 *
	 * @param res The resource containing the document.
	 * @return The concatenated text of the resource.
	 **/
	public static String extractTextFromResource(final Resource res) {
		final StringBuffer concatenationOfText = new StringBuffer();
		final List<Text> textList;

		if (res instanceof ComposedUnit) {
			textList = ComposedUnitUtil.getSelectedSubMediaUnits((ComposedUnit) res, Text.class);

			for (final Text t : textList) {
				// The length is checked before trimming: content must have at least 4 characters,
				// so "   a" passes and is indexed as "a".
				if (t.getContent() != null && t.getContent().length() > SolrComponent.MINI_TEXT_SIZE) {
					// Each kept text ends with a newline, so texts from separate units never run
					// together.
					concatenationOfText.append(t.getContent().trim() + "\n");
				}
			}
		} else if (res instanceof Text) {
			final Text t = (Text) res;
			if (t.getContent() != null && t.getContent().length() > SolrComponent.MINI_TEXT_SIZE) {
				concatenationOfText.append(t.getContent().trim() + "\n");
			}
		}
		return concatenationOfText.toString();
	}

	/**
	 * Private variable that holds the container object for the core
	 */
	private CoreContainer container;

	/**
	 * Close the server. Commit and send optimize signal, then close the server.
	 */
	public synchronized void close() {
		try {
			SolrComponent.logger.info("Closing SOLR server...");
			// A commit is sent only when documents have been added since the last one.
			if (this.docInBufferCounter > 0) {
				this.flushIndexBuffer();
			}
		} catch (final WebLabCheckedException e) {
			SolrComponent.logger.error("Cannot flush the index indexing buffer properly.", e);
			// A failed flush aborts closing: the index is neither optimized nor shut down.
			throw new WebLabUncheckedException("Cannot flush the index indexing buffer properly.", e);
		}

		try {
			try {
				// Optimize runs before shutdown; if it throws, shutdown still runs and only a
				// warning is logged.
				this.server.optimize();
			} catch (final SolrServerException e) {
				throw new WebLabCheckedException("Server error while optimizing the index.", e);
			} catch (final IOException e) {
				throw new WebLabCheckedException("I/O access error while optimizing the index.", e);
			} finally {
				container.shutdown();
			}
			SolrComponent.logger.info("SOLR server closed.");
		} catch (final WebLabCheckedException e) {
			SolrComponent.logger.warn("Cannot optimize the index properly.", e);
		}
	}

	/**
	 * Flush the indexing buffer.
	 *
	 * @throws WebLabCheckedException
	 *             if the commit fails.
	 **/
	public void flushIndexBuffer() throws WebLabCheckedException {
		try {
			this.server.commit();
			// The counter is reset only after a successful commit, so after a failure the next add
			// reaching the threshold commits again.
			this.docInBufferCounter = 0;
			SolrComponent.logger.info("Indexing buffer flushed.");
		} catch (final SolrServerException e) {
			throw new WebLabCheckedException("Server error while adding documents", e);
		} catch (final IOException e) {
			throw new WebLabCheckedException("I/O access error when adding documents", e);
		}
	}

	/**
	 * Gets the buffer size of this SolrComponent. The buffer size is how many document can be buffered before an actual commit.
	 *
	 * @return the buffer size.
	 **/
	public int getBufferSize() {
		return this.bufferSize;
	}

	/**
	 * Search the index according to a query, bounded to a given limit and offset.
	 *
	 * @param queryString
	 *            the query as a Solr formatted string.
	 * @param offset
	 *            first hit to retrieve.
	 * @param limit
	 *            maximum number of hits to retrieve.
	 * @return the result of the query.
	 * @throws WebLabCheckedException
	 *             Cannot post search request
	 **/
	public QueryResponse search(final String queryString, final int offset, final int limit) throws WebLabCheckedException {
		final QueryResponse response;

		// An empty query returns an empty response without contacting the server.
		if (!queryString.isEmpty()) {
			final SolrQuery query = new SolrQuery();
			query.setQuery(queryString);
			// Solr paging parameters: start is the zero-based offset of the first hit and rows is
			// the number of hits.
			query.setParam("start", String.valueOf(offset));
			query.setParam("rows", String.valueOf(limit));

			// Faceting is enabled only when facet fields are configured; the minimum count and
			// limit then apply to every facet field.
			if (this.searcherConfig.getFacetFields().size() > 0) {
				query.setFacet(true);
				query.setFacetMinCount(this.searcherConfig.getFacetMinCount());
				query.setFacetLimit(this.searcherConfig.getFacetLimitNumber());
				for (final String facetFieldName : this.searcherConfig.getFacetFields()) {
					query.addFacetField(facetFieldName);
				}
			}

			// qt picks the request handler by name, with or without metadata on the hits.
			if (this.searcherConfig.isHitsEnrichedWithMetas()) {
				query.setParam("qt", "weblab_with_meta");
			} else {
				query.setParam("qt", "weblab");
			}

			try {
				response = this.server.query(query);
			} catch (final SolrServerException sse) {
				SolrComponent.logger.error("Cannot post search request", sse);
				throw new WebLabCheckedException("Cannot post search request", sse);
			}
		} else {
			response = new QueryResponse();
		}
		return response;
	}

	/**
	 * More Like This service implementation.
	 * mlt.fl - parameter | field to find similar documents ; mlt.mindf - parameter | min document frequency ; mlt.mintf - parameter | min term
	 * frequency.
	 *
	 * @param queryString
	 *            the query as a Solr formatted string.
	 * @return the result of the moreLikeThis query.
	 * @throws WebLabCheckedException
	 *             Cannot post more like this request
	 */
	public QueryResponse moreLikeThis(final String queryString) throws WebLabCheckedException {
		final QueryResponse response;

		if (!queryString.isEmpty()) {
			final SolrQuery query = new SolrQuery();
			// The query goes to the "mlt" request handler instead of the default search handler.
			query.setQueryType("mlt");
			query.set("mlt");
			// The matched document itself is left out of the similar results.
			query.set("mlt.match.include", false);
			// A minimum document frequency and term frequency of 1 let terms that occur only once
			// still count for similarity.
			query.set("mlt.mindf", 1);
			query.set("mlt.mintf", 1);
			// Similarity is always computed on these three fields, whatever the indexer
			// configuration defines.
			query.set("mlt.fl", "source,title,text");
			query.setQuery(queryString);
			try {
				response = this.server.query(query);
			} catch (final SolrServerException sse) {
				SolrComponent.logger.error("Cannot post search request", sse);
				throw new WebLabCheckedException("Cannot post search request", sse);
			}
		} else {
			response = new QueryResponse();
		}
		return response;
	}

}
