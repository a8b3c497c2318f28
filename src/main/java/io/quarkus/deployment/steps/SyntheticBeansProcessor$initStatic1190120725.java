/*
 * Wraps the value under proxykey40 into a supplier and republishes it, then reads seven
 * startup-context values into a HashMap keyed by strings. It hands that map to
 * ArcRecorder.initStaticSupplierBeans. It follows the same pattern as the runtime supplier step
 * but feeds the static initialisation entry point instead.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initStatic1190120725 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");
        // Slot 0 holds the recorder, slot 2 the map, and slot 3 an alias of that same map.
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] slots) {
        slots[0] = new ArcRecorder();
        // The health support value is wrapped as a supplier under proxykey130 first, because the
        // map below reads that key back.
        Object healthSupportValue = context.getValue("proxykey40");
        // The cast to RuntimeValue means a non-null value of another type under proxykey40 fails
        // here with ClassCastException.
        Object healthSupportSupplier = ((ArcRecorder)(slots[0])).createSupplier(((RuntimeValue)(healthSupportValue)));
        context.putValue("proxykey130", healthSupportSupplier);
        // The map keys are all distinct, so each put adds a new entry and none replaces an earlier
        // one.
        slots[2] = new HashMap();
        Object messagingContext = context.getValue("proxykey128");
        ((HashMap)(slots[2])).put("io_quarkus_smallrye_reactivemessaging_runtime_SmallRyeReactiveMessagingRecorder$SmallRyeReactiveMessagingContext_97d170e1550eee4afc0af065b78cda302a97674c", messagingContext);
        Object sessionFactory = context.getValue("proxykey83");
        ((HashMap)(slots[2])).put("org_hibernate_SessionFactory_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", sessionFactory);
        Object jpaConfigSupport = context.getValue("proxykey81");
        ((HashMap)(slots[2])).put("io_quarkus_hibernate_orm_runtime_JPAConfigSupport_97d170e1550eee4afc0af065b78cda302a97674c", jpaConfigSupport);
        Object session = context.getValue("proxykey84");
        ((HashMap)(slots[2])).put("org_hibernate_Session_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", session);
        Object dataSourceSupport = context.getValue("proxykey24");
        ((HashMap)(slots[2])).put("io_quarkus_agroal_runtime_DataSourceSupport_97d170e1550eee4afc0af065b78cda302a97674c", dataSourceSupport);
        Object resteasyConfigSupport = context.getValue("proxykey42");
        ((HashMap)(slots[2])).put("io_quarkus_hibernate_validator_runtime_jaxrs_ResteasyConfigSupport_97d170e1550eee4afc0af065b78cda302a97674c", resteasyConfigSupport);
        // This is the supplier stored under proxykey130 above, not the raw value under proxykey40.
        Object healthSupport = context.getValue("proxykey130");
        ((HashMap)(slots[2])).put("io_quarkus_datasource_runtime_DataSourcesHealthSupport_97d170e1550eee4afc0af065b78cda302a97674c", healthSupport);
        // Slot 3 aliases the map in slot 2 rather than copying it, so the recorder sees all seven
        // entries.
        slots[3] = slots[2];
        ((ArcRecorder)(slots[0])).initStaticSupplierBeans(((Map)(slots[3])));
    }
}
