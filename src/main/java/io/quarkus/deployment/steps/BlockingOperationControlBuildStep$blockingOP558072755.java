/*
 * At startup, passes a one-element list holding the value stored under proxykey45 to
 * BlockingOperationRecorder.control.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.List;

public class BlockingOperationControlBuildStep$blockingOP558072755 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("BlockingOperationControlBuildStep.blockingOP");
        deploy_0(startupContext, new Object[4]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[0] = new BlockingOperationRecorder();
        // The capacity of one matches the single add below, so each further control needs its own
        // add here.
        stack[2] = new ArrayList<>(1);
        List controls = (List) stack[2];
        controls.add(startupContext.getValue("proxykey45"));
        stack[3] = controls;
        ((BlockingOperationRecorder) stack[0]).control((List) stack[3]);
    }
}
