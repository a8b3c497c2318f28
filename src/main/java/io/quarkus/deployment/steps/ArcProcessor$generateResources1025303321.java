/*
 * Creates the CDI container and initializes its bean container with three values that earlier
 * tasks stored. deploy_0 asks the recorder for the container, passing the ShutdownContext held in
 * the startup context, and publishes it under proxykey139. It then collects the values under
 * proxykey30, proxykey99 and proxykey136 into a list. Finally it reads the container back and
 * stores the result of initBeanContainer under proxykey141.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.List;

public class ArcProcessor$generateResources1025303321 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ArcProcessor.generateResources");
        deploy_0(startupContext, new Object[4]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        try {
            stack[0] = new ArcRecorder();
            Object shutdownContext = startupContext.getValue("io.quarkus.runtime.ShutdownContext");
            ArcRecorder recorder = (ArcRecorder) stack[0];
            // The container must be stored here because it is read back by the same key below.
            startupContext.putValue("proxykey139", recorder.getContainer((ShutdownContext) shutdownContext));
            // The capacity of three matches the three adds, and their order fixes the order of the
            // list passed to initBeanContainer.
            stack[2] = new ArrayList<>(3);
            List resources = (List) stack[2];
            resources.add(startupContext.getValue("proxykey30"));
            resources.add(startupContext.getValue("proxykey99"));
            resources.add(startupContext.getValue("proxykey136"));
            stack[3] = resources;

            Object container = startupContext.getValue("proxykey139");
            startupContext.putValue("proxykey141",
                    recorder.initBeanContainer((ArcContainer) container, (List) stack[3]));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the inferred type parameter lets a checked exception leave a
        // method that declares none. The method never returns normally, and its RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
