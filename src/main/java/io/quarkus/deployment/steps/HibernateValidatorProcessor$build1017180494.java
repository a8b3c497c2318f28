/*
 * Runs as a startup task that takes the locale and validator build-time config roots and the
 * shutdown context, and stores two recorder results in the StartupContext under their keys.
 */
package io.quarkus.deployment.steps;

import io.quarkus.hibernate.validator.runtime.HibernateValidatorBuildTimeConfig;
import io.quarkus.hibernate.validator.runtime.HibernateValidatorRecorder;
import io.quarkus.runtime.LocalesBuildTimeConfig;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.HashSet;

/**
 * Publishes the validator factory listener under "proxykey136" (no class is constrained here) and the
 * ResteasyConfigSupport supplier under "proxykey42".
 */
public class HibernateValidatorProcessor$build1017180494 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("HibernateValidatorProcessor.build");
        deploy_0(startupContext, new Object[4]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[0] = new HibernateValidatorRecorder();
        stack[2] = Config.LocalesBuildTimeConfig;
        stack[3] = Config.HibernateValidatorBuildTimeConfig;
        HibernateValidatorRecorder recorder = (HibernateValidatorRecorder) stack[0];
        // The shutdown context is looked up with its class name as the key and cast to
        // ShutdownContext before it is handed to the validator factory setup.
        Object shutdownContext = startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        // The result is published as it comes back from the recorder, so any step that reads
        // "proxykey136" receives the same object.
        startupContext.putValue("proxykey136", recorder.initializeValidatorFactory(new HashSet<>(),
                new HashSet<>(), false, true, (ShutdownContext) shutdownContext,
                (LocalesBuildTimeConfig) stack[2], (HibernateValidatorBuildTimeConfig) stack[3]));
        // The supplier is built with false as its only argument and stored for later steps to read
        // by key.
        startupContext.putValue("proxykey42", recorder.resteasyConfigSupportSupplier(false));
    }
}
