/*
 * Configures Vert.x through a VertxRecorder, using the vertx supplier from "proxykey60", the
 * shutdown context and two empty maps. It then calls forceStart and stores the result under
 * "proxykey116".
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class VertxProcessor$build609260703 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxProcessor.build");
        deploy_0(context, new Object[6]);
    }

    public void deploy_0(StartupContext context, Object[] output) {
        output[0] = new VertxRecorder();
        // Both maps are new and empty, so configureVertx receives no entries in either.
        output[2] = new HashMap<>();
        output[3] = output[2];
        output[4] = new HashMap<>();
        output[5] = output[4];
        Object vertx = context.getValue("proxykey60");
        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        VertxRecorder recorder = (VertxRecorder) output[0];
        recorder.configureVertx((Supplier) vertx, (Map) output[3], LaunchMode.valueOf("NORMAL"), (ShutdownContext) shutdownContext, (Map) output[5]);
        // The supplier is read again from "proxykey60"; no put happens between the two reads, so
        // forceStart gets the same object that configureVertx received.
        context.putValue("proxykey116", recorder.forceStart((Supplier) context.getValue("proxykey60")));
    }
}
