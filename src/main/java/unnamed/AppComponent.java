/*
 * Wires the transport object graph from a single Android Context. Each provider is built from
 * providers assigned earlier in initialize, and the component exposes the transport runtime and
 * the work scheduler from that chain. The static builder collects the Context and rejects null,
 * then constructs the component, whose constructor runs the wiring at once.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class AppComponent extends TransportComponent {
    public ValueProvider<Executor> executorProvider;
    public ValueProvider<Context> contextProvider;
    public ValueProvider storeProvider;
    public ValueProvider schemaProvider;
    public ValueProvider headerProvider;
    public ValueProvider<EventStore> eventStoreProvider;
    public ValueProvider<SchedulerConfig> configProvider;
    public ValueProvider<Uploader> uploaderProvider;
    public ValueProvider<Worker> workerProvider;
    public ValueProvider<Scheduler> schedulerProvider;
    public ValueProvider<JobRunner> jobProvider;
    public ValueProvider<TransportRuntime> transportRuntimeProvider;

    public AppComponent(Context context) {
        initialize(context);
    }

    public static TransportComponent.ComponentBuilder builder() {
        return new Builder();
    }

    @Override
    public WorkScheduler getWorkScheduler() {
        // The event store provider also serves as the work scheduler, so both come from the same
        // cached instance.
        return eventStoreProvider.get();
    }

    @Override
    public TransportRuntime getTransportRuntime() {
        return transportRuntimeProvider.get();
    }

    /**
     * Providers are created in dependency order: each create call receives fields already assigned
     * above. Moving a line before its inputs would pass fields that are still null.
     */
    public final void initialize(Context context) {
        executorProvider = SingletonProvider.of(ExecutorFactory.create());
        contextProvider = InstanceProviders.of(context);

        schemaProvider = SchemaFactory.create(contextProvider, EventClockFactory.create(), UptimeClockFactory.create());
        // Wrapping in SingletonProvider makes every consumer of the store share one instance,
        // while schemaProvider itself is not wrapped.
        storeProvider = SingletonProvider.of(StoreFactory.create(contextProvider, schemaProvider));
        headerProvider = HeaderFactory.create(contextProvider, DatabaseNameFactory.create(), DatabaseVersionFactory.create());

        // One cached event store is handed to the uploader, worker, scheduler and job runner.
        eventStoreProvider = SingletonProvider.of(EventStoreFactory.create(
                EventClockFactory.create(),
                UptimeClockFactory.create(),
                StoreConfigFactory.create(),
                headerProvider)
        );

        configProvider = SchedulerConfigFactory.create(EventClockFactory.create());

        uploaderProvider = UploaderFactory.create(contextProvider,
                eventStoreProvider,
                configProvider,
                UptimeClockFactory.create());

        // The event store provider fills two separate parameters of the worker factory.
        workerProvider = WorkerFactory.create(
                executorProvider,
                storeProvider,
                uploaderProvider,
                eventStoreProvider,
                eventStoreProvider);

        schedulerProvider = SchedulerFactory.create(contextProvider,
                storeProvider,
                eventStoreProvider,
                uploaderProvider,
                executorProvider,
                eventStoreProvider,
                EventClockFactory.create());

        jobProvider = JobRunnerFactory.create(executorProvider, eventStoreProvider, uploaderProvider, eventStoreProvider);
        // Cached, so getTransportRuntime returns the same object on every call.
        transportRuntimeProvider = SingletonProvider.of(
                TransportRuntimeFactory.create(EventClockFactory.create(), UptimeClockFactory.create(), workerProvider, schedulerProvider, jobProvider));
    }

    public static final class Builder implements TransportComponent.ComponentBuilder {

        public Context context;

        @Override
        public TransportComponent build() {
            // Checks that a context was bound through setContext or bindContext before building.
            Requirements.checkBuilderRequirement(context, Context.class);
            return new AppComponent(context);
        }

        @Override
        public TransportComponent.ComponentBuilder setContext(final Context context) {
            bindContext(context);
            return this;
        }

        public Builder bindContext(Context context) {
            Requirements.checkNotNull(context);
            this.context = context;
            return this;
        }
    }
}
