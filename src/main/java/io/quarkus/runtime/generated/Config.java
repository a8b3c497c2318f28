/*
 * Holds one static field per config root and fills them all in one pass. readConfig builds a
 * SmallRyeConfig and installs it globally. It then reads each root through
 * ConfigInstantiator.handleObject, or, for roots and groups that method cannot handle, through
 * readGroup with an explicit prefix or by setting fields by hand. The fields stay null until
 * readConfig runs and the startup steps read them directly, so it must run before any step. Some
 * roots are read in two stages, where a second readGroup call fills a nested group in place.
 */
package io.quarkus.runtime.generated;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import io.quarkus.agroal.runtime.DataSourcesJdbcBuildTimeConfig;
import io.quarkus.agroal.runtime.DataSourcesJdbcRuntimeConfig;
import io.quarkus.datasource.runtime.DataSourceBuildTimeConfig;
import io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig;
import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.hibernate.orm.runtime.HibernateOrmRuntimeConfig;
import io.quarkus.hibernate.validator.runtime.HibernateValidatorBuildTimeConfig;
import io.quarkus.oidc.runtime.OidcConfig;
import io.quarkus.resteasy.runtime.ResteasyVertxConfig;
import io.quarkus.runtime.BannerRuntimeConfig;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.LocalesBuildTimeConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.TlsConfig;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.console.ConsoleRuntimeConfig;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.HttpHostConfigSource;
import io.smallrye.config.SmallRyeConfig;

/**
 * The config roots the steps read, filled by {@link #readConfig()} from the service's MicroProfile config
 * (application.properties, environment, system properties) before the first step runs.
 */
public class Config {

    /**
     * Each field is assigned on every readConfig call, so calling it again replaces each root with
     * a new object.
     */
    public static BannerRuntimeConfig BannerRuntimeConfig;
    public static ThreadPoolConfig ThreadPoolConfig;
    public static VertxConfiguration VertxConfiguration;
    public static DataSourcesBuildTimeConfig DataSourcesBuildTimeConfig;
    public static DataSourcesRuntimeConfig DataSourcesRuntimeConfig;
    public static DataSourcesJdbcBuildTimeConfig DataSourcesJdbcBuildTimeConfig;
    public static DataSourcesJdbcRuntimeConfig DataSourcesJdbcRuntimeConfig;
    public static HttpBuildTimeConfig HttpBuildTimeConfig;
    /**
     * Read by the CORS and OpenAPI steps.
     */
    public static HttpConfiguration HttpConfiguration_2;
    public static LiveReloadConfig LiveReloadConfig_2;
    public static ShutdownConfig ShutdownConfig;
    public static LogConfig LogConfig;
    public static LogBuildTimeConfig LogBuildTimeConfig;
    public static ConsoleRuntimeConfig ConsoleRuntimeConfig;
    public static HibernateOrmRuntimeConfig HibernateOrmRuntimeConfig;
    public static HibernateValidatorBuildTimeConfig HibernateValidatorBuildTimeConfig;
    public static LocalesBuildTimeConfig LocalesBuildTimeConfig;
    public static OidcConfig OidcConfig;
    public static TlsConfig TlsConfig;
    public static OpenApiRuntimeConfig OpenApiRuntimeConfig;
    public static ResteasyVertxConfig ResteasyVertxConfig;

    public static void readConfig() {
        // The HTTP host source gets ordinal Integer.MIN_VALUE + 100, that is -2147483548, so any
        // source with a higher ordinal that sets the same property wins over it.
        SmallRyeConfig config = ConfigUtils.configBuilder(true, LaunchMode.NORMAL)
                .withSources(new HttpHostConfigSource(Integer.MIN_VALUE + 100)).build();
        // The handleObject calls that take only a supplier get no config argument, so the config
        // is installed globally here, before the first of them.
        QuarkusConfigFactory.setConfig(config);
        BannerRuntimeConfig = readGroup(config, "quarkus.banner", new io.quarkus.runtime.BannerRuntimeConfig());
        ThreadPoolConfig = ConfigInstantiator.handleObject(io.quarkus.runtime.ThreadPoolConfig::new);
        VertxConfiguration = ConfigInstantiator.handleObject(io.quarkus.vertx.core.runtime.config.VertxConfiguration::new);
        // Two fields of this root are no config items, which ConfigInstantiator cannot fill.
        DataSourcesBuildTimeConfig = new io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig();
        DataSourcesBuildTimeConfig.defaultDataSource = readGroup(config, "quarkus.datasource", new DataSourceBuildTimeConfig());
        // Named data sources are not read: the map stays empty, so only the default source is
        // configured.
        DataSourcesBuildTimeConfig.namedDataSources = new HashMap<>();
        // An absent property means health checks are on; a value that cannot convert to Boolean
        // makes the call throw.
        DataSourcesBuildTimeConfig.healthEnabled = config.getOptionalValue("quarkus.datasource.health.enabled", Boolean.class)
                .orElse(true);
        // Both stay empty rather than null, so readers can call Optional methods on them.
        DataSourcesBuildTimeConfig.url = Optional.empty();
        DataSourcesBuildTimeConfig.driver = Optional.empty();
        DataSourcesRuntimeConfig = ConfigInstantiator.handleObject(io.quarkus.datasource.runtime.DataSourcesRuntimeConfig::new);
        // Relies on handleObject having set defaultDataSource to an object; readGroup fills it in
        // place and its return value is dropped.
        readGroup(config, "quarkus.datasource", DataSourcesRuntimeConfig.defaultDataSource);
        DataSourcesJdbcBuildTimeConfig = ConfigInstantiator.handleObject(io.quarkus.agroal.runtime.DataSourcesJdbcBuildTimeConfig::new);
        DataSourcesJdbcRuntimeConfig = ConfigInstantiator.handleObject(io.quarkus.agroal.runtime.DataSourcesJdbcRuntimeConfig::new);
        HttpBuildTimeConfig = ConfigInstantiator.handleObject(io.quarkus.vertx.http.runtime.HttpBuildTimeConfig::new);
        HttpConfiguration_2 = ConfigInstantiator.handleObject(io.quarkus.vertx.http.runtime.HttpConfiguration::new);
        LiveReloadConfig_2 = ConfigInstantiator.handleObject(io.quarkus.runtime.LiveReloadConfig::new);
        ShutdownConfig = ConfigInstantiator.handleObject(io.quarkus.runtime.shutdown.ShutdownConfig::new);
        LogConfig = ConfigInstantiator.handleObject(io.quarkus.runtime.logging.LogConfig::new);
        LogBuildTimeConfig = ConfigInstantiator.handleObject(io.quarkus.runtime.logging.LogBuildTimeConfig::new);
        ConsoleRuntimeConfig = ConfigInstantiator.handleObject(io.quarkus.runtime.console.ConsoleRuntimeConfig::new);
        // The root is read first and its defaultPersistenceUnit group afterwards with the same
        // prefix, which needs that field to hold an object after this call.
        HibernateOrmRuntimeConfig = readGroup(config, "quarkus.hibernate-orm",
                new io.quarkus.hibernate.orm.runtime.HibernateOrmRuntimeConfig());
        readGroup(config, "quarkus.hibernate-orm", HibernateOrmRuntimeConfig.defaultPersistenceUnit);
        HibernateValidatorBuildTimeConfig = readGroup(config, "quarkus.hibernate-validator",
                new io.quarkus.hibernate.validator.runtime.HibernateValidatorBuildTimeConfig());
        // Named PARENT, with a set of locales: ConfigInstantiator knows neither.
        LocalesBuildTimeConfig = new io.quarkus.runtime.LocalesBuildTimeConfig();
        // Falls back to the JVM's default locale when the property is absent.
        LocalesBuildTimeConfig.defaultLocale = config.getOptionalValue("quarkus.default-locale", Locale.class)
                .orElse(Locale.getDefault());
        // Needs defaultLocale set first. With no quarkus.locales the set holds just the default
        // locale, and a list such as en,en,fr collapses to two entries in the HashSet.
        LocalesBuildTimeConfig.locales = new HashSet<>(config.getOptionalValues("quarkus.locales", Locale.class)
                .orElse(List.of(LocalesBuildTimeConfig.defaultLocale)));
        OidcConfig = ConfigInstantiator.handleObject(io.quarkus.oidc.runtime.OidcConfig::new);
        // Fills the default tenant from items directly under quarkus.oidc, as with the data source
        // and persistence unit groups.
        readGroup(config, "quarkus.oidc", OidcConfig.defaultTenant);
        TlsConfig = ConfigInstantiator.handleObject(io.quarkus.runtime.TlsConfig::new);
        OpenApiRuntimeConfig = ConfigInstantiator.handleObject(io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig::new);
        ResteasyVertxConfig = ConfigInstantiator.handleObject(io.quarkus.resteasy.runtime.ResteasyVertxConfig::new);
    }

    /**
     * Fills a config root or group with the items under this prefix, as ConfigInstantiator does for the roots
     * whose prefix it derives from their class name: here for the roots that stand under another name and for
     * the groups named PARENT, whose items stand directly under their root's prefix.
     */
    private static <T> T readGroup(SmallRyeConfig config, String prefix, T group) {
        try {
            // Looks up ConfigInstantiator's four-argument handleObject by its exact parameter
            // types; if that signature is not found, NoSuchMethodException ends in the
            // IllegalStateException below.
            Method read = ConfigInstantiator.class.getDeclaredMethod("handleObject", String.class, Object.class,
                    SmallRyeConfig.class, List.class);
            // Lifts Java access checks so the method can be invoked from this class.
            read.setAccessible(true);
            // The method takes a List of names while getPropertyNames yields an Iterable, so every
            // property name is copied here on each call.
            List<String> names = new ArrayList<>();
            for (String name : config.getPropertyNames()) {
                names.add(name);
            }
            // The null target means a static call; the group object is filled in place and
            // returned as passed.
            read.invoke(null, prefix, group, config, names);
            return group;
        } catch (ReflectiveOperationException e) {
            // An exception thrown inside handleObject, such as a failed conversion, arrives
            // wrapped in InvocationTargetException and ends up in the cause chain of this
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
