package org.weblab_project.core.model.text;

import java.util.ArrayList;
import java.util.List;

import org.weblab_project.core.model.Resource;

/**
 * Stand-in for the org.weblab_project.core library, which no registry serves: a text unit and its segments.
 */
public class Text extends Resource {

	private String content;

	private final List<LinearSegment> segment = new ArrayList<LinearSegment>();

	public String getContent() {
		return this.content;
	}

	public void setContent(final String content) {
		this.content = content;
	}

	public List<LinearSegment> getSegment() {
		return this.segment;
	}
}
