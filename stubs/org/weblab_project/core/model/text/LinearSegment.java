package org.weblab_project.core.model.text;

import org.weblab_project.core.model.Resource;

/**
 * Stand-in for the org.weblab_project.core library, which no registry serves: a segment of a text, which
 * annotations can describe.
 */
public class LinearSegment extends Resource {
	// Nothing more is used.
}
