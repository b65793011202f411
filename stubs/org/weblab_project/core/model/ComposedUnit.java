package org.weblab_project.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the org.weblab_project.core library, which no registry serves: a unit made of sub-units.
 */
public class ComposedUnit extends Resource {

	private final List<Resource> mediaUnit = new ArrayList<Resource>();

	public List<Resource> getMediaUnit() {
		return this.mediaUnit;
	}
}
