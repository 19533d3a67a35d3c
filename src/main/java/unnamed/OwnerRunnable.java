/*
 * Runnable that calls S() on the result of r01.a applied to the stored owner.
 */
package unnamed;

public final class OwnerRunnable implements Runnable {
    public final r01 owner;

    public OwnerRunnable(r01 owner, boolean flag) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        r01.a(this.owner).S();
    }
}
