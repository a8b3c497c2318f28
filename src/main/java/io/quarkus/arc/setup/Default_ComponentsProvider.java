/*
 * Builds the beans that Arc's container serves for this service and hands them over as a
 * Components object. getComponents registers three kinds of bean: config roots read from Config's
 * public fields, synthetic beans whose instances come from ArcRecorder.supplierMap by id, and
 * plain classes that inject builds by reflection. inject fills constructor parameters and fields
 * through resolve, which reads config properties or asks Arc.container() for beans, so instances
 * can only be created once the container is running. Bean carries the types, qualifiers and scope
 * the container matches lookups against. For request scoped beans it hands out a proxy that
 * reaches the active request's instance on each call.
 */
package io.quarkus.arc.setup;

import io.quarkus.agroal.runtime.DataSources;
import io.quarkus.agroal.runtime.health.DataSourceHealthCheck;
import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.hibernate.orm.runtime.JPAConfig;
import io.quarkus.hibernate.orm.runtime.RequestScopedSessionHolder;
import io.quarkus.hibernate.orm.runtime.TransactionSessions;
import io.quarkus.jdbc.postgresql.runtime.PostgreSQLAgroalConnectionConfigurer;
import io.quarkus.netty.BossEventLoopGroup;
import io.quarkus.netty.MainEventLoopGroup;
import io.quarkus.runtime.annotations.CommandLineArguments;
import io.quarkus.runtime.generated.Config;
import io.quarkus.security.runtime.IdentityProviderManagerCreator;
import io.quarkus.security.runtime.SecurityIdentityAssociation;
import io.quarkus.security.identity.IdentityProviderManager;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationProvider;
import io.quarkus.smallrye.health.runtime.QuarkusAsyncHealthCheckFactory;
import io.quarkus.smallrye.openapi.runtime.OpenApiDocumentService;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.quarkus.vertx.http.runtime.security.HttpAuthenticator;
import io.quarkus.vertx.http.runtime.security.HttpAuthorizer;
import io.quarkus.vertx.http.runtime.security.PathMatchingHttpSecurityPolicy;
import io.quarkus.security.spi.runtime.AuthorizationController;
import io.smallrye.config.inject.ConfigProducerUtil;
import io.smallrye.context.SmallRyeThreadContext;
import io.smallrye.health.SmallRyeHealthReporter;
import io.smallrye.health.registry.LivenessHealthRegistry;
import io.smallrye.health.registry.ReadinessHealthRegistry;
import io.smallrye.health.registry.StartupHealthRegistry;
import io.smallrye.health.registry.WellnessHealthRegistry;
import io.vertx.ext.web.RoutingContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.Dependent;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.Default;
import javax.enterprise.inject.Instance;
import javax.enterprise.util.AnnotationLiteral;
import javax.inject.Inject;
import javax.inject.Qualifier;
import javax.inject.Singleton;
import javax.transaction.TransactionManager;
import javax.transaction.TransactionSynchronizationRegistry;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.inject.ConfigProperty;

import com.arjuna.ats.internal.jta.transaction.arjunacore.TransactionSynchronizationRegistryImple;

/**
 * The service's beans, as Arc finds them through META-INF/services: the config roots of {@link Config},
 * the synthetic beans whose suppliers SyntheticBeansProcessor hands to {@link ArcRecorder#supplierMap},
 * and the classes that the recorders and handlers look up, created with their injection points filled.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents() {
        List<InjectableBean<?>> beans = new ArrayList<>();
        // getFields returns only public fields, so each public config root becomes a singleton
        // typed by the field's declared type; the field is read only when the factory runs, not
        // while this list is built.
        for (Field root : Config.class.getFields()) {
            beans.add(new Bean<>(root.getType(), Singleton.class, () -> read(root)));
        }
        // MicroProfile Config itself is served as a singleton, taken from
        // ConfigProvider.getConfig() when it is first created.
        beans.add(new Bean<>(org.eclipse.microprofile.config.Config.class, Singleton.class, ConfigProvider::getConfig));
        // The synthetic beans of SyntheticBeansProcessor.initStatic and initRuntime, by their ids.
        for (String id : List.of(
                "io_quarkus_smallrye_reactivemessaging_runtime_SmallRyeReactiveMessagingRecorder$SmallRyeReactiveMessagingContext_97d170e1550eee4afc0af065b78cda302a97674c",
                "org_hibernate_SessionFactory_3cb728d15a0a04006cc75d03f784feb2bba9a5fb",
                "io_quarkus_hibernate_orm_runtime_JPAConfigSupport_97d170e1550eee4afc0af065b78cda302a97674c",
                "org_hibernate_Session_3cb728d15a0a04006cc75d03f784feb2bba9a5fb",
                "io_quarkus_agroal_runtime_DataSourceSupport_97d170e1550eee4afc0af065b78cda302a97674c",
                "io_quarkus_hibernate_validator_runtime_jaxrs_ResteasyConfigSupport_97d170e1550eee4afc0af065b78cda302a97674c",
                "io_quarkus_datasource_runtime_DataSourcesHealthSupport_97d170e1550eee4afc0af065b78cda302a97674c",
                "io_vertx_core_Vertx_97d170e1550eee4afc0af065b78cda302a97674c",
                "io_vertx_mutiny_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c",
                "org_eclipse_microprofile_openapi_OASFilter_97d170e1550eee4afc0af065b78cda302a97674c",
                "io_smallrye_context_SmallRyeManagedExecutor_97d170e1550eee4afc0af065b78cda302a97674c",
                "io_vertx_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c",
                "io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_97d170e1550eee4afc0af065b78cda302a97674c",
                "io_quarkus_oidc_runtime_TenantConfigBean_97d170e1550eee4afc0af065b78cda302a97674c",
                "io_agroal_api_AgroalDataSource_3cb728d15a0a04006cc75d03f784feb2bba9a5fb",
                "io_quarkus_oidc_runtime_DefaultTokenIntrospectionUserInfoCache_97d170e1550eee4afc0af065b78cda302a97674c")) {
            // Each of these carries @Default, plus the @Any that every Bean adds.
            beans.add(synthetic(id, Default.Literal.INSTANCE));
        }
        // Both event loop groups get the same type from their ids, so only their qualifiers tell
        // them apart: MainEventLoopGroup for one, BossEventLoopGroup for the other.
        beans.add(synthetic("io_netty_channel_EventLoopGroup_680c87c5b8808c6f92499240dd1a2c28387f21e0",
                MainEventLoopGroup.Literal.INSTANCE));
        beans.add(synthetic("io_netty_channel_EventLoopGroup_6dfeb892fe74673f0da1d912091f4301b010770d",
                BossEventLoopGroup.Literal.INSTANCE));
        // The id yields java.lang.Object as the bean class, so String[] is added to the types by
        // hand; with the CommandLineArguments qualifier this lets an injection point of type
        // String[] marked @CommandLineArguments match it.
        Bean<Object> arguments = synthetic("java_lang_Object_378331e485730beeab5690cc37406fbaf5d47707",
                new CommandLineArgumentsLiteral());
        arguments.types.add(String[].class);
        beans.add(arguments);

        // The Narayana transaction manager and a new TransactionSynchronizationRegistryImple are
        // exposed under the javax.transaction interfaces, each as a singleton.
        beans.add(new Bean<>(TransactionManager.class, Singleton.class,
                com.arjuna.ats.jta.TransactionManager::transactionManager));
        beans.add(new Bean<>(TransactionSynchronizationRegistry.class, Singleton.class,
                TransactionSynchronizationRegistryImple::new));
        beans.add(new Bean<>(SmallRyeThreadContext.class, Singleton.class,
                () -> new SmallRyeContextPropagationProvider().getAllThreadContext()));
        // IdentityProviderManagerCreator is not registered as a bean here; a fresh instance is
        // injected only to call ipm(), whose result becomes the application scoped bean.
        beans.add(new Bean<>(IdentityProviderManager.class, ApplicationScoped.class,
                () -> inject(IdentityProviderManagerCreator.class).ipm()));
        // Each listed class becomes a class bean: its scope and qualifiers come from its own
        // annotations, and inject builds it whenever its context asks for a new instance.
        for (Class<?> type : List.of(DataSources.class, PostgreSQLAgroalConnectionConfigurer.class, JPAConfig.class,
                TransactionSessions.class, RequestScopedSessionHolder.class, PathMatchingHttpSecurityPolicy.class,
                HttpAuthenticator.class, HttpAuthorizer.class, AuthorizationController.class,
                SecurityIdentityAssociation.class, CurrentVertxRequest.class, SmallRyeHealthReporter.class,
                LivenessHealthRegistry.class, ReadinessHealthRegistry.class, WellnessHealthRegistry.class,
                StartupHealthRegistry.class, QuarkusAsyncHealthCheckFactory.class, DataSourceHealthCheck.class,
                OpenApiDocumentService.class)) {
            beans.add(new Bean<>(type));
        }
        // Only beans are supplied; the other three arguments are given empty.
        return new Components(beans, Collections.emptyList(), Collections.emptyList(), Collections.emptyMap());
    }

    /** A synthetic bean: its type stands in its id before the hash, and its instance comes from the supplier map. */
    static Bean<Object> synthetic(String id, Annotation qualifier) {
        // The part before the last underscore is the type name with dots written as underscores:
        // for "io_vertx_core_Vertx_" followed by the hash, this gives "io.vertx.core.Vertx"; a
        // '$', as in the messaging context id, is kept and so names the nested class.
        String typeName = id.substring(0, id.lastIndexOf('_')).replace('_', '.');
        try {
            // Passing false loads the class without running its static initializers, so no code of
            // the bean's type runs while the list is built.
            Class<?> type = Class.forName(typeName, false, Default_ComponentsProvider.class.getClassLoader());
            // The supplier is looked up in ArcRecorder.supplierMap only when the bean is created,
            // so the map can be filled after getComponents runs; if the id is still absent then,
            // get() is called on null and throws NullPointerException.
            return new Bean<>(id, type, Singleton.class, () -> ArcRecorder.supplierMap.get(id).get(), qualifier);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No type for synthetic bean " + id, e);
        }
    }

    /**
     * Reads the static value of a config root; IllegalAccessException is rethrown unchecked so
     * this can be called from a Supplier.
     */
    static Object read(Field field) {
        try {
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates an instance of the class with its constructor, fields and post-construct callbacks injected. */
    static <T> T inject(Class<T> type) {
        try {
            // A class with exactly one declared constructor uses it; otherwise the no-argument
            // constructor is taken, and getDeclaredConstructor throws NoSuchMethodException if
            // there is none.
            Constructor<?> constructor = type.getDeclaredConstructors().length == 1 ? type.getDeclaredConstructors()[0]
                    : type.getDeclaredConstructor();
            // A constructor carrying @Inject overrides that choice; if several carry it, the last
            // one returned by getDeclaredConstructors is used.
            for (Constructor<?> candidate : type.getDeclaredConstructors()) {
                if (candidate.isAnnotationPresent(Inject.class)) {
                    constructor = candidate;
                }
            }
            Object[] arguments = new Object[constructor.getParameterCount()];
            for (int i = 0; i < arguments.length; i++) {
                // Each parameter is resolved from its generic type, so Instance<Foo> keeps its
                // type argument, and its parameter annotations supply @ConfigProperty or
                // qualifiers.
                arguments[i] = resolve(constructor.getGenericParameterTypes()[i], constructor.getParameterAnnotations()[i]);
            }
            // setAccessible lets a private or package-private constructor be called.
            constructor.setAccessible(true);
            T instance = type.cast(constructor.newInstance(arguments));
            // Fields are filled from the topmost superclass down, after construction and before
            // @PostConstruct, so callbacks see every injected field.
            for (Class<?> c : hierarchy(type)) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Inject.class)) {
                        field.setAccessible(true);
                        field.set(instance, resolve(field.getGenericType(), field.getAnnotations()));
                    }
                }
            }
            callbacks(instance, PostConstruct.class);
            return instance;
        } catch (ReflectiveOperationException e) {
            throw unchecked(e);
        }
    }

    /** Calls the methods of the instance's classes that carry this annotation, those of superclasses first. */
    static void callbacks(Object instance, Class<? extends Annotation> annotation) {
        try {
            // hierarchy lists the classes top down, so a parent's callbacks run before its
            // subclass's; only declared methods are scanned, and invoke passes no arguments, so a
            // callback must take none.
            for (Class<?> c : hierarchy(instance.getClass())) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(annotation)) {
                        method.setAccessible(true);
                        method.invoke(instance);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw unchecked(e);
        }
    }

    /** What a constructor or method threw, or the failure to call it, as an unchecked exception. */
    static RuntimeException unchecked(ReflectiveOperationException e) {
        // An InvocationTargetException is unwrapped so the callee's own exception surfaces: a
        // RuntimeException is returned as it is, while a checked exception, an Error or a
        // reflection failure is wrapped in IllegalStateException.
        Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
        return cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
    }

    static List<Class<?>> hierarchy(Class<?> type) {
        List<Class<?>> hierarchy = new ArrayList<>();
        // Inserting at index 0 reverses the superclass walk, so for C extends B extends A the list
        // is [A, B, C]; Object itself is never included.
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        return hierarchy;
    }

    /** The value of one injection point: a config property, an Instance or a bean. */
    static Object resolve(Type type, Annotation[] annotations) {
        // A @ConfigProperty ends the scan at once, so qualifiers next to it are ignored; other
        // annotations count only if their type is itself marked @Qualifier.
        List<Annotation> qualifiers = new ArrayList<>();
        for (Annotation annotation : annotations) {
            if (annotation instanceof ConfigProperty) {
                ConfigProperty property = (ConfigProperty) annotation;
                // UNCONFIGURED_VALUE marks a property with no default, so it is passed on as null
                // rather than as the marker text.
                String defaultValue = ConfigProperty.UNCONFIGURED_VALUE.equals(property.defaultValue()) ? null
                        : property.defaultValue();
                return ConfigProducerUtil.getValue(property.name(), type, defaultValue, ConfigProvider.getConfig());
            }
            if (annotation.annotationType().isAnnotationPresent(Qualifier.class)) {
                qualifiers.add(annotation);
            }
        }
        Annotation[] required = qualifiers.toArray(new Annotation[0]);
        // raw drops type arguments, so Instance<Foo> gives Instance.class.
        Class<?> raw = raw(type);
        if (raw == Instance.class) {
            // For Instance<Foo>, Foo's raw class is selected with the gathered qualifiers, giving
            // a handle that resolves later instead of an instance now.
            return Arc.container().select(raw(((ParameterizedType) type).getActualTypeArguments()[0]), required);
        }
        // Any other type is looked up by raw class and qualifiers and its instance taken at once.
        return Arc.container().instance(raw, required).get();
    }

    static Class<?> raw(Type type) {
        // A Class is kept, so String[].class stays itself; a type variable, wildcard or generic
        // array type falls back to Object.class.
        return type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
    }

    static void addTypes(Class<?> type, Set<Type> types) {
        // Set.add returning false stops the recursion on a type already seen, so an interface
        // reached by two paths is walked once; the null check ends the walk above Object and at
        // interfaces, whose superclass is null.
        if (type != null && types.add(type)) {
            addTypes(type.getSuperclass(), types);
            for (Class<?> implemented : type.getInterfaces()) {
                addTypes(implemented, types);
            }
        }
    }

    /** A bean of this service: its types are its class and all that the class extends or implements. */
    static final class Bean<T> implements InjectableBean<T> {

        final String id;
        final Class<?> beanClass;
        final Class<? extends Annotation> scope;
        final Supplier<?> factory;
        final Set<Type> types = new HashSet<>();
        final Set<Annotation> qualifiers = new HashSet<>();
        private boolean classBean;
        /**
         * volatile so a proxy assigned by one thread in get is seen by the others.
         */
        private volatile T clientProxy;

        Bean(String id, Class<?> beanClass, Class<? extends Annotation> scope, Supplier<?> factory,
                Annotation... qualifiers) {
            this.id = id;
            this.beanClass = beanClass;
            this.scope = scope;
            this.factory = factory;
            // Object is a type of every bean; addTypes then adds the class, its superclasses and
            // each interface they reach.
            types.add(Object.class);
            addTypes(beanClass, types);
            Collections.addAll(this.qualifiers, qualifiers);
            // Every bean carries @Any, so a lookup qualified only by @Any matches any of them.
            this.qualifiers.add(Any.Literal.INSTANCE);
        }

        Bean(Class<?> type, Class<? extends Annotation> scope, Supplier<?> factory) {
            // A bean made from a type and a factory is identified by the type's name and carries
            // @Default.
            this(type.getName(), type, scope, factory, Default.Literal.INSTANCE);
        }

        Bean(Class<?> beanClass) {
            // Each call of the factory builds a new instance with its injection points resolved;
            // the scope's context decides how often that happens.
            this(beanClass.getName(), beanClass, scopeOf(beanClass), () -> inject(beanClass));
            classBean = true;
            for (Annotation annotation : beanClass.getAnnotations()) {
                if (annotation.annotationType().isAnnotationPresent(Qualifier.class)) {
                    qualifiers.add(annotation);
                }
            }
            // Size 1 means only @Any is present, so a class without qualifiers of its own also
            // gets @Default.
            if (qualifiers.size() == 1) {
                qualifiers.add(Default.Literal.INSTANCE);
            }
        }

        static Class<? extends Annotation> scopeOf(Class<?> beanClass) {
            // The scopes are checked in this order and the first present wins; a class with none
            // of them is @Dependent.
            for (Class<? extends Annotation> scope : List.of(ApplicationScoped.class, Singleton.class, RequestScoped.class)) {
                if (beanClass.isAnnotationPresent(scope)) {
                    return scope;
                }
            }
            return Dependent.class;
        }

        @Override
        public String getIdentifier() {
            return id;
        }

        @Override
        public Class<?> getBeanClass() {
            return beanClass;
        }

        @Override
        public Class<? extends Annotation> getScope() {
            return scope;
        }

        @Override
        public Set<Type> getTypes() {
            return types;
        }

        @Override
        public Set<Annotation> getQualifiers() {
            return qualifiers;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T create(CreationalContext<T> creationalContext) {
            return (T) factory.get();
        }

        @Override
        public void destroy(T instance, CreationalContext<T> creationalContext) {
            // Only class beans run @PreDestroy callbacks; the creational context is released for
            // every bean.
            if (classBean) {
                callbacks(instance, PreDestroy.class);
            }
            creationalContext.release();
        }

        @Override
        public T get(CreationalContext<T> creationalContext) {
            // A dependent bean is made anew on every call, without a context.
            if (scope == Dependent.class) {
                return create(creationalContext);
            }
            // A request scoped bean's proxy is built on the first call and reused; while
            // clientProxy returns null it is tried again on each call, and the active context is
            // asked instead.
            if (scope == RequestScoped.class && clientProxy == null) {
                clientProxy = clientProxy();
            }
            return clientProxy != null ? clientProxy : Arc.container().getActiveContext(scope).get(this, creationalContext);
        }

        T current() {
            // Looks up the instance in the active context of the bean's scope on every call, so a
            // proxy held across requests reaches whichever instance belongs to the current one.
            return Arc.container().getActiveContext(scope).get(this, new CreationalContextImpl<>(this));
        }

        /**
         * Like Arc's client proxies, this stands for the instance of whichever request is active, so that it can
         * be held outside a request; a class with no interface, which only its callers in a request look up, has none.
         */
        @SuppressWarnings("unchecked")
        private T clientProxy() {
            // CurrentVertxRequest has no interface to proxy, so an anonymous subclass forwards
            // getCurrent and setCurrent to the current request's instance.
            if (beanClass == CurrentVertxRequest.class) {
                return (T) new CurrentVertxRequest() {
                    @Override
                    public RoutingContext getCurrent() {
                        return ((CurrentVertxRequest) current()).getCurrent();
                    }

                    @Override
                    public CurrentVertxRequest setCurrent(RoutingContext current) {
                        return ((CurrentVertxRequest) current()).setCurrent(current);
                    }
                };
            }
            if (beanClass.getInterfaces().length == 0) {
                return null;
            }
            // A JDK proxy over the class's own interfaces forwards each call to the current
            // instance; methods declared only on the class cannot be called through it.
            return (T) Proxy.newProxyInstance(beanClass.getClassLoader(), beanClass.getInterfaces(), (proxy, method, args) -> {
                try {
                    return method.invoke(current(), args);
                } catch (InvocationTargetException e) {
                    // The target's exception is rethrown unwrapped, so callers see what the bean
                    // threw; a checked exception the interface method does not declare reaches
                    // them as UndeclaredThrowableException.
                    throw e.getCause();
                }
            });
        }
    }

    static final class CommandLineArgumentsLiteral extends AnnotationLiteral<CommandLineArguments>
            implements CommandLineArguments {
    }
}
