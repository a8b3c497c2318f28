/*
 * Runs as a startup task that reads the Hibernate ORM runtime config root, sets up the persistence
 * provider with it, then starts the persistence units.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.hibernate.orm.runtime.HibernateOrmRecorder;
import io.quarkus.hibernate.orm.runtime.HibernateOrmRuntimeConfig;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.HashMap;

/**
 * Registers the runtime persistence provider and starts every persistence unit through the bean
 * container of "proxykey141"; the datasource beans must be registered first.
 */
public class HibernateOrmProcessor$startPersistenceUnits529384382 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("HibernateOrmProcessor.startPersistenceUnits");
        deploy_0(startupContext, new Object[3]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[0] = new HibernateOrmRecorder();
        stack[2] = Config.HibernateOrmRuntimeConfig;
        HibernateOrmRecorder recorder = (HibernateOrmRecorder) stack[0];
        // Provider setup comes before starting the units; the empty map is passed beside the
        // runtime config.
        recorder.setupPersistenceProvider((HibernateOrmRuntimeConfig) stack[2], new HashMap<>());
        // The bean container is whatever an earlier step stored under "proxykey141"; if nothing
        // was stored, null is passed.
        recorder.startAllPersistenceUnits((BeanContainer) startupContext.getValue("proxykey141"));
    }
}
