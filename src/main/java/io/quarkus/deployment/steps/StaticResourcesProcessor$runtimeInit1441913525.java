/*
 * Runs late in runtime start, after VertxHttpProcessor.initializeRouter and cors in
 * ApplicationImpl's list. deploy_0 asks a fresh recorder for the route and stores it for later
 * steps.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.StaticResourcesRecorder;

import java.util.HashSet;

/**
 * Publishes the default route of the static resources under "proxykey151"; the service ships none.
 */
public class StaticResourcesProcessor$runtimeInit1441913525 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("StaticResourcesProcessor.runtimeInit");
        deploy_0(startupContext, new Object[2]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[0] = new StaticResourcesRecorder();
        // The empty HashSet passed to start is the whole input the route is built from.
        startupContext.putValue("proxykey151", ((StaticResourcesRecorder) stack[0]).start(new HashSet<>()));
    }
}
