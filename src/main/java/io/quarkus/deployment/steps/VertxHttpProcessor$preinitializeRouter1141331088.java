/*
 * Creates the main router and a Mutiny router over it, storing them under "proxykey74" and
 * "proxykey75" for the route-initialising and finalizing steps. It reads the vertx supplier from
 * "proxykey60", so the step that stores that key must run earlier.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.function.Supplier;

public class VertxHttpProcessor$preinitializeRouter1141331088 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.preinitializeRouter");
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] output) {
        output[2] = Config.HttpBuildTimeConfig;
        output[3] = Config.HttpConfiguration_2;
        HttpBuildTimeConfig buildTimeConfig = (HttpBuildTimeConfig) output[2];
        HttpConfiguration httpConfiguration = (HttpConfiguration) output[3];
        RuntimeValue configurationValue = new RuntimeValue<>(httpConfiguration);
        output[0] = new VertxHttpRecorder(buildTimeConfig, configurationValue);
        Object vertx = context.getValue("proxykey60");
        VertxHttpRecorder recorder = (VertxHttpRecorder) output[0];
        context.putValue("proxykey74", recorder.initializeRouter((Supplier) vertx));
        // The main router is read back from the context just after it is stored, so the Mutiny
        // router wraps that same RuntimeValue. Swapping the two puts would read "proxykey74"
        // before it is set.
        context.putValue("proxykey75", recorder.createMutinyRouter((RuntimeValue) context.getValue("proxykey74")));
    }
}
