/*
 * Builds the context-propagation managed executor during runtime start. deploy records the step
 * name on the shared StartupContext, then deploy_0 reads the value an earlier step stored under
 * "proxykey57" and wraps it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

/**
 * Publishes the managed executor under "proxykey62", built on the executor of "proxykey57".
 */
public class SmallRyeContextPropagationProcessor$build1502909918 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        deploy_0(startupContext, new Object[2]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[0] = new SmallRyeContextPropagationRecorder();
        // The cast below throws ClassCastException if the stored value is not an ExecutorService.
        Object executor = startupContext.getValue("proxykey57");
        startupContext.putValue("proxykey62",
                ((SmallRyeContextPropagationRecorder) stack[0]).initializeManagedExecutor((ExecutorService) executor));
    }
}
