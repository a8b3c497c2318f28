/*
 * Runs during runtime start, after Config.readConfig has filled the config roots. deploy_0 builds
 * one OpenApiRecorder around the HTTP configuration and asks it for two values, which later steps
 * read from the StartupContext by key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.openapi.runtime.OpenApiRecorder;
import io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

/**
 * Publishes the OASFilter supplier under "proxykey86" (no security scheme is added automatically) and
 * the handler of the /openapi routes under "proxykey88".
 */
public class SmallRyeOpenApiProcessor$handler137560085 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SmallRyeOpenApiProcessor.handler");
        deploy_0(startupContext, new Object[4]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[2] = Config.HttpConfiguration_2;
        // The recorder takes the HTTP configuration wrapped in a RuntimeValue, while handler gets
        // the OpenAPI runtime config directly.
        stack[0] = new OpenApiRecorder(new RuntimeValue<>((HttpConfiguration) stack[2]));
        stack[3] = Config.OpenApiRuntimeConfig;
        OpenApiRecorder recorder = (OpenApiRecorder) stack[0];
        startupContext.putValue("proxykey86", recorder.autoSecurityFilterSupplier(null));
        startupContext.putValue("proxykey88", recorder.handler((OpenApiRuntimeConfig) stack[3]));
    }
}
