/*
 * Creates the thread factory through VertxCoreRecorder.createThreadFactory and stores it under
 * proxykey49, the key ThreadPoolSetup.createExecutor reads.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$createVertxThreadFactory1036986175 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.createVertxThreadFactory");
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] slots) {
        slots[0] = new VertxCoreRecorder();
        // The mode is looked up by name, and LaunchMode.valueOf throws IllegalArgumentException
        // for a name that matches no constant.
        Object threadFactory = ((VertxCoreRecorder)(slots[0])).createThreadFactory(LaunchMode.valueOf("NORMAL"));
        context.putValue("proxykey49", threadFactory);
    }
}
