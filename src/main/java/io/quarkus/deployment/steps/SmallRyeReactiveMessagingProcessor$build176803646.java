/*
 * Runs once during static init, so the context it stores stays in the StartupContext for every
 * runtime step. deploy names the step, then deploy_0 asks a fresh recorder for a context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.reactivemessaging.runtime.SmallRyeReactiveMessagingRecorder;

import java.util.ArrayList;

/**
 * Publishes the reactive messaging context under "proxykey128"; no mediator, worker, emitter or
 * channel is declared here.
 */
public class SmallRyeReactiveMessagingProcessor$build176803646 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SmallRyeReactiveMessagingProcessor.build");
        deploy_0(startupContext, new Object[2]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[0] = new SmallRyeReactiveMessagingRecorder();
        // Each argument is its own new, empty ArrayList, so no two parameters share a list.
        startupContext.putValue("proxykey128", ((SmallRyeReactiveMessagingRecorder) stack[0]).createContext(
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>()));
    }
}
