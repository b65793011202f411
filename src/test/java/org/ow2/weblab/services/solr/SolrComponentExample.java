/*
 * Runs the component from the command line: it opens the home under args[0] and indexes each text
 * from args[2] on. It then flushes, prints the hits of the query args[1] and then the documents
 * like the first text, and closes.
 */
package org.ow2.weblab.services.solr;

import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;

/**
 * The README's example: indexes some texts, searches them, asks for the documents like the first one.
 * Arguments: the app path holding solr/, the query, then the texts.
 */
public class SolrComponentExample {

	public static void main(final String[] args) throws Exception {
		final SolrComponent component = SolrComponent.getInstance();
		component.open(args[0]);
		for (int i = 2; i < args.length; i++) {
			component.addDocument(SolrComponentSearchTest.document("weblab://example/" + (i - 1), args[i]));
		}
		// Without this flush the texts could still sit in the buffer, and the search below would
		// find none.
		component.flushIndexBuffer();
		final QueryResponse found = component.search(args[1], 0, 10);
		System.out.println(found.getResults().getNumFound() + " found for " + args[1]);
		SolrComponentExample.print(found);
		System.out.println("Like weblab://example/1:");
		SolrComponentExample.print(component.moreLikeThis("id:\"weblab://example/1\""));
		component.close();
	}

	private static void print(final QueryResponse response) {
		for (final SolrDocument hit : response.getResults()) {
			System.out.println("  " + hit.get("id") + ": " + hit.get("text").toString().trim());
		}
	}
}
