/*
 * Runs as a startup task that builds the Hibernate ORM metadata for one persistence unit and a JPA
 * config support supplier, then stores both in the StartupContext for later steps to read by key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.hibernate.orm.runtime.HibernateOrmRecorder;
import io.quarkus.hibernate.orm.runtime.JPAConfigSupport;
import io.quarkus.hibernate.orm.runtime.boot.QuarkusPersistenceUnitDefinition;
import io.quarkus.hibernate.orm.runtime.boot.scan.QuarkusScanner;
import io.quarkus.hibernate.orm.runtime.proxies.PreGeneratedProxies;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.persistence.spi.PersistenceUnitTransactionType;

import org.hibernate.MultiTenancyStrategy;
import org.hibernate.jpa.boot.internal.ParsedPersistenceXmlDescriptor;

/**
 * Defines the "<default>" persistence unit on the default datasource, mapping no entity, and publishes
 * its metadata listener under "proxykey30" and the JPAConfigSupport supplier under "proxykey81".
 */
public class HibernateOrmProcessor$build1341156762 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("HibernateOrmProcessor.build");
        deploy_0(startupContext, new Object[6]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[0] = new HibernateOrmRecorder();
        // No root URL is given for the descriptor; the unit's settings are set on it directly
        // below.
        ParsedPersistenceXmlDescriptor descriptor = new ParsedPersistenceXmlDescriptor(null);
        descriptor.setName("<default>");
        // JTA makes the unit's entity managers take part in the container's transactions rather
        // than manage resource-local ones.
        descriptor.setTransactionType(PersistenceUnitTransactionType.JTA);
        descriptor.getProperties().setProperty("hibernate.dialect",
                "io.quarkus.hibernate.orm.runtime.dialect.QuarkusPostgreSQL10Dialect");
        // The Optional names the datasource the unit uses, and MultiTenancyStrategy.NONE gives it
        // a single tenant.
        stack[2] = new QuarkusPersistenceUnitDefinition(descriptor, Optional.of("<default>"),
                MultiTenancyStrategy.NONE, new ArrayList<>(), false, false, new ArrayList<>());
        List units = new ArrayList<>(1);
        units.add(stack[2]);
        // The scanner gets empty package and class sets, so it has nothing to find.
        stack[3] = new QuarkusScanner();
        ((QuarkusScanner) stack[3]).setPackageDescriptors(new HashSet<>());
        ((QuarkusScanner) stack[3]).setClassDescriptors(new HashSet<>());
        stack[4] = new PreGeneratedProxies();
        HibernateOrmRecorder recorder = (HibernateOrmRecorder) stack[0];
        // The result is stored under this key; later steps read it back by the same string, so the
        // key must not change on one side alone.
        startupContext.putValue("proxykey30", recorder.initMetadata(units, (QuarkusScanner) stack[3],
                new ArrayList<>(), (PreGeneratedProxies) stack[4]));
        Set names = new HashSet<>();
        names.add("<default>");
        // The names set holds only "<default>", the same name given to the descriptor above.
        stack[5] = new JPAConfigSupport(names);
        startupContext.putValue("proxykey81", recorder.jpaConfigSupportSupplier((JPAConfigSupport) stack[5]));
    }
}
