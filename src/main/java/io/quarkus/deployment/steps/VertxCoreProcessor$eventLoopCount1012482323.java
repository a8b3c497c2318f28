/*
 * Computes the event-loop thread count from VertxConfiguration with calculateEventLoopThreads and
 * stores the result under proxykey46 in the startup context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

public class VertxCoreProcessor$eventLoopCount1012482323 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.eventLoopCount");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] slots) {
        slots[0] = new VertxCoreRecorder();
        // The configuration object comes from a static field on Config and is cast to
        // VertxConfiguration for the call; slot 0 holds the recorder and slot 2 the configuration.
        slots[2] = Config.VertxConfiguration;
        Object eventLoopThreads = ((VertxCoreRecorder)(slots[0])).calculateEventLoopThreads(((VertxConfiguration)(slots[2])));
        context.putValue("proxykey46", eventLoopThreads);
    }
}
