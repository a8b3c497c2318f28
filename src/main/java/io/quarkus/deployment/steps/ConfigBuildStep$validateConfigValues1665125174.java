/*
 * Registers twelve configuration properties for validation at startup. Each
 * ConfigValidationMetadata pairs a property name with the type its value is checked against, an
 * empty list, and a default given as text or null. deploy_0 puts each one in an even slot and
 * copies it to the next odd slot. It then adds the odd slots to one HashSet and hands that set to
 * ConfigRecorder.validateConfigProperties.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ConfigRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.Collections;
import java.util.HashSet;

public class ConfigBuildStep$validateConfigValues1665125174 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ConfigBuildStep.validateConfigValues");
        // The 28 slots hold the recorder in 0, the twelve metadata pairs in 2 through 25, and the
        // set in 26 with its copy in 27. Adding a property means enlarging this array and moving
        // the set's slots.
        deploy_0(startupContext, new Object[28]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[0] = new ConfigRecorder();
        stack[26] = new HashSet<>();

        // Type names are written as they stand: primitives such as int here, and fully qualified
        // classes such as java.lang.String in other entries.
        stack[2] = new ConfigRecorder.ConfigValidationMetadata("io.smallrye.health.timeout.seconds", "int",
                Collections.emptyList(), "60");
        // The set below is filled from the odd slots, so every new entry needs this copy step.
        stack[3] = stack[2];

        // The null default means no default text is supplied for this property, unlike entries
        // such as the "60" above.
        stack[4] = new ConfigRecorder.ConfigValidationMetadata("trusty.explainability.enabled", "java.lang.Boolean",
                Collections.emptyList(), null);
        stack[5] = stack[4];

        // This property and the smallrye.messaging one further down declare the same int type and
        // the same default, "128".
        stack[6] = new ConfigRecorder.ConfigValidationMetadata("mp.messaging.emitter.default-buffer-size", "int",
                Collections.emptyList(), "128");
        stack[7] = stack[6];

        stack[8] = new ConfigRecorder.ConfigValidationMetadata("trusty.messaging.nack_on_any_exception", "boolean",
                Collections.emptyList(), "false");
        stack[9] = stack[8];

        stack[10] = new ConfigRecorder.ConfigValidationMetadata("io.smallrye.health.uncheckedExceptionDataStyle",
                "java.lang.String", Collections.emptyList(), "rootCause");
        stack[11] = stack[10];

        stack[12] = new ConfigRecorder.ConfigValidationMetadata("smallrye-messaging-strict-binding", "boolean",
                Collections.emptyList(), "false");
        stack[13] = stack[12];

        stack[14] = new ConfigRecorder.ConfigValidationMetadata("smallrye.messaging.emitter.default-buffer-size", "int",
                Collections.emptyList(), "128");
        stack[15] = stack[14];

        stack[16] = new ConfigRecorder.ConfigValidationMetadata("io.smallrye.health.emptyChecksOutcome",
                "java.lang.String", Collections.emptyList(), "UP");
        stack[17] = stack[16];

        stack[18] = new ConfigRecorder.ConfigValidationMetadata(
                "trusty.explainability.counterfactual.results.window.length", "int", Collections.emptyList(), "10");
        stack[19] = stack[18];

        stack[20] = new ConfigRecorder.ConfigValidationMetadata("quarkus.http.proxy.enable-forwarded-prefix", "boolean",
                Collections.emptyList(), null);
        stack[21] = stack[20];

        // The default is written as text, "60", even though the declared type is java.lang.Long.
        stack[22] = new ConfigRecorder.ConfigValidationMetadata(
                "trusty.explainability.counterfactuals.maxRunningTimeSeconds", "java.lang.Long",
                Collections.emptyList(), "60");
        stack[23] = stack[22];

        stack[24] = new ConfigRecorder.ConfigValidationMetadata("io.smallrye.health.context.propagation", "boolean",
                Collections.emptyList(), "false");
        stack[25] = stack[24];

        // The order of the adds does not shape the result, since HashSet keeps no insertion order.
        HashSet validationEntries = (HashSet) stack[26];
        validationEntries.add(stack[3]);
        validationEntries.add(stack[5]);
        validationEntries.add(stack[7]);
        validationEntries.add(stack[9]);
        validationEntries.add(stack[11]);
        validationEntries.add(stack[13]);
        validationEntries.add(stack[15]);
        validationEntries.add(stack[17]);
        validationEntries.add(stack[19]);
        validationEntries.add(stack[21]);
        validationEntries.add(stack[23]);
        validationEntries.add(stack[25]);
        stack[27] = validationEntries;

        ((ConfigRecorder) stack[0]).validateConfigProperties((HashSet) stack[27]);
    }
}
