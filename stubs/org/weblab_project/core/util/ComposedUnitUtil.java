package org.weblab_project.core.util;

import java.util.List;

import org.weblab_project.core.model.ComposedUnit;
import org.weblab_project.core.model.Resource;

/**
 * Stand-in for the org.weblab_project.core library, which no registry serves.
 */
public class ComposedUnitUtil {

	/**
	 * @return the sub-units of the unit that are of this type, nested ones included.
	 */
	public static <T extends Resource> List<T> getSelectedSubMediaUnits(final ComposedUnit unit, final Class<T> type) {
		return ResourceUtil.getSelectedSubResources(unit, type);
	}
}
