package org.weblab_project.core.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.weblab_project.core.model.ComposedUnit;
import org.weblab_project.core.model.Resource;
import org.weblab_project.core.model.text.Text;

/**
 * Stand-in for the org.weblab_project.core library, which no registry serves.
 */
public class ResourceUtil {

	/**
	 * @return the sub-resources of the resource that are of this type, at every level: sub-units and
	 *         the segments of texts.
	 */
	public static <T extends Resource> List<T> getSelectedSubResources(final Resource resource, final Class<T> type) {
		final List<? extends Resource> children;
		if (resource instanceof ComposedUnit) {
			children = ((ComposedUnit) resource).getMediaUnit();
		} else if (resource instanceof Text) {
			children = ((Text) resource).getSegment();
		} else {
			children = Collections.emptyList();
		}
		final List<T> selected = new ArrayList<T>();
		for (final Resource child : children) {
			if (type.isInstance(child)) {
				selected.add(type.cast(child));
			}
			selected.addAll(ResourceUtil.getSelectedSubResources(child, type));
		}
		return selected;
	}
}
