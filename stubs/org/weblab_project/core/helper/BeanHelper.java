package org.weblab_project.core.helper;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.ClassPathResource;

/**
 * Stand-in for the org.weblab_project.core library, which no registry serves: reads Spring bean definitions
 * from the class path.
 */
public class BeanHelper {

	public static BeanHelper getInstance() {
		return new BeanHelper();
	}

	/**
	 * @param file
	 *            the class path file holding the Spring XML bean definitions.
	 * @param reload
	 *            unused: each call reads the file again.
	 * @return the beans of the file.
	 */
	public BeanFactory getSpecificInstance(final String file, final boolean reload) {
		final DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
		new XmlBeanDefinitionReader(factory).loadBeanDefinitions(new ClassPathResource(file));
		return factory;
	}
}
