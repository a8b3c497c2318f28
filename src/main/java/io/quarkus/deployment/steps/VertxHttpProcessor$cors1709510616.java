/*
 * Runs during runtime start. deploy_0 builds a CORSRecorder straight from the HTTP configuration
 * that Config.readConfig filled, and stores the handler it returns for later steps to read by key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;

/**
 * Publishes the CORS filter handler under "proxykey34".
 */
public class VertxHttpProcessor$cors1709510616 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.cors");
        deploy_0(startupContext, new Object[3]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[2] = Config.HttpConfiguration_2;
        // Unlike the OpenAPI step, this recorder receives the configuration object itself rather
        // than a RuntimeValue wrapper.
        stack[0] = new CORSRecorder((HttpConfiguration) stack[2]);
        startupContext.putValue("proxykey34", ((CORSRecorder) stack[0]).corsHandler());
    }
}
