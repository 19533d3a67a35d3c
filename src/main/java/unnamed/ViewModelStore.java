/*
 * Maps string keys to ViewModel objects. put replaces an entry and calls onCleared on the
 * displaced one, clear calls clear on each then empties the map, and keys returns a copied set.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ViewModelStore {
	private final HashMap<String, ViewModel> viewModels = new HashMap<>();
	public ViewModelStore() {
	}

	public final ViewModel get(String key) {
		return this.viewModels.get(key);
	}

	public final void put(String key, ViewModel viewModel) {
		ViewModel oldViewModel = this.viewModels.put(key, viewModel);
		if (null != oldViewModel) {
			oldViewModel.onCleared();
		}
	}

	public final void clear() {
		Iterator iterator = this.viewModels.values().iterator();

		while(iterator.hasNext()) {
			((ViewModel)iterator.next()).clear();
		}

		this.viewModels.clear();
	}

	public Set<String> keys() {
		// The copy lets callers iterate over the keys while the store changes.
		return new HashSet(this.viewModels.keySet());
	}
}
