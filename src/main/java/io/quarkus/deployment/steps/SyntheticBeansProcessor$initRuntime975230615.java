/*
 * Wraps the values under proxykey74 and proxykey75 into suppliers with ArcRecorder, then reads
 * twelve startup-context values into a HashMap keyed by strings and passes it to
 * ArcRecorder.initRuntimeSupplierBeans. The values under proxykey60, proxykey63 and proxykey64 are
 * stored by VertxCoreProcessor.build, so that step must run before this one. The map holds
 * whatever each key returns when it is read.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initRuntime975230615 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");
        // Four slots are allocated: slot 0 holds the recorder, slot 2 the map, and slot 3 the same
        // map reference.
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] slots) {
        slots[0] = new ArcRecorder();
        // The router values are wrapped into suppliers and republished under new keys, which are
        // then read back below; this wrapping must precede those reads.
        Object routerValue = context.getValue("proxykey74");
        // The value is cast to RuntimeValue before createSupplier, so a non-null value of another
        // type under proxykey74 fails with ClassCastException here, before anything is published.
        Object routerSupplier = ((ArcRecorder)(slots[0])).createSupplier(((RuntimeValue)(routerValue)));
        context.putValue("proxykey132", routerSupplier);
        Object mutinyRouterValue = context.getValue("proxykey75");
        Object mutinyRouterSupplier = ((ArcRecorder)(slots[0])).createSupplier(((RuntimeValue)(mutinyRouterValue)));
        context.putValue("proxykey133", mutinyRouterSupplier);
        // Every key put into this map below is distinct, so no entry overwrites another; the two
        // EventLoopGroup keys differ in their suffixes.
        slots[2] = new HashMap();
        Object bossGroup = context.getValue("proxykey64");
        ((HashMap)(slots[2])).put("io_netty_channel_EventLoopGroup_6dfeb892fe74673f0da1d912091f4301b010770d", bossGroup);
        Object vertx = context.getValue("proxykey60");
        ((HashMap)(slots[2])).put("io_vertx_core_Vertx_97d170e1550eee4afc0af065b78cda302a97674c", vertx);
        // This reads back the supplier just stored under proxykey133, so the map gets the wrapped
        // value rather than the raw value from proxykey75.
        Object mutinyRouter = context.getValue("proxykey133");
        ((HashMap)(slots[2])).put("io_vertx_mutiny_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c", mutinyRouter);
        Object oasFilter = context.getValue("proxykey86");
        ((HashMap)(slots[2])).put("org_eclipse_microprofile_openapi_OASFilter_97d170e1550eee4afc0af065b78cda302a97674c", oasFilter);
        Object managedExecutor = context.getValue("proxykey62");
        ((HashMap)(slots[2])).put("io_smallrye_context_SmallRyeManagedExecutor_97d170e1550eee4afc0af065b78cda302a97674c", managedExecutor);
        // Likewise, this is the supplier stored under proxykey132, not the raw value from
        // proxykey74.
        Object router = context.getValue("proxykey132");
        ((HashMap)(slots[2])).put("io_vertx_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c", router);
        Object basicAuth = context.getValue("proxykey26");
        ((HashMap)(slots[2])).put("io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_97d170e1550eee4afc0af065b78cda302a97674c", basicAuth);
        // This key is a full name rather than a proxykey, and its value is stored under a key
        // built from java_lang_Object.
        Object commandLineArgs = context.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args");
        ((HashMap)(slots[2])).put("java_lang_Object_378331e485730beeab5690cc37406fbaf5d47707", commandLineArgs);
        Object mainGroup = context.getValue("proxykey63");
        ((HashMap)(slots[2])).put("io_netty_channel_EventLoopGroup_680c87c5b8808c6f92499240dd1a2c28387f21e0", mainGroup);
        Object tenantConfig = context.getValue("proxykey77");
        ((HashMap)(slots[2])).put("io_quarkus_oidc_runtime_TenantConfigBean_97d170e1550eee4afc0af065b78cda302a97674c", tenantConfig);
        Object dataSource = context.getValue("proxykey36");
        ((HashMap)(slots[2])).put("io_agroal_api_AgroalDataSource_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", dataSource);
        Object userInfoCache = context.getValue("proxykey70");
        ((HashMap)(slots[2])).put("io_quarkus_oidc_runtime_DefaultTokenIntrospectionUserInfoCache_97d170e1550eee4afc0af065b78cda302a97674c", userInfoCache);
        // Slot 3 is the same map instance as slot 2, so the recorder receives the fully populated
        // map.
        slots[3] = slots[2];
        ((ArcRecorder)(slots[0])).initRuntimeSupplierBeans(((Map)(slots[3])));
    }
}
