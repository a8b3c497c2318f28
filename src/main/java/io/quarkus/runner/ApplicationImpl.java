/*
 * Drives the startup of the service in two phases that share one StartupContext. Class
 * initialization reads the config and runs the first list of steps; doStart runs the second list
 * and prints the startup line; doStop closes the context. Each step reads and publishes values in
 * that context by key, so values stored during static init, such as the reactive messaging
 * context, are still there for the runtime steps. Steps run strictly in the order listed.
 */
package io.quarkus.runner;

import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.*;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

/**
 * The application that Quarkus.run loads: the static-init steps run once, when the class is
 * initialized, and the runtime steps in {@link #doStart}; each step runs after the steps that publish
 * the keys it reads.
 */
public class ApplicationImpl extends Application {

    /**
     * Shared by both phases and by every step; tests also read published values from it directly.
     */
    static final StartupContext STARTUP_CONTEXT;

    static {
        Timing.staticInitStarted(false);
        // Must come before any step, since the steps read the static Config fields this fills.
        Config.readConfig();
        STARTUP_CONTEXT = new StartupContext();
        deploy(new VertxCoreProcessor$ioThreadDetector1463825589(),
                new BlockingOperationControlBuildStep$blockingOP558072755(),
                new VertxCoreProcessor$createVertxThreadFactory1036986175(),
                new VertxCoreProcessor$createVertxContextHandlers784870001(),
                new AgroalProcessor$generateDataSourceSupportBean1786202856(),
                new DataSourcesExcludedFromHealthChecksProcessor$produceBean674002890(),
                new HibernateOrmCdiProcessor$generateDataSourceBeans560149093(),
                new HibernateOrmProcessor$build1341156762(),
                new HibernateValidatorProcessor$build1017180494(),
                new HttpSecurityProcessor$setupAuthenticationMechanisms1766469909(),
                new SmallRyeReactiveMessagingProcessor$build176803646(),
                new SyntheticBeansProcessor$initStatic1190120725(),
                new ArcProcessor$generateResources1025303321());
    }

    public ApplicationImpl() {
        super(false);
    }

    @Override
    protected void doStart(String[] args) {
        Timing.mainStarted();
        // Stored before the runtime steps so that they can read the arguments from the context.
        STARTUP_CONTEXT.setCommandLineArguments(args);
        // If a step throws, the exception leaves doStart, the steps after it do not run and no
        // startup line is printed.
        deploy(new BannerProcessor$recordBanner921118789(),
                new LoggingResourceProcessor$setupLoggingRuntimeInit1554649405(),
                new ConfigBuildStep$validateConfigValues1665125174(),
                new ThreadPoolSetup$createExecutor2117483448(),
                new ArcProcessor$setupExecutor1831044820(),
                new SmallRyeContextPropagationProcessor$build1502909918(),
                new VertxCoreProcessor$eventLoopCount1012482323(),
                new VertxCoreProcessor$build1776260624(),
                new VertxProcessor$build609260703(),
                new AgroalProcessor$generateDataSourceBeans109901991(),
                new OidcBuildStep$setup1317469360(),
                new VertxHttpProcessor$preinitializeRouter1141331088(),
                new VertxHttpProcessor$bodyHandler1176441513(),
                new SmallRyeOpenApiProcessor$handler137560085(),
                new SyntheticBeansProcessor$initRuntime975230615(),
                new HibernateOrmProcessor$startPersistenceUnits529384382(),
                new ResteasyStandaloneBuildStep$boot1152971327(),
                new VertxHttpProcessor$initializeRouter1092737031(),
                new VertxHttpProcessor$cors1709510616(),
                new StaticResourcesProcessor$runtimeInit1441913525(),
                new VertxHttpProcessor$finalizeRouter1136011590(),
                new ShutdownBuildStep$setupShutdown517492745(),
                new VertxHttpProcessor$openSocket1866188241());
        // The third argument appears in the printed startup line that StartTest checks for; the
        // first matches getName.
        Timing.printStartupTime("service", "1.0.0-SNAPSHOT", "2.7.6.Final",
                "agroal, cdi, hibernate-orm, hibernate-validator, jdbc-postgresql, narayana-jta, oidc, resteasy, "
                        + "security, smallrye-context-propagation, smallrye-health, smallrye-openapi, "
                        + "smallrye-reactive-messaging, vertx",
                "prod", false, false);
    }

    private static void deploy(StartupTask... steps) {
        // Runs the steps in array order against the single STARTUP_CONTEXT; no step is skipped or
        // retried.
        for (StartupTask step : steps) {
            step.deploy(STARTUP_CONTEXT);
        }
    }

    @Override
    protected void doStop() {
        // doStop only closes the context; ServiceTest checks after stop that the Arc container is
        // gone and that the data source refuses connections.
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        return "service";
    }
}
