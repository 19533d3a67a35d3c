package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * This implements the core functionality of building a dependency injection container out of a set of ComponentSources,
 * and providing access to the components by their registered Interfaces through implementation of BaseContainer.
 */
public class ComponentContainer extends BaseContainer{

    public final static ValueProvider<Set<Object>> emptySetProvider = EmptyFutures.create();

    public final Map<ComponentDescriptor<?>, ProviderHolder<?>> providers = new HashMap<>();

    public final Map<Class<?>, ProviderHolder<?>> providersByType = new HashMap<>();

    public final Map<Class<?>, ProviderHolder<Set<?>>> setProvidersByType = new HashMap<>();

    public final ExecutorPublisher publisher;

    /**
     * The publisher is registered first as an ordinary component, so others can depend on
     * ExecutorPublisher, Lifecycle or EventListener. Null extra components are skipped.
     */
    public ComponentContainer(Executor executor, Iterable<ComponentSource> componentSource, ComponentDescriptor<?> ... extraComponents){
        // build dependency graph
        publisher = new ExecutorPublisher(executor);
        final List<ComponentDescriptor<?>> descriptorList = new ArrayList<>();
        descriptorList.add(ComponentDescriptor.of(publisher, ExecutorPublisher.class, Lifecycle.class, EventListener.class));
        for (ComponentSource source : componentSource) {
            descriptorList.addAll(source.getComponents());
        }
        for (ComponentDescriptor<?> component : extraComponents) {
            if (component != null) {
                descriptorList.add(component);
            }
        }

        // Sorting happens before any provider is created. The providers map is a HashMap, so later
        // loops over it do not follow this sorted order.
        ComponentSorter.sort(descriptorList);
        for (ComponentDescriptor<?> descriptor : descriptorList) {
            providers.put(descriptor, new ProviderHolder<>(ProviderFactory.create(this, descriptor)));
        }

        // indexProviders also runs validateDependencies. That check uses only single-instance
        // providers, so set providers never satisfy a required dependency.
        indexProviders();
        indexSetProviders();
    }

    public static Object createInstance(ComponentContainer container, ComponentDescriptor<?> descriptor) {
        return descriptor.getFactory().create(new InstanceCreator(descriptor, container));
    }

    /**
     * Calls every provider. Equal instances collapse into one element, and the returned set is
     * read-only.
     */
    public static Set collectSet(Set<ProviderHolder<Object>> providers) {
        final Set<Object> result = new HashSet<>();
        for (ValueProvider<Object> provider : providers) {
            result.add(provider.get());
        }
        return Collections.unmodifiableSet(result);
    }

    // Traverses the complete list of individual instance providers (all registered individual components)
    //   and indexes them by their registered interface(s) - lumped together to fulfill general requests
    //   for a single instance associated with this class (getProvider(Class<T>)).
    public final void indexProviders() {
        // Only value descriptors are indexed here. When two share an interface, the one met later
        // in HashMap order replaces the earlier one.
        for(Map.Entry<ComponentDescriptor<?>, ProviderHolder<?>> entry : providers.entrySet()){
            final ComponentDescriptor<?> descriptor = entry.getKey();
            if(!descriptor.isValue()){
                continue;
            }
            final ProviderHolder<?> provider = entry.getValue();
            for (Class<?> componentType : descriptor.getProvidedInterfaces()) {
                providersByType.put(componentType, provider);
            }
        }

        validateDependencies();
    }

    /**
     * Instantiates the components marked as always eager, and with {@code includeLazy} also those
     * marked as conditionally eager, then lets the publisher publish what is pending.
     *
     * @param includeLazy whether to include the conditionally eager components.
     */
    public void initializeEagerComponents(boolean includeLazy) {
        for(Map.Entry<ComponentDescriptor<?>, ProviderHolder<?>> entry : providers.entrySet()) {
            final ComponentDescriptor<?> descriptor = entry.getKey();
            final ProviderHolder<?> provider = entry.getValue();
            // Components are created in HashMap order. With includeLazy false, only the
            // always-eager ones are created. Pending events are published after all of them exist.
            if(descriptor.isAlwaysEager() || (descriptor.isConditionallyEager() && includeLazy)){
                provider.get();
            }
        }
        publisher.publishPending();
    }

    /**
     * Returns null if no component is registered for the interface.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> ValueProvider<T> getProvider(Class<T> component) {
        // A null interface is rejected. An unregistered interface yields null, not an empty
        // provider.
        ArgumentChecks.checkNotNull(component, "Null interface requested.");
        return (ValueProvider<T>) providersByType.get(component);
    }

    // Traverses the complete list of individual instance providers (all registered individual components)
    //   and indexes them by their registered interface(s) - gathering together all components associated
    //   with each interface to fulfill requests for entire Set<> contents associated with this class.
    //   (getSetProvider(Class<T>)).
    public final void indexSetProviders() {
        Map<Class<?>, Set<ProviderHolder<?>>> setBuilder = new HashMap<>();
        for(Map.Entry<ComponentDescriptor<?>, ProviderHolder<?>> entry : providers.entrySet()){
            final ComponentDescriptor<?> descriptor = entry.getKey();
            // Only non-value descriptors are grouped, which complements indexProviders. Each
            // interface collects all of its providers and gets one holder around a set factory.
            if(descriptor.isValue()){
                continue;
            }
            final ProviderHolder<?> provider = entry.getValue();
            for(Class<?> type : descriptor.getProvidedInterfaces()){
                if(!setBuilder.containsKey(type)){
                    setBuilder.put(type, new HashSet<>());
                }
                setBuilder.get(type).add(provider);
            }
        }
        for(Map.Entry<Class<?>, Set<ProviderHolder<?>>> entry : setBuilder.entrySet()){
            final Set<ProviderHolder<?>> providers = entry.getValue();
            setProvidersByType.put(entry.getKey(), new ProviderHolder<>(SetProviderFactory.create(providers)));
        }
    }

    /**
     * This may return a collection with zero members (but not null) if provided a class
     * which isn't registered with this container, or if there are no components currently
     * registered with this container for that class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> ValueProvider<Set<T>> getSetProvider(Class<T> component){
        ProviderHolder<Set<?>> holder = setProvidersByType.get(component);
        // All unregistered types share the single static empty-set provider.
        return (holder != null)
                ? (ValueProvider<Set<T>>) (ValueProvider<?>) holder
                : (ValueProvider<Set<T>>) (ValueProvider<?>) emptySetProvider;
    }

    /**
     * Goes through each provided component and makes sure it has all its required dependencies.
     */
    public final void validateDependencies() {
        for(ComponentDescriptor<?> component : providers.keySet()) {
            for(ComponentDependency dependency : component.getDependencies()) {
                // Optional dependencies are never checked. A missing required one makes
                // construction fail.
                if (dependency.isRequired() && !providersByType.containsKey(dependency.getInterface())) {
                    throw new UnsatisfiedDependencyException(
                        String.format("Unsatisfied dependency for component %s: %s", component, dependency.getInterface())
                    );
                }
            }
        }
    }
}
