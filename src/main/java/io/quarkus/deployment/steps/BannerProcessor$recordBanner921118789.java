/*
 * Builds the startup banner supplier. It wraps the runtime banner config from the shared Config
 * holder in a RuntimeValue and passes it to the BannerRecorder constructor. The supplier made from
 * the given multi-line text is stored under proxykey52.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.BannerRecorder;
import io.quarkus.runtime.BannerRuntimeConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class BannerProcessor$recordBanner921118789 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("BannerProcessor.recordBanner");
        deploy_0(startupContext, new Object[3]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[2] = Config.BannerRuntimeConfig;
        BannerRuntimeConfig bannerConfig = (BannerRuntimeConfig) stack[2];
        // This recorder takes its config through the constructor, so it is created after the
        // config is read rather than first.
        RuntimeValue configValue = new RuntimeValue<>(bannerConfig);
        stack[0] = new BannerRecorder(configValue);
        // The text has escaped backslashes and newline-separated rows. When editing it, keep the
        // Java escapes, since each \\ stands for one backslash.
        startupContext.putValue("proxykey52",
                ((BannerRecorder) stack[0]).provideBannerSupplier(
                        "__  ____  __  _____   ___  __ ____  ______ \n --/ __ \\/ / / / _ | / _ \\/ //_/ / / / __/ \n -/ /_/ / /_/ / __ |/ , _/ ,< / /_/ /\\ \\   \n--\\___\\_\\____/_/ |_/_/|_/_/|_|\\____/___/   \n"));
    }
}
