/*
 * Starts the HTTP server. It builds a recorder from the HTTP configuration and calls startServer
 * with the vertx supplier, the shutdown context, the event-loop thread supplier from "proxykey46",
 * an empty list and fixed flags. Any Throwable raised here, checked or not, passes through
 * rethrow. This lets deploy_0 propagate it even though neither deploy_0 nor deploy declares
 * checked exceptions.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket1866188241 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
        deploy_0(context, new Object[6]);
    }
    
    public void deploy_0(StartupContext context, Object[] output) {
        try {
        output[4] = Config.HttpBuildTimeConfig;
        output[5] = Config.HttpConfiguration_2;
        HttpBuildTimeConfig buildTimeConfig = (HttpBuildTimeConfig) output[4];
        HttpConfiguration httpConfiguration = (HttpConfiguration) output[5];
        RuntimeValue configurationValue = new RuntimeValue<>(httpConfiguration);
        output[0] = new VertxHttpRecorder(buildTimeConfig, configurationValue);
        // A fresh empty list is passed, so startServer receives no entries in that argument; slot
        // 3 aliases it.
        output[2] = new ArrayList<>();
        output[3] = output[2];
        Object vertx = context.getValue("proxykey60");
        // The shutdown context is looked up under its class name rather than under a numbered key.
        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        Object eventLoopThreads = context.getValue("proxykey46");
        ((VertxHttpRecorder) output[0]).startServer((Supplier) vertx, (ShutdownContext) shutdownContext, LaunchMode.valueOf("NORMAL"), false, true, (Supplier) eventLoopThreads, (List) output[3], false);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T
    {
        // T is inferred as RuntimeException at the call site, so the compiler needs no throws
        // clause. The erased cast does nothing at runtime, so the original exception object
        // propagates. The RuntimeException return type lets callers write "throw rethrow(t)".
        throw (T) x;
    }
}
