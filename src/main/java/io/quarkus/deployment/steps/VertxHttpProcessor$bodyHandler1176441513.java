/*
 * Builds a VertxHttpRecorder from the HTTP build-time and runtime configuration, asks it for a
 * body handler and stores that handler in the startup context under "proxykey72", where later
 * steps can read it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

public class VertxHttpProcessor$bodyHandler1176441513 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.bodyHandler");
        // Slots 2 and 3 hold the two configuration objects and slot 0 the recorder. The array
        // lives only for this call, so only the value put into the context outlasts it.
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] output) {
        output[2] = Config.HttpBuildTimeConfig;
        output[3] = Config.HttpConfiguration_2;
        HttpBuildTimeConfig buildTimeConfig = (HttpBuildTimeConfig) output[2];
        HttpConfiguration httpConfiguration = (HttpConfiguration) output[3];
        RuntimeValue configurationValue = new RuntimeValue<>(httpConfiguration);
        output[0] = new VertxHttpRecorder(buildTimeConfig, configurationValue);
        context.putValue("proxykey72", ((VertxHttpRecorder) output[0]).createBodyHandler());
    }
}
