/*
 * Merges the answers of an ordered list of package fragment providers. Fragment lookups collect
 * each provider's results in list order. Sub-package lookups pool every provider's names into a
 * set, so a name reported by several providers appears once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class CompositePackageFragmentProvider
implements PackageFragmentProvider {
    public final List<PackageFragmentProvider> providers;

    public CompositePackageFragmentProvider(List<? extends PackageFragmentProvider> providers) {
        Intrinsics.b(providers, "providers");
        // Keeps the caller's list itself rather than a copy, so later changes to that list change
        // which providers are asked.
        this.providers = (List<PackageFragmentProvider>) providers;
    }

    @Override
    public List<p34> getPackageFragments(FqName fqName) {
        Intrinsics.b(fqName, "fqName");
        ArrayList<p34> arrayList = new ArrayList<p34>();
        Iterator<PackageFragmentProvider> iterator = this.providers.iterator();
        while (iterator.hasNext()) {
            arrayList.addAll(iterator.next().getPackageFragments(fqName));
        }
        return pu3.m(arrayList);
    }

    @Override
    public Collection<FqName> getSubPackagesOf(FqName fqName, rw3<? super ag4, Boolean> nameFilter) {
        Intrinsics.b(fqName, "fqName");
        Intrinsics.b(nameFilter, "nameFilter");
        HashSet<FqName> hashSet = new HashSet<FqName>();
        Iterator<PackageFragmentProvider> iterator = this.providers.iterator();
        while (iterator.hasNext()) {
            PackageFragmentProvider packageFragmentProvider = iterator.next();
            // Every provider gets the same nameFilter, and with no providers the result is an
            // empty set.
            hashSet.addAll(packageFragmentProvider.getSubPackagesOf(fqName, nameFilter));
        }
        return hashSet;
    }
}
