/*
 * Publishes two suppliers for the name "<default>" at startup: one from sessionFactorySupplier
 * under proxykey83 and one from sessionSupplier under proxykey84.
 */
package io.quarkus.deployment.steps;

import io.quarkus.hibernate.orm.runtime.HibernateOrmRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class HibernateOrmCdiProcessor$generateDataSourceBeans560149093 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("HibernateOrmCdiProcessor.generateDataSourceBeans");
        deploy_0(startupContext, new Object[2]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[0] = new HibernateOrmRecorder();
        HibernateOrmRecorder recorder = (HibernateOrmRecorder) stack[0];
        // Both calls use one recorder instance and the same name, and each result gets its own
        // key, so readers must use the matching key.
        startupContext.putValue("proxykey83", recorder.sessionFactorySupplier("<default>"));
        startupContext.putValue("proxykey84", recorder.sessionSupplier("<default>"));
    }
}
