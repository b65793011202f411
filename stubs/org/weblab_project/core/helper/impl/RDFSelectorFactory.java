package org.weblab_project.core.helper.impl;

/**
 * Stand-in for the org.weblab_project.core library, which no registry serves.
 */
public class RDFSelectorFactory {

	public static SimpleSelector getSelector() {
		return new SimpleSelector();
	}
}
