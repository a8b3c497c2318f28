/*
 * Configures Vert.x from VertxConfiguration using the executor that ThreadPoolSetup.createExecutor
 * stored under proxykey57, and publishes the result under proxykey60. It then takes main and boss
 * suppliers from the same recorder and stores them under proxykey63 and proxykey64.
 * SyntheticBeansProcessor.initRuntime reads all three keys, so this step must run before it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class VertxCoreProcessor$build1776260624 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.build");
        deploy_0(context, new Object[5]);
    }

    public void deploy_0(StartupContext context, Object[] slots) {
        slots[0] = new VertxCoreRecorder();
        // The configuration comes from a static field on Config and is cast to VertxConfiguration
        // when passed.
        slots[2] = Config.VertxConfiguration;
        // An empty list is passed to configureVertx; the next line only reuses the same instance.
        slots[3] = new ArrayList();
        slots[4] = slots[3];
        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        Object executor = context.getValue("proxykey57");
        Object vertx = ((VertxCoreRecorder)(slots[0])).configureVertx(((VertxConfiguration)(slots[2])), LaunchMode.valueOf("NORMAL"), ((ShutdownContext)(shutdownContext)), ((List)(slots[4])), ((ExecutorService)(executor)));
        context.putValue("proxykey60", vertx);
        // Both suppliers are requested from the same recorder instance after configureVertx has
        // returned.
        Object mainSupplier = ((VertxCoreRecorder)(slots[0])).mainSupplier();
        context.putValue("proxykey63", mainSupplier);
        Object bossSupplier = ((VertxCoreRecorder)(slots[0])).bossSupplier();
        context.putValue("proxykey64", bossSupplier);
    }
}
