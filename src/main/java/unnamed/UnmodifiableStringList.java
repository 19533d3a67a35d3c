/*
 * A read-only String list over a RowList, with reads, size, rows and lines forwarded to the
 * wrapped delegate. insert throws UnsupportedOperationException, and so does every mutating
 * operation on the returned iterators. AbstractList's inherited add, set and remove keep their
 * default of throwing as well. Iteration runs on the delegate's own iterators, wrapped so they
 * cannot remove, replace or add elements.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * A List&lt;String&gt; that does not allow modification.
 */

public class UnmodifiableStringList extends AbstractList<String> implements RandomAccess, RowList {
	/**
	 * The iterators below use this static accessor to reach the wrapped list, because inside them
	 * the name delegate refers to their own field.
	 */
	public static RowList unwrap(UnmodifiableStringList list) { return list.delegate; }

	public UnmodifiableStringList (RowList delegate) { this.delegate = delegate; }

	public final RowList delegate;
	@Override public List<?> getLines() { return delegate.getLines(); }
	/**
	 * The view of this list is the wrapper itself, so callers of view get the read-only form
	 * rather than the delegate.
	 */
	@Override public RowList view() { return this; }
	@Override public void insert(Row2 row) { throw new UnsupportedOperationException(); }

	@Override
	public String get (int index) {
		return delegate.get(index);
	}

	@Override
	public Row2 getRow(int row) {
		return delegate.getRow(row);
	}

	@Override
	public Iterator<String> iterator () {
		return new Iterator<String>() {
			// Each iterator call creates a fresh delegate iterator, so separate iterators keep
			// separate positions.
			public Iterator<String> delegate = unwrap(UnmodifiableStringList.this).iterator();

			@Override
			public boolean hasNext() {
				return delegate.hasNext();
			}

			@Override
			public String next() {
				return delegate.next();
			}

			@Override
			public void remove () {
				throw new UnsupportedOperationException();
			}
		};
	}

	@Override
	public ListIterator<String> listIterator (int index) {
		return new ListIterator<String>() {
			// The index goes straight to the delegate's listIterator, which decides how an
			// out-of-range value is handled.
			public ListIterator<String> delegate = unwrap(UnmodifiableStringList.this).listIterator(index);

			@Override
			public boolean hasNext() {
				return delegate.hasNext();
			}

			@Override
			public boolean hasPrevious() {
				return delegate.hasPrevious();
			}

			@Override
			public String next () {
				return delegate.next();
			}

			@Override
			public int nextIndex () {
				return delegate.nextIndex();
			}

			@Override
			public String previous() {
				return delegate.previous();
			}

			@Override
			public int previousIndex () {
				return delegate.previousIndex();
			}

			@Override
			public void remove () {
				throw new UnsupportedOperationException();
			}

			@Override
			public void set (String s) {
				throw new UnsupportedOperationException();
			}

			@Override
			public void add (String s) {
				throw new UnsupportedOperationException();
			}
		};
	}

	@Override
	public int size () {
		return delegate.size();
	}
}
